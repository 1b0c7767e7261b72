/*
 * List row that shows one timer's details in a SameTimerItemView next to a game icon and a tvLast
 * text view. bindTimer binds the timer, stores the DownloadInfo title in the package-visible
 * pkgName field and always sets the icon to the game_unavailable drawable. A click on the row goes
 * to a GameLaunchListener built from this view.
 */
package com.sollatec.gamebox.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.module.DownloadInfo;

/**
 * 定时器列表项视图，显示定时器信息和游戏图标
 */
public class TimerItemViewWithTvLast extends LinearLayout {
	
	private SameTimerItemView timerItem;
	
	private TextView tvLast;
	String pkgName;
	
	private ImageView iconView;
	

	public TimerItemViewWithTvLast(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.game_timer_item_layout, this);
		findViews();
		setListeners();
	}

	protected void findViews() {
		timerItem = (SameTimerItemView) findViewById(R.id.text);
		tvLast=(TextView)findViewById(R.id.tvLast);
		iconView=(ImageView)findViewById(R.id.app_logo);
	}
	
	public void bindTimer(DownloadInfo info){
		timerItem.bind(info);
		pkgName=info.getTitle();
		
		iconView.setImageResource(R.drawable.game_unavailable);
		
	}
	
	protected void setListeners(){
		// Setting a click listener makes tvLast clickable, so taps on it are consumed there and do
		// not reach the row's own click listener.
		tvLast.setOnClickListener(new NoOpClickListener(this));
		setOnClickListener(new GameLaunchListener(this));
		
		// The timer text is cut to a single line in this row.
		timerItem.setMaxLines(1);
	}

}

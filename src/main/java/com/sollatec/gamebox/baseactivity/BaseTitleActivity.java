/*
 * Activity frame that puts subclass content under a title bar: onCreate inflates base_title_win,
 * and setContentView then places any later content inside its content_ui_ll container. A click on
 * the title bar goes through BackClickListener to onBackPressed. The title setters write to views
 * looked up in onCreate, so they work only after it has run.
 */
package com.sollatec.gamebox.baseactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.sui.button.TitleItemListener;
import com.sollatec.gamebox.sui.button.TitleListButton;

public abstract class BaseTitleActivity extends BaseActivity implements TitleItemListener {

	private TitleListButton titleButton;
	private TextView titleText;
	private RelativeLayout titleBar;
	private LinearLayout contentContainer;
	private View contentView;

	/**
	 * Attached to the whole title bar in onCreate, so a click anywhere on the bar triggers
	 * onBackPressed.
	 */
	private OnClickListener backListener = new BackClickListener(this);
	
	public void setTitleButtonIcon(int index,int resId){
		titleButton.setItemBackground(index, resId);
	}
	
	public void setTitleButtonIconLayout(int index,LinearLayout.LayoutParams lp){
		titleButton.addItem(index, lp);
	}
	
	@Override
	public void handleClick(View v){}
	
	@Override
	public void onTitleItemClick(View v,int index){}
	
	@Override
	public int getLayoutId(){
		return 0;
	}
	
	public void setTitle(String title){
		titleText.setText(title);
	}
	
	public void setTitleButtonResource(int resId){
		titleButton.addItem(resId, null);
	}
	
	public void setTitleButtonView(View view){
		titleButton.addItemView(view);
	}
	
	public void setTitleRes(int resId){
		titleText.setText(resId);
	}
	
	public void setTitleTextColor(int color){
		titleText.setTextColor(color);
	}
	
	public void setTitleBarColor(int color){
		titleBar.setBackgroundColor(color);
	}
	
	@Override
	protected void onCreate(Bundle b){
		super.onCreate(b);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView = LayoutInflater.from(this).inflate(R.layout.base_title_win, null);
		// Calls the inherited setContentView directly, because the override below needs
		// contentContainer, which is still null at this point.
		super.setContentView(contentView);
		contentContainer = (LinearLayout) findViewById(R.id.content_ui_ll);
		titleBar = (RelativeLayout) findViewById(R.id.title_titleBar);
		titleBar.setOnClickListener(backListener);
		titleText = (TextView) findViewById(R.id.title_textView);
		titleButton = (TitleListButton) findViewById(R.id.title_listButton);
		titleButton.setItemListener(this);
	}
	
	@Override
	public void setContentView(int resid) {
		setContentView(LayoutInflater.from(this).inflate(resid, null));
	}

	@Override
	public void setContentView(View view) {
		// Each call replaces the previous content, so only one content view is shown at a time,
		// and it is sized to fill the container.
		if (contentContainer.getChildCount() > 0) {
			contentContainer.removeAllViews();
		}
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		contentContainer.addView(view, params);
	}
}

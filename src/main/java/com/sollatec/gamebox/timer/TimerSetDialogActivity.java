/*
 * Activity that shows a TimerSetView at 60% of the screen height and finishes when the view
 * reports it is done. The game list comes from the launching intent. With a gamePkgName extra, the
 * spinner holds only that game and its gamelabel. Otherwise it holds every game from GameManager
 * after a placeholder entry.
 */
package com.sollatec.gamebox.timer;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.sollatec.gamebox.baseactivity.BaseActivity;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时器设置对话框界面
 */
public class TimerSetDialogActivity extends BaseActivity implements TimerSetListener {

	private TimerSetView setView;

	private void populateGames() {
		String gamePkgName=getIntent().getStringExtra("gamePkgName");
		if(TextUtils.isEmpty(gamePkgName)){
			ArrayList<AppEntry> data = GameManager.copyGames();
			List<AppEntry> list = new ArrayList<AppEntry>();
			list.addAll(data);
			// The placeholder at index 0 has an empty package name, so OkClickListener rejects it
			// until a real game is picked.
			list.add(0, new AppEntry("", "选择\n游戏"));
			setView.setGames(list);
		} else{
			String label=getIntent().getStringExtra("gamelabel");
			List<AppEntry> list = new ArrayList<AppEntry>();
			list.add(0, new AppEntry(gamePkgName, label));
			setView.setGames(list);
		}
	}
	
	@Override
	public int getLayoutId() {
		// Returns 0; the content view is set directly in onCreate instead.
		return 0;
	}

	@Override
	public void handleClick(View v) {

	}

	@Override
	public void onFinish() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView = new TimerSetView(getApplicationContext());
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a display 1920 pixels high gives a content height of 1152 pixels.
		int height = (int) (dm.heightPixels * 0.6);
		ViewGroup.LayoutParams windowSet = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		setContentView(setView, windowSet);
		setView.setListener(this);
		populateGames();
	}

	

}

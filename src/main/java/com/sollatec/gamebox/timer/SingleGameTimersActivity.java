/*
 * Lists the timers of one game, whose package name arrives in the gamePkgName intent extra,
 * together with the game's label, its icon and three action buttons. onCreate reads the extra
 * first because loadAppInfo and the TimerQueryLoader both need it. It then binds views, loads the
 * app info, registers with the TimerManager singleton as an Observer and queries the timers for
 * that package. Results arrive in onValue as a checkable list. Each update queries again, and
 * onDestroy cancels the loader and unregisters.
 */
package com.sollatec.gamebox.timer;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.main.adapter.CheckableTimerAdapter;
import com.sollatec.gamebox.main.module.DownloadInfo;
import com.sollatec.gamebox.sui.button.PaoPaoButton;
import com.sollatec.gamebox.timer.callback.ValueCallback;
import com.sollatec.gamebox.timer.callback.ValueHolder;
import com.sollatec.gamebox.timer.loader.TimerQueryLoader;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 单一游戏应用定时器列表管理视图。展示单个游戏应用的所有定时器。
 * 
 */
public class SingleGameTimersActivity extends BaseTitleActivity implements
		ValueCallback<List<DownloadInfo>>, Observer {

	/**
	 * Null until the first non-empty result, and set back to null when the list becomes empty.
	 */
	CheckableTimerAdapter adapter;
	String gamePkgName;
	/**
	 * Stays null when the package cannot be found, because loadAppInfo returns before setting it.
	 */
	CharSequence appLabel;
	private ListView listView;
	private TextView emptyView;
	private Button primaryButton;
	private Button secondaryButton;
	private Button tertiaryButton;
	private static final String TAG = "SingleGameTimersActivity";
	private TextView appNameView;
	private PaoPaoButton iconView;

	private void loadAppInfo() {
		PackageManager pm = getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			// GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
			// data, so a removed game can still show its label.
			appInfo = pm.getApplicationInfo(gamePkgName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// For a missing package, the name and icon views keep their layout defaults.
			return;
		}
		appLabel = appInfo.loadLabel(pm);
		Drawable icon = appInfo.loadIcon(pm);
		appNameView.setText(appLabel);
		iconView.setOverlayDrawable(icon);
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.single_game_timers_list);
		emptyView = (TextView) findViewById(R.id.empty_view);
		primaryButton = (Button) findViewById(R.id.timer_start_game);
		secondaryButton = (Button) findViewById(R.id.timer_reset);
		tertiaryButton = (Button) findViewById(R.id.timer_cancel_checked);
		appNameView = (TextView) findViewById(R.id.timer_app_name);
		iconView = (PaoPaoButton) findViewById(R.id.myApps_icon);
		iconView.setForegroundResId(R.drawable.popo_icon_bg_corner);
	}

	private void bindClickListeners() {
		primaryButton.setOnClickListener(new LaunchGameClickListener(this));
		secondaryButton.setOnClickListener(new TimerSetClickListener(this));
		tertiaryButton.setOnClickListener(new StartTimerClickListener(this));
	}

	private TimerQueryLoader presenter;

	@Override
	public int getLayoutId() {
		// Returns 0 because the layout comes from setContentView in onCreate.
		return 0;
	}

	protected final View showEmptyMessage(String emptyMsg) {
		emptyView.setText(emptyMsg);
		emptyView.setVisibility(View.VISIBLE);
		return emptyView;
	}

	@Override
	public void handleClick(View view) {

	}

	/**
	 * A null or empty list shows the empty message and drops the adapter. Otherwise the adapter is
	 * created on a non-empty load when none is set and refilled with setItems after that.
	 */
	@Override
	public void onValue(List<DownloadInfo> values) {
		// Hiding first clears a message left by an earlier empty result.
		hideEmptyMessage();
		if (values == null || values.isEmpty()) {
			if (adapter != null) {
				listView.setAdapter(null);
				adapter = null;
			}
			showEmptyMessage("还没有设置定时器.");
		} else {
			if (adapter == null) {
				adapter = new CheckableTimerAdapter(getApplicationContext(),
						values);
				listView.setAdapter(adapter);
			} else {
				adapter.setItems(values);
			}
		}
	}

	protected final void hideEmptyMessage() {
		emptyView.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing extra leaves gamePkgName null, and that null reaches both getApplicationInfo
		// and the loader query.
		gamePkgName = intent.getStringExtra("gamePkgName");
		setContentView(R.layout.dialog_goto_timers);
		setTitle("倒计时详情");
		bindViews();
		bindClickListeners();
		loadAppInfo();

		TimerManager timerManager = TimerManager.getInstance();
		timerManager.addObserver(this);

		presenter = new TimerQueryLoader(
				new ValueHolder<List<DownloadInfo>>(this));
		// The package name is passed to the loader, and update repeats this same call.
		presenter.execute(this, gamePkgName);
	}

	@Override
	protected void onDestroy() {
		// Cancelling and unregistering before super.onDestroy keeps a late notification from
		// starting a query for a destroyed screen.
		presenter.cancel();
		TimerManager timerManager = TimerManager.getInstance();
		timerManager.deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, Object data) {
		presenter.execute(this, gamePkgName);
	}
}

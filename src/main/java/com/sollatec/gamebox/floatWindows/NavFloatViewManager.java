/*
 * Process-wide singleton, built from the application context, that owns the floating icon and the
 * control panel. showPanel hides the icon and hidePanel can reveal it again, with viewLock
 * serialising these and removeIcon. A copy of GameManager's game list is taken at construction and
 * on each local "ACTION_GAME_CHANGE" broadcast, under gamesLock. Icons whose removal fails are
 * kept in a list and retried by removeStaleIcons.
 */
package com.sollatec.gamebox.floatWindows;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;

import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;
import com.sollatec.gamebox.thread.ThreadManager;
import com.sollatec.gamebox.util.PrefStore;

import java.util.ArrayList;
import java.util.List;

public class NavFloatViewManager extends BroadcastReceiver {

	static final int MSG_REFRESH = 1;

	/**
	 * Guards each replacement of the static games list.
	 */
	static Object gamesLock = new Object();
	public static volatile boolean initialized = false;
	public static long lastUpdate = 0;
	public static int iconCount = 0;

	/**
	 * Volatile so the double-checked creation in getInstance publishes a fully built object.
	 */
	private volatile static NavFloatViewManager instance = null;
	boolean waitingForGame = true;
	/**
	 * Icons that WindowManager failed to remove, kept so removeStaleIcons can try again.
	 */
	ArrayList<FloatIcon> icons = new ArrayList<FloatIcon>();
	static ArrayList<AppEntry> games;
	BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	String lastGamePackage = "";
	long lastGameTime = 0;
	Handler watchHandler = new AppWatchHandler(this);

	private volatile ControlPanel controlPanel = null;

	volatile FloatIcon floatIcon = null;
	private volatile boolean visible = false;

	public static Context appContext;

	private WindowManager windowManager;

	/**
	 * 返回导航悬浮窗实例。
	 */
	public static NavFloatViewManager getInstance(Context context) {
		if (instance == null) {
			synchronized (NavFloatViewManager.class) {
				// The second null check inside the lock stops two racing callers from both
				// creating an instance.
				if (instance == null) {
					instance = new NavFloatViewManager(
							context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * 释放本实例
	 */
	public void release(Context context) {
		hidePanel(context, true);
		stopRaiderService(context);
	}

	/**
	 * 检查控制面板是否已经被显示出来。
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * 删除控制面板（如果可见）。
	 * 
	 * @param context
	 * @param revealIcon
	 *            是否显示图标。
	 */
	public void hidePanel(Context context, boolean revealIcon) {
		synchronized (viewLock) {
			if (controlPanel != null) {
				// A panel that exists but has no parent is neither removed nor cleared, and the
				// field keeps it.
				if (controlPanel.getParent() != null) {
					windowManager.removeView(controlPanel);
					// Clears the input method's view references right after removal so the
					// detached panel can be collected.
					InputMethodUtil.clearInputViewRefs(context);
					controlPanel = null;
					if (revealIcon && floatIcon != null) {
						// 显示导航悬浮图标
						floatIcon.reveal();
					}
					System.gc();
				}
			}
		}
	}

	/**
	 * 显示控制面板（当前游戏），隐藏悬浮图标，hidePanel时再显示。
	 */
	public void showPanel(Context context) {
		synchronized (viewLock) {
			// A second call while a panel exists does nothing; the new panel is built for the
			// package currently on top.
			if (controlPanel == null) {
				controlPanel = new ControlPanel(context.getApplicationContext(), currentPackageName());
				controlPanel.showPanel(windowManager);
				if (floatIcon != null) {
					floatIcon.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 显示悬浮图标，没有则先创建。
	 * 
	 * @param context
	 */
	public void showIcon(Context context) {
		synchronized (viewLock) {
			if (floatIcon != null) {
				floatIcon.reveal();
			} else {
				Context viewContext = context.getApplicationContext();
				floatIcon = new FloatIcon(viewContext);
				floatIcon.setOnClickListener(new FloatClickListener(this));
				floatIcon.reveal();
			}
		}
	}

	/**
	 * 删除悬浮图标
	 */
	public void removeIcon(Context context) {
		synchronized (viewLock) {
			if (floatIcon != null) {
				// The icon's views are released before the window removal is tried.
				floatIcon.releaseViews();
				try {
					windowManager.removeView(floatIcon);
				} catch (Exception e) {
					// 删除失败时添加到icons集合中，等待再次删除。
					icons.add(floatIcon);
				}
				InputMethodUtil.clearInputViewRefs(context);
				floatIcon = null;
				System.gc();
			}
			// 删除残留的图标
			removeStaleIcons();
		}
	}

	/**
	 * 取得图标位置
	 */
	public int[] getFloatPosition() {
		// Without an icon, the position comes from the stored mode X and Z preferences.
		return floatIcon == null ? new int[] {
				PrefStore.getModeX(MainApplication.getApplicationInstance()),
				PrefStore.getModeZ(MainApplication.getApplicationInstance()) }
				: floatIcon.getPosition();
	}

	/**
	 * 删除残留的图标View
	 */
	void removeStaleIcons() {
		// 清除
		if (icons.size() > 0) {
			// After a removal the index steps back so the element that shifted into slot i is not
			// skipped. For example, with [A, B], removing A at 0 sets i to -1 and the loop then
			// reads B at 0. Errors whose message contains "not attached to window manager" also
			// drop the entry; other errors leave it for the next call.
			for (int i = 0; i < icons.size(); ++i) {
				FloatIcon icon = icons.get(i);
				try {
					icon.removeMenuButtons();
					windowManager.removeView(icon);
					icons.remove(i);
					--i;
				} catch (Exception e) {
					String msg = e.getMessage();
					if (msg != null
							&& msg.contains("not attached to window manager")) {
						icons.remove(i);
						// array取消了一个元素
						--i;
					}
				}
			}
		}
	}

	/**
	 * 检查是否有悬浮图标。
	 */
	public boolean isIconShown() {
		return floatIcon != null;
	}

	/**
	 * 检查悬浮图标是否存在且可见。
	 */
	public boolean isFloatIconVisible() {
		return floatIcon != null && floatIcon.getVisibility() == View.VISIBLE;
	}

	protected void onPackageChange(String pkg) {
	}

	private NavFloatViewManager(Context context) {
		appContext = context;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// 初始化游戏列表
		synchronized (gamesLock) {
			games = GameManager.copyGames();
		}

		// Queues the first MSG_REFRESH on watchHandler as soon as the manager is built.
		watchHandler.sendMessage(watchHandler.obtainMessage(MSG_REFRESH));

		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		// Registered only with LocalBroadcastManager, so only in-app broadcasts of this action
		// refresh the game list in onReceive.
		filter.addAction("ACTION_GAME_CHANGE");
		LocalBroadcastManager.getInstance(context).registerReceiver(this,
				filter);
	}

	// 判断是否处于游戏界面上
	static boolean isGameForeground() {
		ActivityManager activityManager = (ActivityManager) MainApplication
				.getApplicationInstance().getSystemService(
						Context.ACTIVITY_SERVICE);
		String packageName = activityManager.getRunningTasks(1).get(0).topActivity
				.getPackageName();
		// True when the top task's package matches any game in the current copy.
		for (AppEntry e : games) {
			if (e.getPackageName().equals(packageName))
				return true;
		}
		return false;
	}

	void onGameEnter(String pkg) {
		deleteExpiredAsync(pkg);
	}

	private void deleteExpiredAsync(String pkg) {
		// The deletion runs on a new thread from ThreadManager, so onGameEnter returns without
		// waiting for it.
		ThreadManager.newThread(new DeleteExpiredTask(this, pkg)).start();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Stopping the service leads to its onDestroy, which kills that service's process.
	 */
	private void stopRaiderService(Context context) {
		Intent intent = new Intent(context, RaiderFloatWindowService.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.stopService(intent);
	}

	private String currentPackageName() {
		ActivityManager activityManager = (ActivityManager) MainApplication
				.getApplicationInstance().getSystemService(
						Context.ACTIVITY_SERVICE);
		// An empty running-task list, as newer platforms give, falls back to the game last seen on top.
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return lastGamePackage;
		}
		String packageName = tasks.get(0).topActivity
				.getPackageName();

		return packageName;
	}

	/**
	 * Field initialisers run before the constructor body whatever their position, so viewLock is
	 * set before any method can lock on it.
	 */
	private Object viewLock = new Object();

	@Override
	public void onReceive(Context context, Intent intent) {
		synchronized (gamesLock) {
			games = GameManager.copyGames();
		}
	}

}

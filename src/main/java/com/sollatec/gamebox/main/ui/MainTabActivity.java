/*
 * Hosts the main tabbed screen. onCreate builds the menu items and their fragment classes, shows
 * the first tab, requests rewards and registers for the reward action. Later menu selections swap
 * the fragment in the content frame through switchTab. The Mine tab's menu position is held in
 * currentIndex, and that position receives the update and reward badges: initMenus sets the update
 * badge, and handleIntent reacts to update and reward broadcasts. Each resume starts a background
 * preload, and a second back press within two seconds saves reward state and exits.
 */
package com.sollatec.gamebox.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.DataMgrr.cache.StringDiskCache;
import com.sollatec.gamebox.baseframeactivity.BaseFragment;
import com.sollatec.gamebox.baseframeactivity.BaseSlidingMenuActivity;
import com.sollatec.gamebox.floatWindows.FloatWindowHelper;
import com.sollatec.gamebox.gamemanager.adapter.UpdateGameMgr;
import com.sollatec.gamebox.gamereward.module.RewardCache;
import com.sollatec.gamebox.main.HolidayActivity;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.MainSplashActivity;
import com.sollatec.gamebox.main.ui.home.GameListFragment;
import com.sollatec.gamebox.main.ui.home.HotGameFragment;
import com.sollatec.gamebox.main.ui.home.DiscoveryFragment;
import com.sollatec.gamebox.main.ui.home.MineFragment;
import com.sollatec.gamebox.sui.ToastMaker;
import com.sollatec.gamebox.sui.button.TitleItemListener;
import com.sollatec.gamebox.sui.button.TitleListButton;
import com.sollatec.gamebox.sui.view.MenuView;
import com.sollatec.gamebox.sui.view.OnItemSelectListener;
import com.sollatec.gamebox.support.UserActivityTracker;
import com.sollatec.gamebox.util.PrefStore;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;

public class MainTabActivity extends BaseSlidingMenuActivity implements OnItemSelectListener{

	private int currentIndex = 0;
	/**
	 * Starts null, so the first switchTab(0) never matches it and always loads a fragment.
	 */
	private Class<? extends BaseFragment> currentClass = null;
	private TitleListButton titleButton;
	private MenuView menuView;
	private Class<? extends BaseFragment>[] fragmentClasses;
	private static final String TAG = MainTabActivity.class.getSimpleName();
	private UpdateGameMgr updateMgr;
	
	private static final String gameRewardAction = "game_reward";
	/* 奖励提醒提醒操作 */
	private RewardCache rewardMgr;
	private View contentView;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long lastBackTime = 0L;
	
	public void showMessage(int index, int resid) {
		titleButton.setItemBackground(resid, index);
	}

	@Override
	public void onItemSelected(int position, View view) {
		// The listener is detached for the length of the switch, so no menu click reaches this
		// activity while switchTab runs, and reattached afterwards.
		menuView.setOnMenuItemClickListener(null);
		switchTab(position);
		menuView.setOnMenuItemClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = LayoutInflater.from(MainTabActivity.this).inflate(R.layout.main_tabs, null);
		this.setContentView(contentView);
		menuView = (MenuView)findViewById(R.id.content);
		initTabs();
		final View titleContent = findViewById(R.id.title);
		titleButton = (TitleListButton) titleContent.findViewById(R.id.titleButton);
		updateMgr = UpdateGameMgr.getInstance();
		// The fragment is shown first and the menu is marked at position 0 afterwards, and only
		// then is the listener attached, so this initial selection never passes through
		// onItemSelected.
		switchTab(0);
		menuView.select(0);
		menuView.setOnMenuItemClickListener(this);
		rewardMgr=RewardCache.getInstance();
		rewardMgr.requestReward(gameRewardAction);
		// Receives the reward action, which handleIntent turns into the reward badge.
		registerActions(new String[] { gameRewardAction });
		StatService.setAppChannel(this, String.valueOf(3001), true);
		StatService.setSendLogStrategy(this, SendStrategyEnum.ONCE_A_DAY, 2, false);
		if (getIntent().getBooleanExtra(MainSplashActivity.IMAGE_EXTRA, false)) {
			startActivity(new Intent(this, HolidayActivity.class));
		}
	}

	/**
	 * Synchronized so that two switches never interleave their clear, register and add steps.
	 */
	private synchronized void switchTab(int index) {
		// An index outside the array is ignored, and so is choosing the tab already shown, so
		// reselecting a tab does not rebuild its fragment.
		if (fragmentClasses.length > index) {
			if (fragmentClasses[index].equals(currentClass)) {
				return;
			} else {
				// Clearing the receivers drops every registered action, so the reward action is
				// registered again straight after; without that, reward broadcasts would stop
				// after the first switch.
				clearReceivers();
				registerActions(gameRewardAction);
				currentClass = fragmentClasses[index];
				addFragmentByClass(currentClass, R.id.frame_content);
				// Refreshes the Mine tab badge for the newly shown tab.
				initMenus();
			}
		}
	}
	private void initTabs() {
		// The array always has four slots; without the Daily tab slot 3 stays null.
		fragmentClasses = new Class[4];
		menuView.addItem(R.string.gamebox_game_text, R.drawable.gamebox_game, R.drawable.gamebox_game_active);
		fragmentClasses[0] = GameListFragment.class;
		menuView.addItem(R.string.gamebox_discovery_text, R.drawable.gamebox_discovery, R.drawable.gamebox_discovery_active);
		fragmentClasses[1] = DiscoveryFragment.class;
		if (PrefStore.isDailyTabShown(this)) {
			menuView.addItem(R.string.gamebox_daily_text, R.drawable.gamebox_daily, R.drawable.gamebox_daily_active);
			fragmentClasses[2] = HotGameFragment.class;
			// currentIndex is the Mine tab's position and badge target: 3 with the Daily tab, otherwise
			// 2.
			currentIndex = 3;
			menuView.addItem(R.string.gamebox_mine_text, R.drawable.gamebox_mine, R.drawable.gamebox_mine_active);
			fragmentClasses[currentIndex] = MineFragment.class;
		} else {
			currentIndex = 2;
			menuView.addItem(R.string.gamebox_mine_text, R.drawable.gamebox_mine, R.drawable.gamebox_mine_active);
			fragmentClasses[currentIndex] = MineFragment.class;
		}
	}
	
	@Override
	public void handleIntent(Intent intent) {

		String action = intent.getAction();
		// An update broadcast only recomputes the update badge. The reward branch below can put
		// the reward badge in its place.
		if (action.equals(UpdateGameMgr.ACTION_MORE_GAME_UPDATE)) {
			initMenus();
		} else if (action.equals(gameRewardAction)) {
			boolean hasNewReward = PrefStore.hasNewReward(this);
			boolean rewardShown = PrefStore.isRewardShown(this);
			// The reward badge shows only when hasNewReward and isRewardShown are both true.
			if (hasNewReward && rewardShown) {
				menuView.setBadge(currentIndex, 0, R.drawable.gamebox_badge_reward);
			}
		}
	}

	/**
	 * @Description: 为按钮设置listener
	 */
	public void bindButton(TitleItemListener listener, int... resIds) {
		titleButton.setItems(resIds);
		titleButton.setItemListener(listener);
	}
	
	/**
	 * @Description: 初始化menu的显示
	 */
	public void initMenus() {
		// Example: no new reward and the update flag set gives the "more" badge on the Mine tab.
		// With the flag cleared, that badge is hidden.
		boolean gameUpdateFlag = PrefStore.isGameUpdateFlagSet(this);
		// With hasNewReward set the badge is left as is, so a reward badge is not replaced here.
		if (!PrefStore.hasNewReward(this)) {
			if (gameUpdateFlag) {
				menuView.setBadge(currentIndex, 0, R.drawable.gamebox_badge_more);
			} else {
				menuView.setBadgeVisibility(currentIndex, View.GONE);
			}
		}
	}

	/**
	 * @Description: 清除并写入领取情况
	 */
	public void releaseRewardMgr() {
		// Saves and clears first, then drops the reference, so a second call does nothing.
		if (rewardMgr != null) {
			rewardMgr.saveAndClear();
		}
		rewardMgr = null;
	}
	
	@Override
	protected void onDestroy() {
		StringDiskCache.trimFileCache();
		UserActivityTracker.clearCollector();
		super.onDestroy();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			long now = System.currentTimeMillis();
			// Example: a press at 10000 ms shows the toast and records the time. A press at 11500
			// ms is 1500 ms later, which is not over 2000, so the app exits. A press at 12500 ms
			// would show the toast again.
			if (now - lastBackTime > 2000L) {
				ToastMaker.showToast(getApplicationContext(),"再按一次退出程序");
				lastBackTime = System.currentTimeMillis();
			} else {
				releaseRewardMgr();
				ShareSDK.stopSDK(this);
				UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_FEEDBACK);
				finish();
				FloatWindowHelper.onAppExit(this);
			}
			// Every back key-down is consumed here and never reaches super.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onResume() {
		(new DataPreloadThread(this)).start();
		super.onResume();
	}
}

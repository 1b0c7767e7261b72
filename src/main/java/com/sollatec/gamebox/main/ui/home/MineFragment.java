/*
 * Settings-style tab listing entries for local games, settings, speed, feedback, update,
 * recommend, about and an optional reward list; each entry opens a screen. initView starts a
 * background feedback sync unless one is already running. It also builds the views, registers
 * intent actions and loads the saved update state and cached rewards. When the sync finishes,
 * RefreshTask sends message 1 to refreshHandler, which redraws the feedback badge. onResume and
 * the game-update intent refresh the updatable-game count, the update tip and the reward dot.
 */
package com.sollatec.gamebox.main.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.gamemanager.adapter.UpdateGameMgr;
import com.sollatec.gamebox.gamemanager.ui.DownManagerTitleActivity;
import com.sollatec.gamebox.gamereward.module.RewardBean;
import com.sollatec.gamebox.gamereward.module.RewardCache;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;
import com.sollatec.gamebox.thread.ThreadManager;
import com.sollatec.gamebox.setting.feedback2.FeedbackListController;
import com.sollatec.gamebox.setting.feedback2.FeedbackApi;
import com.sollatec.gamebox.setting.ui.SetAboutActivity;
import com.sollatec.gamebox.setting.ui.SetCommFeedbackActivity;
import com.sollatec.gamebox.setting.ui.SetRecommendActivity;
import com.sollatec.gamebox.setting.ui.SetRewardListAcitivty;
import com.sollatec.gamebox.setting.ui.SetSettingActivity;
import com.sollatec.gamebox.setting.ui.SetSpeedActivity;
import com.sollatec.gamebox.sui.ToastMaker;
import com.sollatec.gamebox.update.UpdateActivity;
import com.sollatec.gamebox.update.UpdateMainActivity;
import com.sollatec.gamebox.update.UpdateManager;
import com.sollatec.gamebox.update.UpdateState;
import com.sollatec.gamebox.update.UpdateStateManager;
import com.sollatec.gamebox.util.PrefStore;
import com.sollatec.gamebox.support.UserActivityTracker;

import java.util.ArrayList;
import java.util.Iterator;

public class MineFragment extends BaseTabFragment {
	public static final String ACTION_ANSWER_STATE_CHANGE = "answer_state_change";
	private final int tabIndex = 1;
	private ArrayList<AppEntry> gameList;
	private TextView gameCountView;
	private TextView updateTipView;
	private TextView badgeView;
	private ImageView rewardRedDot;
	private LinearLayout rewardContainer;
	private boolean showRewardEntry;

	FeedbackApi settingsManager;
	/**
	 * Static, so it is shared by every instance. RefreshTask raises it around the sync, and
	 * initView skips starting a new sync while it is true.
	 */
	static volatile boolean isSyncing = false;

	private UpdateState updateInfo;
	private RewardCache rewardManager;
	private ArrayList<RewardBean> rewards;

	private void refreshUpdateTip() {
		// Any state other than upd_none shows the update tip. updateInfo is loaded in initView, so
		// that must have run first.
		if (!updateInfo.state.equals("upd_none")) {
			updateTipView.setVisibility(View.VISIBLE);
		} else {
			updateTipView.setVisibility(View.GONE);
		}
	}

	private void startUpdateMain() {
		Intent intent = new Intent();
		intent.setClassName(getActivity(), UpdateMainActivity.class.getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Shows what countUnread returns. Counts from 1 to 9 show the digit, 10 or more show N, and 0
	 * hides the badge but keeps its space (INVISIBLE, not GONE).
	 */
	final void refreshBadge() {
		int count = FeedbackListController.countUnread(getActivity());
		if (count > 0) {
			badgeView.setVisibility(View.VISIBLE);

			if (count > 9) {
				badgeView.setText("N");
			} else {
				badgeView.setText(String.valueOf(count));
			}
		} else {
			badgeView.setVisibility(View.INVISIBLE);
		}
	}

	private void initViews() {
		LinearLayout localLl = (LinearLayout) findView(R.id.ll_local);
		gameCountView = (TextView) findView(R.id.tv_local_count);
		TextView settingTv = (TextView) findView(R.id.tv_settings);
		LinearLayout feedbackLl = (LinearLayout) findView(R.id.ll_feedback);
		badgeView = (TextView) findView(R.id.tv_feedback_badget);
		TextView aboutTv = (TextView) findView(R.id.tv_about);
		LinearLayout updateLl = (LinearLayout) findView(R.id.ll_update);
		updateTipView = (TextView) findView(R.id.tv_update);
		TextView recommendTv = (TextView) findView(R.id.tv_recommend);
		TextView speedTv = (TextView) findView(R.id.tv_speed);
		rewardContainer = (LinearLayout) findView(R.id.ll_reward);
		rewardRedDot = (ImageView) findView(R.id.iv_new_sign);
		// The reward entry keeps its layout visibility unless the preference enables it, and the
		// same flag later gates refreshRewardDot.
		showRewardEntry = PrefStore.isRewardEntryEnabled(getActivity());
		if (showRewardEntry) {
			rewardContainer.setVisibility(View.VISIBLE);
		}

		speedTv.setOnClickListener(this);
		localLl.setOnClickListener(this);
		settingTv.setOnClickListener(this);
		feedbackLl.setOnClickListener(this);
		aboutTv.setOnClickListener(this);
		updateLl.setOnClickListener(this);
		recommendTv.setOnClickListener(this);
		rewardContainer.setOnClickListener(this);
	}

	/**
	 * Three cases. If UpdateMainActivity is visible, it is started again. Otherwise UpdateActivity
	 * opens when it is already visible or no update is running. Only a running update with neither
	 * screen visible shows the downloading toast.
	 */
	private void checkUpdate(Context ctxt) {
		if (UpdateMainActivity.isVisible()) {
			startUpdateMain();
		} else {
			boolean updating = UpdateManager.isUpdateRunning();
			if (UpdateActivity.isVisible() || !updating) {
				Intent intent = new Intent(ctxt, UpdateActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctxt.startActivity(intent);
			} else {
				ToastMaker.makeToastRes(ctxt, R.string.downloading, Toast.LENGTH_LONG).show();
			}
		}
	}

	private void refreshGameCount() {
		// A null or empty list hides the count; otherwise it shows the list size, for example 3.
		gameList = GameManager.getUpdatableGames();
		if (gameList != null && gameList.size() > 0) {
			gameCountView.setVisibility(View.VISIBLE);
			gameCountView.setText(gameList.size() + "");
		} else {
			gameCountView.setVisibility(View.GONE);
		}
	}

	private void refreshRewardDot() {
		// Nothing changes while rewards is null; otherwise the dot shows as soon as one reward
		// matches.
		if (rewards != null) {
			Iterator<RewardBean> iterator = rewards.iterator();
			int count = 0;
			while (iterator.hasNext()) {
				RewardBean rewardBean = iterator.next();
				// 没参与 并且活动开启的
				if (rewardBean.getActiveStatus() == 1 && !rewardBean.isGetSeria()) {
					count++;
				}
			}
			if (count == 0) {
				rewardRedDot.setVisibility(View.GONE);
			} else {
				rewardRedDot.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		// The refreshes run before super.onResume, and the new mark is cleared on every resume.
		refreshGameCount();
		refreshUpdateTip();
		getTabActivity().initMenus();
		if (PrefStore.hasNewMark(getActivity())) {
			PrefStore.setNewMark(getActivity(), false);
		}
		if (showRewardEntry) {
			refreshRewardDot();
		}

		UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_DOWNLOAD);
		super.onResume();
	}

	@Override
	public void handleIntent(Intent intent) {
		String action = intent.getAction();

		if (action.equals(ACTION_ANSWER_STATE_CHANGE)) {
			refreshBadge();
		}

		// The intent is forwarded after the badge refresh and before the game-count refresh.
		// Actions with no branch here, such as ACTION_GAME_NEED_UPDATE, are only forwarded.
		getTabActivity().handleIntent(intent);

		if (action.equals(UpdateGameMgr.ACTION_MORE_GAME_UPDATE)) {
			if (PrefStore.hasNewMark(getActivity())) {
				PrefStore.setNewMark(getActivity(), false);
			}
			refreshGameCount();
		}
	}

	@Override
	public void onViewClick(View v) {
		int id = v.getId();
		Intent intent = null;
		switch (id) {
		case R.id.ll_local:
			intent = new Intent(getActivity(), DownManagerTitleActivity.class);
			startActivity(intent);

			break;
		case R.id.tv_settings:
			intent = new Intent(getActivity(), SetSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_speed:
			intent = new Intent(getActivity(), SetSpeedActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_feedback:
			intent = new Intent(getActivity(), SetCommFeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_update:
			checkUpdate(getActivity());
			break;
		case R.id.tv_recommend:
			intent = new Intent(getActivity(), SetRecommendActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_about:
			intent = new Intent(getActivity(), SetAboutActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_reward:
			// The rewards loaded in initView decide this: null gives a load-failure toast instead
			// of the list.
			if (rewards != null) {
				intent = new Intent(getActivity(), SetRewardListAcitivty.class);
				startActivity(intent);
			} else {
				ToastMaker.showToastRes(getActivity(), R.string.fail_reward_load_data);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		super.initView();
		setTabIds((int[]) null);

		settingsManager = new FeedbackApi();

		// A sync still running from this or another instance suppresses a new one.
		if (!isSyncing) {
			Thread thread = ThreadManager.newThread(new RefreshTask(this));
			thread.start();
		}

		// The layout is set after the thread starts. The thread uses only settingsManager,
		// getActivity and refreshHandler, and both fields are set before start.
		setContentLayout(R.layout.set_fragment);
		initViews();
		registerActions(ACTION_ANSWER_STATE_CHANGE);
		registerActions("ACTION_GAME_NEED_UPDATE");
		registerActions(UpdateGameMgr.ACTION_MORE_GAME_UPDATE);

		UpdateStateManager stateStore = new UpdateStateManager(getActivity());
		// Loaded once here, so the update tip in onResume reflects this snapshot until initView
		// runs again.
		updateInfo = stateStore.loadState();

		rewardManager = RewardCache.getInstance();
		rewards = rewardManager.loadRewards();
	}

	/**
	 * Created with the fragment, so it is bound to the looper of the thread that constructs it.
	 * RefreshTask sends to it from the sync thread.
	 */
	Handler refreshHandler = new RefreshHandler(this);

}

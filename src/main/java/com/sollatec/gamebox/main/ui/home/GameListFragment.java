/*
 * Home tab that shows the local game grid, a row of up to three top apps, an ad list with download
 * buttons and a first-run guide popup. initView builds everything in a fixed order: layout, views,
 * intent actions, top apps, game grid, ads, then the delayed guide popup. Later changes arrive in
 * two ways. Intents come through handleIntent (game changes, ad data, response codes), and
 * download callbacks update both the ad buttons and the game adapter. onDestroy cancels ad work
 * and any pending or visible popup.
 */
package com.sollatec.gamebox.main.ui.home;

import android.content.Intent;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.ui.AddGameActivity;
import com.sollatec.gamebox.addgame.ui.AddLocalGameActivity;
import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.DownloadCallback;
import com.sollatec.gamebox.downloadcenter.api.DownloadFacade;
import com.sollatec.gamebox.downloadcenter.center.DownloadState;
import com.sollatec.gamebox.downloadcenter.model.ApkTaskPayload;
import com.sollatec.gamebox.downloadcenter.model.NameTaskPayload;
import com.sollatec.gamebox.gamemanager.adapter.UpdateGameMgr;
import com.sollatec.gamebox.iconmanagement.activity.IconManagementActivity;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.adapter.AppKey;
import com.sollatec.gamebox.main.adapter.GameItemAdapter;
import com.sollatec.gamebox.main.module.AppListAdapter;
import com.sollatec.gamebox.main.module.BoardModule;
import com.sollatec.gamebox.main.module.ListItem;
import com.sollatec.gamebox.main.module.SerializableList;
import com.sollatec.gamebox.main.module.ShowListProvider;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;
import com.sollatec.gamebox.main.widget.GBGrid;
import com.sollatec.gamebox.main.widget.SListView;
import com.sollatec.gamebox.endpoints.NetworkUtils;
import com.sollatec.gamebox.sui.button.DownProgressButton;
import com.sollatec.gamebox.timer.ToastManager;
import com.sollatec.gamebox.util.PrefStore;
import com.sollatec.gamebox.support.UserActivityTracker;

import java.util.List;

public class GameListFragment extends BaseTabFragment implements DownloadCallback {
	private static final String TAG = GameListFragment.class.getSimpleName();
	AppListAdapter gameAdapter;

	private GBGrid gameGrid;
	private LinearLayout emptyView;
	private TextView gameCountView;
	private LinearLayout adContainer;

	private ShowListProvider homeGuide;

	/**
	 * Set by showPopup, which PopupWaitTask calls once the anchor has a width; onDestroy dismisses
	 * it if it is still showing.
	 */
	PopupWindow popupWindow;
	private Handler popupHandler;

	// ad data
	private BoardModule adManager;
	private GameItemAdapter adListAdapter;

	private SListView adList;
	private View refreshButton;

	private GBGrid topGamesGrid;
	private LinearLayout topGamesContainer;
	private com.sollatec.gamebox.main.adapter.AppListAdapter topGamesAdapter;

	/**
	 * Builds the grid adapter from a copy of GameManager's games and the tasks returned by
	 * queryTasks, then shows the count before registering for ACTION_GAME_CHANGE.
	 */
	private void setupGameGrid() {
		gameAdapter = new AppListAdapter(getActivity(), GameManager.copyGames(),
				DownloadFacade.getInstance().queryTasks(new DownloadState[0]));

		updateGameCount(gameAdapter.getCount());

		registerActions("ACTION_GAME_CHANGE");
		gameGrid.setAdapter(gameAdapter);
		gameGrid.setDrawingCacheEnabled(true);
		gameGrid.setSelector(R.color.selected_diasble);
		gameGrid.setOnItemClickListener(new GameItemClickListener(this));
	}

	/**
	 * Asks for up to three top apps. An empty result hides the whole row; otherwise a fresh
	 * adapter replaces the old one on each call (from initView, onResume and every game change).
	 */
	private void refreshTopGames() {
		SparseArray<AppEntry> topApps = homeGuide.getTopApps(3);
		if (topApps.size() == 0) {
			topGamesContainer.setVisibility(View.GONE);
		} else {
			topGamesContainer.setVisibility(View.VISIBLE);
			topGamesAdapter = new com.sollatec.gamebox.main.adapter.AppListAdapter(getActivity(), topApps);
			topGamesGrid.setAdapter(topGamesAdapter);
		}
	}

	/**
	 * Without a connection no refresh is attempted and only a toast is shown.
	 */
	private void refreshAd() {
		if (NetworkUtils.isNetworkConnected(getAppContext())) {
			adManager.refreshAds();
		} else {
			ToastManager.showToast(getString(R.string.no_connection));
		}
	}

	/**
	 * Waits 500 ms, then PopupWaitTask keeps retrying every 100 ms until the tab group has a
	 * width. The handler is kept so onDestroy can drop the pending task.
	 */
	private void scheduleGuidePopup() {
		View view = findView(R.id.main_tab_group);

		popupHandler = new Handler();
		popupHandler.postDelayed(new PopupWaitTask(this, view, popupHandler), 500);
	}

	// returns whether the item has a task whose app is not installed yet
	boolean updateGameItem(ListItem item) {
		// An item with no task, or whose task is at APP_STATUS_INSTALL, is left untouched. The
		// adapter null check lets this run before setupGameGrid has built the adapter.
		if (item.task == null || item.task.state.installStatus == AppStatus.APP_STATUS_INSTALL) {
			return false;
		}

		if (gameAdapter != null) {
			gameAdapter.releaseItemButtons(item);
		}
		return true;
	}

	@Override
	public void onTitleItemClick(View view, int index) {
		switch (index) {
			case 0: {
				Intent intent = new Intent(getActivity(), IconManagementActivity.class);
				startActivity(intent);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshTopGames();
	}

	@Override
	public void onDestroy() {
		// Removing all pending callbacks stops a queued PopupWaitTask from calling showPopup after
		// destroy, and a popup already showing is dismissed so its window does not outlive the
		// fragment.
		adManager.cancelAll();
		if (popupHandler != null) {
			popupHandler.removeCallbacksAndMessages(null);
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void handleIntent(Intent intent) {
		String action = intent.getAction();
		// The response data is cast to Integer, and only the value 20 is acted on, by setting the
		// game-added flag.
		if (action.equals("action_show")) {
			NetResponse resp = (NetResponse) intent.getSerializableExtra("netData");

			switch ((Integer) resp.getData()) {
			case 20:
				PrefStore.setGameAdded(getActivity(), true);
				break;

			default:
				break;
			}
		} else if (action.equals("ACTION_GAME_CHANGE")) {
			// Rebuilds from fresh copies of the games and tasks. The count label and empty view
			// then follow the new adapter size, and the top-apps row is refreshed too.
			if (gameAdapter == null) {
				gameAdapter = new AppListAdapter(getActivity(), GameManager.copyGames(),
						DownloadFacade.getInstance().queryTasks(new DownloadState[0]));
			} else {
				gameAdapter.updateData(GameManager.copyGames(),
						DownloadFacade.getInstance().queryTasks(new DownloadState[0]));
			}
			updateGameCount(gameAdapter.getCount());
			gameAdapter.notifyDataSetChanged();
			refreshTopGames();
		} else if ("action_load_ad_data".equals(action)) {

			SerializableList list = (SerializableList) intent.getSerializableExtra("ad_datas");
			adListAdapter.setItems(list.getItems());
			List adDataList = list.getItems();
			// A null item list leaves the ad container's visibility as it was; an empty list hides
			// it.
			if (adDataList != null) {
				if (adDataList.isEmpty()) {
					adContainer.setVisibility(View.GONE);
				} else {
					adContainer.setVisibility(View.VISIBLE);
				}
			}
		}

		// Every intent, whether handled here or not, is also passed on to the tab activity.
		getTabActivity().handleIntent(intent);
	}

	@Override
	public void onViewClick(View v) {
		int id = v.getId();
		Intent intent = null;
		switch (id) {
		case R.id.localgameadd: // add
			// The game-added flag set by the action_show branch of handleIntent decides which add
			// screen opens.
			if (PrefStore.isGameAdded(getActivity())) {
				intent = new Intent(getActivity(), AddGameActivity.class);
			} else {
				intent = new Intent(getActivity(), AddLocalGameActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.refresh_ad: // refresh ad
			refreshAd();
			break;
		default:
			break;
		}
	}

	@Override
	public void onApkTaskChanged(ApkTaskPayload payload) {
		// Ad buttons are tagged with an AppKey. APK tasks match by id with an empty name, and name
		// tasks by name with id -1. A button not among the list's current views is not found and
		// is skipped.
		AppKey key = new AppKey(payload.apkId, "");
		DownProgressButton btn = (DownProgressButton) adList.findViewWithTag(key);
		if(btn != null){
			btn.showStatus(payload);
		}
		// APK task changes also reach the game grid and can change its count, while name task
		// changes touch only the ad list.
		gameAdapter.onApkTaskChanged(payload);
		updateGameCount(gameAdapter.getCount());
	}

	@Override
	public void onNameTaskChanged(NameTaskPayload payload) {
		AppKey key = new AppKey(-1, payload.name);
		DownProgressButton btn = (DownProgressButton) adList.findViewWithTag(key);
		if(btn != null){
			btn.showProgress(payload);
		}
	}

	@Override
	protected void initView() {
		// super.initView builds the tab menus first, and the layout must be set before any
		// findView call.
		super.initView();
		setContentLayout(R.layout.activity_game_list);
		setTabIds(R.drawable.selector_local_top);

		topGamesContainer = (LinearLayout) findView(R.id.top_games_container);
		topGamesGrid = (GBGrid) findView(R.id.top_games_grid);

		gameGrid = (GBGrid) findView(R.id.gameGrid);
		emptyView = (LinearLayout) findView(R.id.emptyView);
		gameCountView = (TextView) findView(R.id.gameCount);

		findView(R.id.localgameadd).setOnClickListener(this);
		adList = (SListView) findView(R.id.ad_list);
		adContainer = (LinearLayout) findView(R.id.ad_container);
		refreshButton = findView(R.id.refresh_ad);
		refreshButton.setOnClickListener(this);

		// The guide provider is created before refreshTopGames reads from it, and reportShow is
		// sent only while no game has been added.
		homeGuide = new ShowListProvider();
		registerActions("ACTION_GAME_NEED_UPDATE");
		registerActions(UpdateGameMgr.ACTION_MORE_GAME_UPDATE);
		registerActions("action_show");
		if (!PrefStore.isGameAdded(getActivity())) {
			homeGuide.reportShow();
		}
		refreshTopGames();

		// setupGameGrid and setupAds depend on gameGrid, the count and empty views and adList
		// found above.
		setupGameGrid();
		setupAds();

		UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_START);
		if(PrefStore.isGuideNeeded()){
			scheduleGuidePopup();
		}
	}

	/**
	 * The label shows one less than the adapter count. An adapter count of 5 shows (4), while a
	 * count of 1 shows (0), which hides the grid and shows the empty view.
	 */
	private void updateGameCount(int size) {
		int count = size - 1;
		gameCountView.setText(getString(R.string.gamelist) + " (" + count + ")");
		if (count == 0) {
			gameGrid.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			gameGrid.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Inflates the guide page and shows it centered over the tab group; a click on the page or the
	 * back key goes to listeners that hold this fragment.
	 */
	final void showPopup() {
		LayoutInflater inflater = LayoutInflater.from(MainApplication.getApplicationInstance());
		final View popupWindowView = inflater.inflate(R.layout.guide_page, null);
		popupWindowView.setOnClickListener(new PopupDismissClickListener(this));
		popupWindowView.setOnKeyListener(new PopupBackKeyListener(this));
		// The popup fills the screen. Focusable lets key events reach PopupBackKeyListener.
		popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(findView(R.id.main_tab_group), Gravity.CENTER, 0, 0);
	}

	/**
	 * The ad adapter starts with no items and is filled by action_load_ad_data intents. The action
	 * and this fragment's download listener are registered before sendNextAds is called, so the
	 * handlers are in place for what follows.
	 */
	private void setupAds() {
		adManager = new BoardModule();
		adListAdapter = new GameItemAdapter(getAppContext(), null, adManager);
		adList.setAdapter(adListAdapter);
		registerActions("action_load_ad_data");

		registerDownloadListener(this);
		adManager.sendNextAds();
	}
}

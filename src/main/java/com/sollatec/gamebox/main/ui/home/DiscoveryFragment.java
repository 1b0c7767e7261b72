/*
 * Shows two tabs, a grid of installed games and a list of hot strategy articles, and drives the
 * list through a StrategyPresenter. initView builds the presenter, adapters and footer and
 * registers broadcast actions; createView(int) inflates each tab page and starts the first
 * request. Every request returns an id that is kept in loadedIds, and replies arrive as intents in
 * handleIntent, which acts only on ids it recorded. Flags such as firstLoad, loadingMore,
 * latestRequested and the pending pair carry state between these replies and the list's load
 * callbacks, while HotListHandler updates the same views from presenter messages.
 */
package com.sollatec.gamebox.main.ui.home;

import android.support.annotation.Nullable;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.DataMgrr.cache2.DiskCache;
import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.addgame.ui.SearchAcitvity;
import com.sollatec.gamebox.addgame.ui.SearchWebAcitvity;
import com.sollatec.gamebox.gamemanager.adapter.UpdateGameMgr;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.endpoints.NetworkUtils;
import com.sollatec.gamebox.raider.adapter.RaiderGroupAdapter;
import com.sollatec.gamebox.raider.strategy.FavoriteAdapter;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raider.strategy.StrategyPresenter;
import com.sollatec.gamebox.raider.ui.RaiderFavoriteActivity;
import com.sollatec.gamebox.raider.strategy2.RaiderNavigator;
import com.sollatec.gamebox.raider.strategy2.RaiderPrefs;
import com.sollatec.gamebox.support.UserActivityTracker;
import com.sollatec.gamebox.sui.ToastMaker;
import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;
import com.sollatec.gamebox.sui.list.XListView;
import com.sollatec.gamebox.sui.view.LoadingView;
import com.sollatec.gamebox.sui.view.SuiTabLayout;
import com.sollatec.gamebox.sui.view.TabModel;
import com.sollatec.gamebox.sui.view.ViewFactory;

import java.util.ArrayList;

public class DiscoveryFragment extends BaseTabFragment implements OnPageChangeListener,android.widget.AdapterView.OnItemClickListener,com.sollatec.gamebox.adapter.GroupViewFactory, com.sollatec.gamebox.sui.list.ListEventListener,ViewFactory{
    /**
     * Package-private, like loadingView and emptyView, because HotListHandler updates these views
     * directly.
     */
    XListView hotListView;
	private GridView localGrid;
	
	private StrategyPresenter hotManager;
	/**
	 * Ids returned by each presenter request; handleIntent ignores any reply whose netDataId is
	 * not in this list, and ids are only ever added, never removed.
	 */
	private ArrayList<Integer> loadedIds;
	
	private RaiderGroupAdapter hotAdapter;
	private FavoriteAdapter localGames;
	private RaiderGroupAdapter localAdapter;
	
	private Context context;
	private Resources resources;
	/**
	 * Duration passed to every showTip call, both here and in HotListHandler.
	 */
	final long toastDelay = 1000L;
	private boolean refreshing = false;
	/**
	 * Set when onLoadMore sends a max-id request and cleared when its refresh_latest_cid reply
	 * arrives, so only one such request is in flight at a time.
	 */
	private boolean latestRequested = false;
	/**
	 * Guards onRefresh so only one next-page request is outstanding; cleared when a from_net or
	 * from_list reply arrives.
	 */
	private boolean loadingMore = false;
	private final int loadMode = 1;
	private final int defaultMode = 0;
	/**
	 * Set when the first page comes from stored records; once a from_list reply also sets
	 * pendingListLoad, onLoadMore is called once and this flag is cleared.
	 */
	private boolean pendingRefresh = false;
	private boolean pendingListLoad = false;
	private ImageLoader imageLoader;
	LoadingView loadingView;
	RelativeLayout emptyView;
	private RelativeLayout footerView;
	
	private int hotCount = 0;
	private boolean hotLoaded = false;
	/**
	 * True until a non-empty result replaces the loading view; decides whether an error shows the
	 * full-page empty view or only the footer.
	 */
	private boolean firstLoad = true;
	private SuiTabLayout tabLayout;
	private TabModel tabAdapter;
	/**
	 * Handed to the presenter in initView, so the presenter's messages reach this fragment's
	 * views.
	 */
	private Handler handler = new HotListHandler(this);

	/**
	 * Used when a reply carries no data. Removing the footer before adding it keeps it from being
	 * attached twice; on the first load the empty view replaces the spinner.
	 */
	private void hideLoadingAddFooter() {
		if (firstLoad) {
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		hotListView.removeFooterView(footerView);
		hotListView.addFooterView(footerView);
		hotListView.setLoadMoreEnabled(false);
	}
	
	/**
	 * Opens the web search screen for strategy content, with no search key or package preset.
	 */
	final void openWebSearch() {
    	MainApplication.getApplicationInstance().getResources();
    	Intent intent = new Intent(context, SearchWebAcitvity.class);
    	intent.putExtra("GoWeb", true);
    	intent.putExtra("Search_Type", SearchAcitvity.TYPE_RAIDER);
    	intent.putExtra("currentSearchKey", "");
    	intent.putExtra("packagename", "");
    	startActivity(intent);
    }
	
	/**
	 * Tab 0 is the local game grid and tab 1 the hot list, as built by createView(int); the
	 * fragment also listens for page changes to record which tab is shown.
	 */
	private void setupTabs() {
		this.setContentLayout(R.layout.fragment_hot_game);
		this.setTabIds(new int[] { R.drawable.tab_gift_hot, R.drawable.tab_raider_icon });
		this.tabLayout = ((SuiTabLayout) this.findView(R.id.tab_layout));
		this.tabAdapter = new TabModel(this, this.getString(R.string.local_tab_right),
				this.getString(R.string.raider_tab_left));
		this.tabLayout.setAdapter(this.tabAdapter);
		this.tabLayout.setOnPageChangeListener(this);
	}

	/**
	 * count is the item count the presenter reported; a positive count shows the list. With
	 * zero items on the first load, network failures show the empty view with its refresh button,
	 * and any other status shows the list with the search footer. After the first load, any status
	 * other than ERR_NONE also shows a toast.
	 */
	void showListResult(int count, DownloadError status) {
		if (count > 0) {
			if (firstLoad) {
				firstLoad = false;
				// The loading view is detached only once; later results just refresh the adapter.
				loadingView.detach();
				hotListView.setVisibility(View.VISIBLE);
			}
			hotAdapter.notifyDataSetChanged();
			hotListView.setLoadMoreEnabled(false);
			hotListView.addFooterView(footerView);
		} else {
			if (firstLoad) {
				// These statuses mean the network could not be reached or read, so the retry
				// screen is shown instead of an empty list.
				if (status == DownloadError.ERR_NO_NETINFO
						|| status == DownloadError.ERR_NETWORK_NOT_CONNECTION
						|| status == DownloadError.ERR_NETWORK_5XX_ERROR
						|| status == DownloadError.ERR_NET_STREAM_NOT_BE_CREATED
						|| status == DownloadError.ERR_READ_NET_DATA) {
					loadingView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					loadingView.setVisibility(View.GONE);
					hotListView.setVisibility(View.VISIBLE);
					hotListView.setLoadMoreEnabled(false);
					hotListView.addFooterView(footerView);
				}
			} else {
				if (status != DownloadError.ERR_NONE) {
					this.showToastRes(R.string.error_network_unavailable);
				}
				hotListView.setLoadMoreEnabled(false);
				hotListView.addFooterView(footerView);
			}
		}
	}

	/**
	 * Handles a check_latest_cid reply with no data. It matches the zero-count path of
	 * showListResult, except that ERR_SERVER_ABORTED also counts as a network failure and no toast
	 * is shown after the first load.
	 */
	private void showCheckLatestError(DownloadError status) {
		if (firstLoad) {
			if (status == DownloadError.ERR_NO_NETINFO
					|| status == DownloadError.ERR_NETWORK_NOT_CONNECTION
					|| status == DownloadError.ERR_NETWORK_5XX_ERROR
					|| status == DownloadError.ERR_NET_STREAM_NOT_BE_CREATED
					|| status == DownloadError.ERR_READ_NET_DATA
					|| status == DownloadError.ERR_SERVER_ABORTED) {
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				loadingView.setVisibility(View.GONE);
				hotListView.setVisibility(View.VISIBLE);
				hotListView.setLoadMoreEnabled(false);
				hotListView.addFooterView(footerView);
			}
		} else {
			hotListView.setLoadMoreEnabled(false);
			hotListView.addFooterView(footerView);
		}
	}
	
	private void showToast(String tip) {
		Toast toast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * Used once the presenter reports it is loaded: a count of 12, for example, is formatted into
	 * the sui_list_header_hint tip, and load-more stays on, unlike in showListResult.
	 */
	private void showHotCount(int count) {
		if (firstLoad) {
			firstLoad = false;
			loadingView.detach();
			hotListView.setVisibility(View.VISIBLE);
		}
		hotListView.showTip(String.format(resources.getString(R.string.sui_list_header_hint),count), this.toastDelay);
		hotAdapter.notifyDataSetChanged();
		hotListView.setLoadMoreEnabled(true);
	}

	/**
	 * Linear search; each stored Integer is unboxed for the compare. With loadedIds [3, 7], id 7
	 * returns true, and -1, the default for a missing extra, returns false unless -1 was stored.
	 */
	private boolean containsId(int id) {
		boolean result = false;
		int i = 0;
		while (i < loadedIds.size()) {
			if (id == this.loadedIds.get(i)) {
				result = true;
				break;
			}
			i++;
		}
		return result;
	}

	private void showToastRes(int resId) {
		ToastMaker.showToastRes(context, resId);
	}

	@Override
	public void onResume() {
		refreshing = true;
		UserActivityTracker.recordActivity(
				MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_HOT_RAIDER);
		super.onResume();
	}

	@Override
	public void onPause() {
		refreshing = false;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Releases the presenter created in initView and resets the read flags kept by
		// RaiderPrefs.
		hotManager.release();
		RaiderPrefs.resetReadPrefs();
		System.gc();
		super.onDestroy();
	}

	@Override
	@Nullable
	public View createView(ViewGroup group) {
		// The group's tag picks the row layout: "hotlist" gets article rows, and any other tag,
		// such as "locallist", gets the header item layout. The group must carry a tag, or
		// getTag().toString() throws.
		return	group.getTag().toString().equals("hotlist")?
					LayoutInflater.from(this.context).inflate(R.layout.hot_game_list_item2, null):
					LayoutInflater.from(this.context).inflate(R.layout.hot_game_header_item, null);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void handleIntent(Intent intent) {
		String action = intent.getAction();

		// Each network branch handles a reply only if its netDataId is one this fragment
		// requested, so replies to other requesters are skipped.
		if ("ACTION_GAME_CHANGE".equals(action)) {
			localGames.refresh();
			localAdapter.notifyDataSetChanged();
		} else if ("action_hot_raider_check_latest_cid".equals(action)) {
			int dataId = intent.getIntExtra("netDataId", -1);
			NetResponse netResponser = (NetResponse) intent
					.getSerializableExtra("netData");

			if (this.containsId(dataId)) {
				// The reply carries an int array; loading it returns the id of a further request,
				// which is recorded so that its own reply is accepted.
				int[] items = (int[]) netResponser.getData();
				if (items != null) {
					Integer id = (Integer) (this.hotManager.load(items));
					if (id != null) {
						this.loadedIds.add(id);
					}
				} else {
					showCheckLatestError(netResponser.getStatus());
				}
			}
		} else if ("action_hot_raider_refresh_latest_cid".equals(action)) {
			int dataId = intent.getIntExtra("netDataId", -1);
			NetResponse netResponser = (NetResponse) intent
					.getSerializableExtra("netData");
			if (this.containsId(dataId)) {
				int[] items = (int[]) netResponser.getData();
				if (items != null) {
					Integer id = (Integer) (this.hotManager.requestRefresh(items));
					if (id != null) {
						this.loadedIds.add(id);
					}
				} else {
					hotListView.showTip(R.string.network_exception_prompt,
							this.toastDelay);
				}
				// Cleared whether or not data arrived, so the next onLoadMore can send a new
				// max-id request.
				this.latestRequested = false;
			}
		} else if ("action_hot_raider_from_net".equals(action)) {
			int dataId = intent.getIntExtra("netDataId", -1);
			NetResponse netResponser = (NetResponse) intent
					.getSerializableExtra("netData");
			if (this.containsId(dataId)) {
				Object dataResult = netResponser.getData();
				if (dataResult != null) {
					// handleResult returns the item count; isLoaded then chooses between the
					// header-tip path and the first-load or error path.
					int count = this.hotManager.handleResult(dataResult);
					if (this.hotManager.isLoaded()) {
						showHotCount(count);
					} else {
						showListResult(count, netResponser.getStatus());
					}
					this.loadingMore = false;
				} else {
					hideLoadingAddFooter();
					this.loadingMore = false;
				}
			}
		} else if ("action_hot_raider_from_list".equals(action)) {
			int dataId = intent.getIntExtra("netDataId", -1);
			NetResponse netResponser = (NetResponse) intent
					.getSerializableExtra("netData");
			if (this.containsId(dataId)) {
				if (netResponser.getData() != null) {
					Integer latestId = null;
					int count = this.hotManager
							.handleMoreResult(netResponser.getData());
					if (this.hotManager.isLoaded()) {
						showHotCount(count);
						// When more pages remain, the next one is requested at once; otherwise, or
						// when the presenter is not yet loaded, pendingListLoad is set.
						if (this.hotManager.canLoadMore()) {
							latestId = ((Integer) this.hotManager.requestNext());
							if (latestId != null) {
								this.loadedIds.add(latestId);
							}
							pendingListLoad = false;
						} else {
							pendingListLoad = true;
						}
					} else {
						pendingListLoad = true;
						showListResult(count, netResponser.getStatus());
					}
					this.loadingMore = false;
				} else {
					hideLoadingAddFooter();
					this.loadingMore = false;
				}
				// After a first page from stored records, this runs onLoadMore once to fetch newer
				// items; clearing pendingRefresh keeps it from repeating.
				if (this.pendingRefresh && this.pendingListLoad) {
					this.pendingRefresh = false;
					onLoadMore();
				}
			}
		} else if ("action_refresh_hot_game_raider".equals(action)) {
			int dataId = intent.getIntExtra("netDataId", -1);
			NetResponse netResponser = (NetResponse) intent
					.getSerializableExtra("netData");
			if (this.containsId(dataId)) {
				Object dataResult = netResponser.getData();
				if (dataResult != null) {
					this.hotManager.handlePrependResult(dataResult);
					this.hotAdapter.notifyDataSetChanged();
					// The tip shows only while the hot tab is current. A total of 25 shows the
					// fixed above-20 message, while 8 shows the formatted hint with 8.
					if(tabLayout.getCurrentItem() == 1){
						this.hotCount = hotManager.getTotalCount();
							if(hotCount > 20){
								hotListView.showTip(R.string.sui_list_header_hint_higher20, this.toastDelay);
							}else {
								hotListView.showTip(String.format(resources.getString(R.string.sui_list_header_hint),hotCount), this.toastDelay);
							}
					}
				}
			}
		} else if ("ACTION_GAME_CHANGE".equals(action)) {
			localGames.refresh();
			localAdapter.notifyDataSetChanged();
		}
		// Every intent, whether handled above or not, is also passed to the tab activity and to
		// the base fragment.
		getTabActivity().handleIntent(intent);
		super.handleIntent(intent);
	}

	@Override
	public void onTitleItemClick(View v, int position) {
		switch (position) {
		case 0:
			UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_TAB_PROFILE);
			startActivity(new Intent(context, SearchAcitvity.class));
			break;
		case 1:
			UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_TAB_SETTINGS);
			// Favorites open only when DiskCache.initStorage succeeds; otherwise a no-storage
			// toast is shown.
			if (DiskCache.initStorage()) {
				startActivity(new Intent(context, RaiderFavoriteActivity.class));
			} else {
				showToastRes(R.string.favorite_nosdcard);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void bindView(ViewGroup parent, int layoutId, View view, Object object) {
		if(parent.getTag().toString().equals("hotlist")){
			GameInfo info = (GameInfo) object;
			
			TextView hotItemTitle = (TextView)view.findViewById(R.id.hot_list_item_title);
			TextView hotItemText = (TextView)view.findViewById(R.id.hot_list_item_text);
			TextView bottomText = (TextView)view.findViewById(R.id.bottom_right_text);
			ImageView placholdImageView = (ImageView)view.findViewById(R.id.img_hot_list_item_icon);
			PaoPaoImageView icon = (PaoPaoImageView)view.findViewById(R.id.aimgview);
			
			// A sort order of 1 or more loads a remote icon whose address is built from the image
			// path and the category; 0 or below shows a local placeholder.
			int iconIndex = info.getSortOrder();
			if(iconIndex >= 1 ){
				placholdImageView.setVisibility(View.GONE);
				icon.setVisibility(View.VISIBLE);
				icon.setDefaultImageRes(R.drawable.icon);  
				icon.setAutoLoad(true);
				String url = "http://img.raider-host.example:8999/sc_gonglve/"+info.getImageUrl()+"/"+info.getCategory();
				icon.setImageUrl(url,imageLoader);
			}else{
				icon.setVisibility(View.GONE);
				placholdImageView.setVisibility(View.VISIBLE);
				placholdImageView.setImageResource(R.drawable.search_local_game_icon);
			}
			hotItemTitle.setText(info.getGameName());
			hotItemText.setText(info.getTitle());
			String summary = info.getSummary();
			// Read state is keyed by the summary text, the same key onItemClick sets, so visited
			// rows are drawn in the lighter color after rebinding.
			boolean isClick = RaiderPrefs.getFlag(context, summary);
			if(isClick){
				hotItemTitle.setTextColor(resources.getColor(R.color.r_black_light));
				hotItemText.setTextColor(resources.getColor(R.color.r_black_light));
			}else{
				hotItemTitle.setTextColor(resources.getColor(R.color.tab_text_color_normal));
				hotItemText.setTextColor(resources.getColor(R.color.tab_text_color_normal));
			}
			bottomText.setText(info.getSource() + "  " + info.getDetailUrl());
		}else {
			// Local grid cells bind an AppEntry; a null object leaves the view as inflated.
			if (object != null) {
				AppEntry appEntry = (AppEntry) object;
				ImageView gameIcon = (ImageView) view
						.findViewById(R.id.sollatec_home_item_game_icon);
				gameIcon.setImageDrawable(appEntry.getIcon());
				ImageView downloadIcon = (ImageView) view
						.findViewById(R.id.sollatec_home_item_raider_btn);
				TextView l_game_name = (TextView) view.findViewById(R.id.l_game_name);
				l_game_name.setText(appEntry.getLabel());
				downloadIcon.setOnClickListener(new GameLaunchClickListener(this, appEntry));
			}
		}
	}

	@Override
	public boolean checkContentView() {
		return false;
	}

	@Override
	public void onPageSelected(int position) {
		// Records one activity for the hot tab (position 1) and another for any other tab.
		if (position == 1) {
			UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), 
					UserActivityTracker.ACTIVITY_TAB_FRIENDS);
			
		}else {
			UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), 
					UserActivityTracker.ACTIVITY_TAB_MESSAGE);
		}
		
	}

	@Override
	public View createView(int index) {
		View tabView = null;
		switch (index) {
		case 0:// local
			tabView = LayoutInflater.from(this.context).inflate(R.layout.local_game_grid,null);
			this.localGrid = ((GridView) tabView.findViewById(R.id.local_grid));
			this.localGrid.setAdapter(localAdapter);
			this.localGrid.setTag("locallist");
			// With no local games, the grid is hidden and the no-result layout is shown.
			if (localGames.getGameCount() == 0) {
				localGrid.setVisibility(View.GONE);
				((RelativeLayout) tabView.findViewById(R.id.local_no_result)).setVisibility(View.VISIBLE);
			}
			break;
		case 1:// hot
			this.hotManager.setCategory("ANYISHENGHOT");
			tabView = LayoutInflater.from(this.context).inflate(R.layout.hot_game_list, null);
			this.loadingView = ((LoadingView) tabView.findViewById(R.id.index_loading));
			this.loadingView.show();
			this.hotListView = ((XListView) tabView.findViewById(R.id.hot_gift_list));
			this.hotListView.setLoadMoreEnabled(true);
			hotListView.setRefreshEnabled(true);
			// The list stays hidden behind the loading view until the first result arrives.
			this.hotListView.setVisibility(View.GONE);
			this.hotListView.setListEventListener(this);
			this.hotListView.setTag("hotlist");
			this.hotListView.setAdapter(hotAdapter);
			this.hotListView.setOnItemClickListener(this);
			
			
			emptyView = ((RelativeLayout) tabView.findViewById(R.id.layout_no_result));
			((Button) emptyView.findViewById(R.id.refresh_empty)).setOnClickListener(this);
			// With stored records, the first page is requested, and pendingRefresh makes the first
			// from_list reply trigger onLoadMore to check for newer items. Otherwise, when online,
			// the latest id is requested; when offline, the retry screen is shown at once.
			if (hotManager.hasRecords()) {
				Integer id = ((Integer) hotManager.requestFirstPage());
				if (id != null)
					loadedIds.add(id);
				pendingRefresh = true;
				hotLoaded = true;
			} else if (NetworkUtils.isNetworkConnected(context))
				addLatestId();
			else {
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		return tabView;
	}

	@Override
	public void onLoadMore() {
		// Asks for items newer than the presenter's current max id; latestRequested keeps a second
		// request from being sent before the first reply arrives.
		if (NetworkUtils.isNetworkConnected(context)) {
			if (!latestRequested) {
				latestRequested = true;
				Integer id = (Integer) hotManager.requestMaxId(
						this.hotManager.getMaxCid(),
						"action_hot_raider_refresh_latest_cid");
				if (id != null) {
					loadedIds.add(id);
				}
			}
		} else {
			hotListView.showTip(R.string.sui_list_loading_no_connection, this.toastDelay);
			// The toast appears only while the hot tab is current; the list tip is shown either
			// way.
			if (tabLayout.getCurrentItem() == 1) {
				showToastRes(R.string.sui_list_loading_no_connection);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private void addLatestId() {
		// The reply is handled in handleIntent only because the returned id is recorded here.
		Integer id = (Integer) hotManager.requestLatestCid();
		if (id != null) {
			loadedIds.add(id);
		}
	}

	@Override
	public void onRefresh() {
		// Gives up only when offline with no stored records left; offline with records remaining,
		// it still asks for the next page.
		if (!NetworkUtils.isNetworkConnected(context)
				&& !hotManager.hasMoreRecords()) {
			hotListView.setLoadMoreEnabled(true);
			showToastRes(R.string.sui_list_loading_no_connection);
			return;
		}
		// loadingMore allows one outstanding next-page request; the from_net or from_list reply
		// clears it.
		if (!loadingMore) {
			loadingMore = true;
			Integer id = (Integer) hotManager.requestNext();
			if (id != null) {
				loadedIds.add(id);
			}
		}
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_empty:
			// Retry from the empty screen: shows the spinner again and repeats the latest-id
			// request.
			this.emptyView.setVisibility(View.GONE);
			this.loadingView.setVisibility(View.VISIBLE);
			this.loadingView.show();
			addLatestId();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		// Context and resources are set before the presenter and adapters, which take the context.
		this.context = getActivity();
		this.resources = getResources();
		firstLoad = true;
		// Created before any request is made, so that every returned id can be recorded.
		this.loadedIds = new ArrayList<Integer>();
		this.registerActions(new String[] {
				"action_hot_raider_check_latest_cid", "action_hot_raider_refresh_latest_cid",
				"action_hot_raider_from_list", "action_hot_raider_from_net",
				"action_refresh_hot_game_raider",
				"ACTION_GAME_CHANGE"});
		hotManager = new StrategyPresenter(context, handler);
		hotAdapter = new RaiderGroupAdapter(this, hotManager);
		localGames = new FavoriteAdapter(context);
		localAdapter = new RaiderGroupAdapter(this, localGames);

		footerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.last_item_search, null);
		final RelativeLayout autoSearh = (RelativeLayout)footerView.findViewById(R.id.footer_search_layout);
		autoSearh.setOnClickListener(new SearchClickListener(this));
		
		imageLoader = com.sollatec.gamebox.DataMgrr.cache.DiskImageCache
				.getImageLoader(0);

		this.registerActions(new String[] { "ACTION_GAME_NEED_UPDATE"});
		this.registerActions(new String[] { UpdateGameMgr.ACTION_MORE_GAME_UPDATE});
		// Runs last, because the tab pages built by createView read the presenter and adapters
		// created above.
		setupTabs();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String tag = parent.getTag().toString();
		if (tag.equals("hotlist")) {
			final GameInfo itemInfo = (GameInfo) parent.getAdapter().getItem(position);
			// The footer and other non-item rows have no item.
			if (itemInfo == null) {
				return;
			}
			RaiderNavigator.openDetailFromFav(itemInfo,context,false,"hotgamelist");
			// Marks the article read and recolors the tapped row at once, without waiting for the
			// adapter to rebind it.
			RaiderPrefs.setFlagTrue(context,itemInfo.getSummary() );
			TextView titleTv = (TextView)view.findViewById(R.id.hot_list_item_title);
			TextView summaryTv = (TextView)view.findViewById(R.id.hot_list_item_text);
			titleTv.setTextColor(resources.getColor(R.color.r_black_light));
			summaryTv.setTextColor(resources.getColor(R.color.r_black_light));
			
		} else if (tag.equals("locallist")) {
			// Local items open through RaiderNavigator.openSingleGame with the entry's label and
			// package name.
			AppEntry appEntry = (AppEntry) parent.getAdapter().getItem(position);
			RaiderNavigator.openSingleGame(context, appEntry.getLabel(),appEntry.getPackageName());
		}
	}

}

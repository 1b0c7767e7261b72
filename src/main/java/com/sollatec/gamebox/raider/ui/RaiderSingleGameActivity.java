/*
 * Shows one game's list of strategy entries, for the game named by the "gameName" and
 * "packageName" extras, and offers a launch button when that package can be started. Every request
 * goes through StrategyPresenter, which may return an Integer request id; each id is kept in
 * loadedIds. The replies come back as broadcast intents, and handleIntent acts only on those whose
 * "netDataId" is in that list. On create, the list is loaded from stored records if there are any,
 * otherwise the newest cids are requested. The flags moreRequested, refreshRequested, pendingList
 * and firstLoad tie the replies to the list's footer, the loading view and the error layout.
 */
package com.sollatec.gamebox.raider.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.DataMgrr.cache2.DiskCache;
import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.DataMgrr.cache.DiskImageCache;
import com.sollatec.gamebox.adapter.ConfigurableListAdapter;
import com.sollatec.gamebox.adapter.IndexedViewFactory;
import com.sollatec.gamebox.addgame.ui.SearchAcitvity;
import com.sollatec.gamebox.addgame.ui.SearchWebAcitvity;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.endpoints.NetworkUtils;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raider.strategy.StrategyPresenter;
import com.sollatec.gamebox.raider.strategy2.RaiderNavigator;
import com.sollatec.gamebox.raider.strategy2.RaiderPrefs;
import com.sollatec.gamebox.sui.ToastMaker;
import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;
import com.sollatec.gamebox.sui.list.ListEventListener;
import com.sollatec.gamebox.sui.list.XListView;
import com.sollatec.gamebox.sui.view.LoadingView;
import com.sollatec.gamebox.support.UserActivityTracker;

import java.util.ArrayList;

/**
 * Serves as the list's item click listener, its view factory (createView and bindView) and its
 * pull and load-more listener, so the adapter and XListView both call back into this one object.
 */
public class RaiderSingleGameActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener,IndexedViewFactory,ListEventListener{
	
	/**
	 * Grows with each request and is never pruned, so a late reply to any earlier request of this
	 * screen still passes containsId.
	 */
	private ArrayList<Integer> loadedIds;//用来保存发起请求返回的id
	private int itemCount;
	private ConfigurableListAdapter adapter;
	private String gameName;
	private String gamePackage;
	private StrategyPresenter dataManager;
	private ImageLoader imageLoader;
	private Resources resources;
	private RelativeLayout footerView;
	private int page;
	private RelativeLayout launchBar;
	private Button launchButton;
	XListView listView;
	/**
	 * The delay passed with every footer message shown by showFooterMessage.
	 */
	final long delayMillis=1000;//停留时间
	private Handler handler;
	/**
	 * Set in onResume and cleared in onPause; handleIntent does nothing but clear request flags
	 * while it is false.
	 */
	private boolean resumed=false;
	/**
	 * Stays true until the first non-empty result, in onListLoaded or showLoadedCount, detaches
	 * the loading view; until then, failures show the error layout instead of a toast.
	 */
	private boolean firstLoad;
	/**
	 * Set by onLoadMore when it sends a max-id request and cleared by the refresh_latest_cid
	 * reply, paused or not, so at most one such request is pending.
	 */
	private boolean refreshRequested=false;//刷新的状态标记
	/**
	 * Blocks a second requestNext until a from_net or from_list reply, with or without data, clears
	 * it.
	 */
	private boolean moreRequested=false;//更多的状态标记
	LoadingView loadingView;
	RelativeLayout errorLayout;
	/**
	 * Set when the first page comes from stored records, so that once a from_list reply ends the
	 * list, onLoadMore is run once to fetch newer entries.
	 */
	private boolean pendingList=false;//列表加载完毕后需要刷新的状态标记
	/**
	 * Set by a from_list reply when no further page can be requested; read together with
	 * pendingList.
	 */
	private boolean listFinished=false;//列表加载完毕的状态标记
	
	/**
	 * Builds the handler here, before onCreate, because StrategyPresenter is constructed with it
	 * and posts its work through it.
	 */
	public RaiderSingleGameActivity(){
		firstLoad=true;
		handler = new RaiderSingleGameHandler(this);
	}
	
	/**
	 * The setup below runs only when there is a launching intent; registerActions lists the five
	 * broadcast actions that handleIntent tests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.loadedIds=new ArrayList<Integer>();
		this.page=1;
		this.firstLoad=true;
		this.resources=this.getResources();
		this.setContentView(R.layout.raider_list_ui_main_layout);
		Intent intent=this.getIntent();
		//初始化数据与布局
		if(intent!=null){
			registerActions(new String[]{"action_local_raider_check_latest_cid","action_local_raider_refresh_latest_cid"
						   ,"action_local_raider_from_list","action_local_raider_from_net","action_refresh_local_game_raider"});
			this.gameName=intent.getStringExtra("gameName");
			this.gamePackage=intent.getStringExtra("packageName");
			this.setTitle(this.gameName);
			
			loadingView=(LoadingView)findViewById(R.id.loadingView);
			loadingView.show();
			
			dataManager=new StrategyPresenter(this, handler);
			adapter=new ConfigurableListAdapter(this, dataManager);
	        footerView=(RelativeLayout)LayoutInflater.from(this).inflate(R.layout.list_footer, null);
	        RelativeLayout openSearchWebLayout = (RelativeLayout) footerView.findViewById(R.id.go_web);
	        openSearchWebLayout.setOnClickListener(new RaiderActivityClickListener(this));
	        
	        // The list starts hidden, and the reply handlers make it visible once data or an
	        // end-of-list arrives.
	        final XListView xListView = (XListView) findViewById(R.id.listview);
	        xListView.setup();;
	        xListView.setAdapter(adapter);//设置填充Adapter
	        xListView.setOnItemClickListener(this);
	        xListView.setVisibility(View.GONE);
	        xListView.setLoadMoreEnabled(true);
	        xListView.setPullRefreshEnabled(true);
	        xListView.setListEventListener(this);
	        this.listView = xListView;
	        
	        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
	        Button retryButton = (Button) errorLayout.findViewById(R.id.retry_button);
	        retryButton.setOnClickListener(this);
	        
	        // Three ways to start: stored records give the first page at once; no records and no
	        // network shows the error layout with its retry button; otherwise the newest cids are
	        // fetched from the network.
	        dataManager.setCategory(gameName);
	        if(dataManager.hasRecords()){
	        	Integer i=(Integer)dataManager.requestFirstPage();;
	        	if(null!=i){
	        		loadedIds.add(i);
	        	}
				pendingList=true;
	        }else if(!NetworkUtils.isNetworkConnected(RaiderSingleGameActivity.this)){
				loadingView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);  
			}else{
				this.requestLatestCid();
			}
	        
	        // The loader that bindView passes to each round icon.
	        imageLoader = DiskImageCache.getImageLoader(0);
	        this.setTitleButtonResource(R.drawable.maid_more_btn_bg_selector);
	        this.setTitleButtonResource(R.drawable.maid_title_bar_favorite_btn_bg_selector);
	        this.launchBar = (RelativeLayout) findViewById(R.id.launch_bar);
	        this.launchButton = (Button) findViewById(R.id.launch_button);  
	        PackageManager pm = this.getPackageManager();  
	        // A null launch intent means the package has no launchable activity on this device, so
	        // the launch bar is collapsed instead of given a click listener.
	        Intent launchIntentForPackage = pm.getLaunchIntentForPackage(gamePackage);
	        if (launchIntentForPackage != null) {  
	        	this.launchButton.setOnClickListener(new IntentLaunchClickListener(this, launchIntentForPackage));
	        } else {  
	        	this.hidelaunchBar();
	        }  
		}
	}
	
	/**
	 * Marks the entry as read in RaiderPrefs by its summary, greys the tapped row at once so the
	 * list need not be rebound, and opens the entry's detail with the game's package name set on
	 * it.
	 */
	@Override  
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
		GameInfo gi=(GameInfo)parent.getAdapter().getItem(position);
		if(gi==null){
			return;
		}
		gi.setPackageName(gamePackage);
		RaiderPrefs.setFlagTrue(this, gi.getSummary());
		TextView content = (TextView) view.findViewById(R.id.game_content);
        TextView text = (TextView) view.findViewById(R.id.game_title);
        text.setTextColor(resources.getColor(R.color.title_color_visited));
        content.setTextColor(resources.getColor(R.color.title_color_visited));
        UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_TAB_HOME_NEW);
        RaiderNavigator.openDetailFromFav(gi,this,true,"singlegamelist");
	}

	/**
	 * Index 0 opens a search with the game name as prefix; index 1 opens favorites, but only when
	 * DiskCache.initStorage succeeds, otherwise a message is shown.
	 */
	@Override
	public void onTitleItemClick(View view, int index) {
		switch (index) {
        case 0:
        	UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_TAB_HOME_BANNER);
        	Intent searchIntent=new Intent(this, SearchAcitvity.class);
        	searchIntent.putExtra("prefix", this.gameName);
        	searchIntent.putExtra("packagename", this.gamePackage);
        	this.startActivity(searchIntent);
            break;
        case 1:
        	UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_TAB_HOME_RECOMMEND);
        	if(DiskCache.initStorage()){
        		Intent intent=new Intent(this, RaiderFavoriteActivity.class);
				intent.putExtra("gamename", this.gameName);
				startActivity(intent);
        	}else{
        		showMessage(R.string.raider_favorite_class_string41);
        	}
            break;
        }
	}

	/**
	 * Each call inflates a fresh row; the adapter then fills it through bindView.
	 */
	@Override
	public View createView(int position) {
		return LayoutInflater.from(this).inflate(R.layout.list_item_content, null);
	}

	/**
	 * A null item leaves the row exactly as it was inflated or last bound.
	 */
	@Override
	public void bindView(int index, View view, Object obj) {
		if(obj!=null){
			GameInfo gameInfo=(GameInfo)obj;
			TextView title = (TextView) view.findViewById(R.id.game_title);
			TextView content = (TextView) view.findViewById(R.id.game_content);
        	TextView gameOther = (TextView) view.findViewById(R.id.game_other);
        	
        	ImageView imageShow = (ImageView) view.findViewById(R.id.image_show);
            PaoPaoImageView imgIcon = (PaoPaoImageView) view.findViewById(R.id.image_icon);
            // Entries with a sort order of 1 or more get a round icon loaded from a URL built from
            // the image url and category; the others show a fixed drawable in place of the icon.
            if (gameInfo.getSortOrder() >= 1) {
            	imageShow.setVisibility(View.GONE);
            	imgIcon.setVisibility(View.VISIBLE);
            	//显示图片的代码
            	imgIcon.setCircle(true);
                imgIcon.setPlaceholder(R.drawable.comment_icon_default);
                String url="http://img.raider-images.example:8999/sc_gonglve/"+gameInfo.getImageUrl()+"/"+gameInfo.getCategory();
                imgIcon.loadImage(url, imageLoader);
            } else {
            	imgIcon.setVisibility(View.GONE);
            	imageShow.setVisibility(View.VISIBLE);
            	imageShow.setImageResource(R.drawable.gonglueku_ignore_ad_item_bg);
            }
            title.setText(gameInfo.getGameName());
	        content.setText(gameInfo.getTitle());
	        // Read state is looked up on every bind, because recycled rows may still carry the
	        // colours of another entry.
	        boolean visited=RaiderPrefs.getFlag(this, gameInfo.getSummary());
	        if(visited){
	        	title.setTextColor(resources.getColor(R.color.title_color_visited));
	        	content.setTextColor(resources.getColor(R.color.title_color_visited));
	        }else{
	        	title.setTextColor(resources.getColor(R.color.title_color_normal));
	        	content.setTextColor(resources.getColor(R.color.title_color_normal));
	        }
	        // The source and detail url share one line, separated by two spaces.
	        gameOther.setText(gameInfo.getSource()+"  "+gameInfo.getDetailUrl());
		}
	}

	/**
	 * Always false, and getLayoutId below always returns 0.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public int getLayoutId() {
		return 0;
	}

	/**
	 * Pulling here asks for the next page. With no network and no more stored records, only a
	 * failure message is shown; otherwise moreRequested keeps a second request out until the reply
	 * arrives.
	 */
	@Override
	public void onRefresh() {
		if(!NetworkUtils.isNetworkConnected(RaiderSingleGameActivity.this) && !dataManager.hasMoreRecords()){
			listView.setLoadMoreEnabled(true);
			showMessage(R.string.msg_load_fail);
		}else if(!moreRequested){
			moreRequested=true;
			Integer i=(Integer)dataManager.requestNext();
        	if(null!=i){
        		loadedIds.add(i);
        	}
		}
	}

	/**
	 * Sends a max-id request based on the current largest cid, with the refresh_latest_cid action,
	 * so its reply is handled in that branch of handleIntent. With no network, the failure appears
	 * both in the footer and as a toast.
	 */
	@Override
	public void onLoadMore() {
		if(NetworkUtils.isNetworkConnected(RaiderSingleGameActivity.this)) { 
			loadingView.setVisibility(View.GONE);
			if(!refreshRequested){
				refreshRequested = true;
				Integer i=(Integer) dataManager.requestMaxId(dataManager.getMaxCid(), "action_local_raider_refresh_latest_cid");
				if(null!=i){
	        		loadedIds.add(i);
	        	}
			}
		} else {
			listView.showFooterMessage(R.string.msg_load_fail, delayMillis);	
			listView.setPullRefreshEnabled(true);
			showMessage(R.string.msg_load_fail);
		}
	}

	/**
	 * 处理发送给当前Activity的消息
	 */
	@Override
	public void handleIntent(Intent intent) {
		// Broadcasts that arrive while paused are not shown and skip the base class handling.
		// A reply to this screen's own request still ends its pending refresh or load-more.
		if(!this.resumed && containsId(intent.getIntExtra("netDataId", -1))){
			// Only the flags are reset here, so that after resuming the user can pull or load
			// again; the data in a paused reply is dropped.
			String pausedAction=intent.getAction();
			if("action_local_raider_refresh_latest_cid".equals(pausedAction)){
				refreshRequested=false;
			}else if("action_local_raider_from_net".equals(pausedAction) || "action_local_raider_from_list".equals(pausedAction)){
				moreRequested=false;
			}
		}
		if(this.resumed){
			String action=intent.getAction();
			// The reply to requestLatestCid: a cid array is handed to load, while a null array
			// means the request failed and its status decides what is shown.
			if("action_local_raider_check_latest_cid".equals(action)){
				int netDataId = intent.getIntExtra("netDataId", -1);
				NetResponse netResponse = (NetResponse) intent.getSerializableExtra("netData");
				if (containsId(netDataId)) {
					int[] indexCids =(int[])netResponse.getData();
					if(indexCids!=null){
						Integer i=(Integer)dataManager.load(indexCids);
						if(null!=i){
			        	      this.loadedIds.add(i);
			        	 }
					}else{
						showLatestCidFailure(netResponse.getStatus());
					}
				}
			}else if("action_local_raider_refresh_latest_cid".equals(action)){
				int netDataId = intent.getIntExtra("netDataId", -1);
				NetResponse netResponse = (NetResponse) intent.getSerializableExtra("netData");
				if (containsId(netDataId)) {
					int[] indexCids =(int[])netResponse.getData();
					if(indexCids!=null){
						Integer i=(Integer)dataManager.requestRefresh(indexCids);
						if(null!=i){
			        	      this.loadedIds.add(i);
			        	 }
					}else{
						listView.showFooterMessage(R.string.raider_favorite_refresh_warring_text, delayMillis);
					}
					refreshRequested=false;
				}
			}else if("action_local_raider_from_net".equals(action)){
				int netDataId = intent.getIntExtra("netDataId", -1);
				NetResponse netResponse = (NetResponse) intent.getSerializableExtra("netData");
				if (containsId(netDataId)) {
					listView.setVisibility(View.VISIBLE);
					Object obj=netResponse.getData();
					if(obj!=null){
						int total=this.dataManager.handleResult(obj);
						if(dataManager.isLoaded()){
							showLoadedCount(total);
						}else{
							onListLoaded(total, netResponse.getStatus());
						}
						moreRequested=false;
					}else{
						showEndOfList();
						moreRequested=false;
					}
				}
			}else if("action_local_raider_from_list".equals(action)){
				int netDataId = intent.getIntExtra("netDataId", -1);
				NetResponse netResponse = (NetResponse) intent.getSerializableExtra("netData");
				if (containsId(netDataId)) {
					listView.setVisibility(View.VISIBLE);
					Object obj=netResponse.getData();
					if(obj!=null){
						int total=this.dataManager.handleMoreResult(obj);
						if(dataManager.isLoaded()){
							showLoadedCount(total);
							if (dataManager.canLoadMore()) {
								Integer i=(Integer)dataManager.requestNext();
					        	if(null!=i){
					        		this.loadedIds.add(i);
					        	}
								listFinished = false;
							} else {
								listFinished = true;
							}
						}else{
							listFinished = true;
							onListLoaded(total, netResponse.getStatus());
						}
						moreRequested=false;
					}else{
						showEndOfList();
						moreRequested=false;
					}
					// Runs after the last stored page, when the list started from records:
					// pendingList is cleared first so that onLoadMore runs only once.
					if (pendingList && listFinished) {
						pendingList=false;
						onLoadMore();
					}	
				}	
			}else if ("action_refresh_local_game_raider".equals(action)) {
				int netDataId = intent.getIntExtra("netDataId", -1);
				NetResponse netResponse = (NetResponse) intent.getSerializableExtra("netData");
				if (containsId(netDataId) && netResponse.getData() != null) {
					dataManager.handlePrependResult(netResponse.getData());
					adapter.notifyDataSetChanged();
					itemCount=dataManager.getTotalCount();
					if(itemCount>20){
						listView.showFooterMessage(R.string.game_list_top_end_text, delayMillis);
					}else{
						listView.showFooterMessage(String.format(resources.getString(R.string.game_list_bottom_text), itemCount), delayMillis);
					}
				}
			}
			// The base class sees a broadcast only while this screen is resumed.
			super.handleIntent(intent);
			
		}
	}
	
	/** 处理列表数据加载的结果 **/
	void onListLoaded(int total, DownloadError status) {
		// A positive total shows the list and closes loading with the footer; load-more is then
		// turned off.
		if(total > 0) {
			/*
			 * 加载数据成功之后的数据处理操作
			 */
			if(firstLoad) {
				firstLoad = false;
				loadingView.detach();
				listView.setVisibility(View.VISIBLE);
			}
			
			adapter.notifyDataSetChanged();
			listView.setLoadMoreEnabled(false);
			listView.addFooterView(footerView);
		} else {
			/*
			 * 加载数据失败的处理情况 需要判断各种情况进行相应处理
			 */
			if(firstLoad) {
				// On the first load these five statuses mean no network or a failed transfer, so
				// the retry layout is shown; any other status shows an empty list with the footer.
				if (status == DownloadError.ERR_NO_NETINFO
					|| status == DownloadError.ERR_NETWORK_NOT_CONNECTION
					|| status == DownloadError.ERR_NETWORK_5XX_ERROR 
					|| status == DownloadError.ERR_NET_STREAM_NOT_BE_CREATED 
					|| status == DownloadError.ERR_READ_NET_DATA) {
					
					loadingView.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
				} else {
					loadingView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					listView.setLoadMoreEnabled(false);
					listView.addFooterView(footerView);
				}
			} else {
				// After the first load, an empty result shows a warning toast only when the status
				// is not ERR_NONE.
				if (status != DownloadError.ERR_NONE) {
					showMessage(R.string.raider_favorite_warring_text2);
				}
				listView.setLoadMoreEnabled(false);
				listView.addFooterView(footerView);
			}
		}
	}
	
	/** 处理获取最新cid失败时的状态 **/
	private void showLatestCidFailure(DownloadError status) {
		// The same split as in onListLoaded, with ERR_SERVER_ABORTED also leading to the retry
		// layout here.
		if (firstLoad) {
			if (status == DownloadError.ERR_NO_NETINFO
					|| status == DownloadError.ERR_NETWORK_NOT_CONNECTION
					|| status == DownloadError.ERR_NETWORK_5XX_ERROR
					|| status == DownloadError.ERR_NET_STREAM_NOT_BE_CREATED
					|| status == DownloadError.ERR_READ_NET_DATA 
					|| status == DownloadError.ERR_SERVER_ABORTED) {
				
				loadingView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
			} else {
				loadingView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				listView.setLoadMoreEnabled(false);
				listView.addFooterView(footerView);
			}
		} else {
			listView.setLoadMoreEnabled(false);
			listView.addFooterView(footerView);
		}
	}

	@Override
	public void handleClick(View view) {
		// Only the retry button sends clicks here; onCreate registers this activity as its
		// listener.
		switch (view.getId()) {
		case R.id.retry_button:
			// Retry restores the loading view and sends the newest-cid request again. Its id is
			// recorded through requestLatestCid.
			errorLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.show();
			this.requestLatestCid();
			break;
		}
	}
	
	private void showToast(String string) {
		Toast toast = Toast.makeText(this, string , Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	private void showMessage(int messageId) {
		ToastMaker.showToastRes(this, messageId);
	}
	
	/** 没有更多数据了 **/
	private void showEndOfList(){
		if(firstLoad){
			loadingView.setVisibility(View.GONE);
		}
		// Removing first keeps the footer from being added twice when the end of the list is
		// reached again.
		listView.removeFooterView(footerView);
		listView.addFooterView(footerView);
		listView.setLoadMoreEnabled(false);;
	}
	
	/** 发起数据请求并记录请求id **/
	private void requestLatestCid(){
		// A null id is not stored, so a reply to that request will never pass containsId.
		Integer i=(Integer)dataManager.requestLatestCid();
    	if(null!=i){
    		this.loadedIds.add(i);
    	}
	}
	
	private void showLoadedCount(int total) {//这里的total是结果的条数
		// Worked example: with total 15 on the first load, the loading view is detached, the list
		// shown and the footer reads the bottom text formatted with 15. Unlike onListLoaded,
		// load-more stays on.
		if (firstLoad) {
			firstLoad = false;
			loadingView.detach();
			listView.setVisibility(View.VISIBLE);
		}
		listView.showFooterMessage(String.format(resources.getString(R.string.game_list_bottom_text), total), delayMillis);
		adapter.notifyDataSetChanged(); 
		listView.setLoadMoreEnabled(true);
	}
	
	/** 判断消息是否属于本界面发起的请求 **/
	private boolean containsId(int netDataId){
		// A linear scan over every stored id. A missing extra reads as -1, which matches only if
		// -1 was stored as an id.
		boolean iscontained=false;
		for(int i=0;i < this.loadedIds.size();i++){
			if(netDataId == this.loadedIds.get(i)){
				iscontained=true;
				break;
			}
		}
		return iscontained;
	}
	
	/** 隐藏启动栏 **/
	private void hidelaunchBar() {
		// Collapses the bar by setting its height to zero, so it stays in the layout with its view
		// hierarchy unchanged.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.launchBar.getLayoutParams();
	    params.height = 0;
	    this.launchBar.setLayoutParams(params);
	}
	
	@Override
	protected void onPause() {
		// Cleared before the base class runs, so any broadcast that arrives afterwards gets the
		// paused handling.
		this.resumed = false;
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the presenter and resets the read flags held by RaiderPrefs when the screen
		// goes away.
		UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_TAB_HOME_SEARCH);
		dataManager.release();
		RaiderPrefs.resetReadPrefs();
		System.gc();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Set before the base class resumes, so any broadcast that arrives from then on is handled
		// in full.
		this.resumed = true;
		UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_TAB_SHOP);
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/** 打开游戏的搜索界面 **/
	final void openSearchWeb() {
		// Opens the web search in raider mode, with the game name as the search key and the
		// package name passed along.
		UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_TAB_HOME_LIST);
		final Resources res = MainApplication.getApplicationInstance().getResources();
		Intent intent = new Intent(this, SearchWebAcitvity.class);
		intent.putExtra("GoWeb", true);
		intent.putExtra("Search_Type", SearchAcitvity.TYPE_RAIDER);
		intent.putExtra("currentSearchKey", gameName);
		intent.putExtra("packagename",gamePackage);
		startActivity(intent);
	}
	
}

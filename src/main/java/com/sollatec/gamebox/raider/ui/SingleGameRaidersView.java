/*
 * List screen for one game's raiders, driven by RaiderListPresenter. The view asks the presenter
 * to refresh, search or page, and the presenter answers through the RaiderListView methods such as
 * addItems, showEmpty, showError and the no-data and failure variants. The searching flag decides
 * which presenter call a retry, pull or load-more makes, and keyword holds the last accepted
 * search. A tips footer appears when the list is empty or has no more data. The callback is told
 * before each new search.
 */
package com.sollatec.gamebox.raider.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.endpoints.NetworkUtils;
import com.sollatec.gamebox.main.widget.AutoCompleteTextViewEx;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raiderdialog.RaiderListAdapter;
import com.sollatec.gamebox.raiderdialog.RaiderListPresenter;
import com.sollatec.gamebox.raiderdialog.RaiderListView;
import com.sollatec.gamebox.sui.list.ListEventListener;
import com.sollatec.gamebox.sui.list.XListView;
import com.sollatec.gamebox.sui.view.LoadingView;
import com.sollatec.gamebox.timer.TimerLog;
import com.sollatec.gamebox.timer.ToastManager;

import java.util.List;

import junit.framework.Assert;

public class SingleGameRaidersView extends LinearLayout implements View.OnClickListener,
		RaiderListView, ListEventListener {
	private static final String LOG_TAG = SingleGameRaidersView.class
			.getSimpleName();
	private String gameName;
	private View errorView,retryView;
	private GotoBaiduTipsView tipsView;
	private XListView listView;
	private LoadingView loadingView;
	private RaiderListAdapter adapter;
	private RaiderListPresenter presenter;
	private String keyword;
	private RaiderRefreshCallback callback;
	private final SingleGameRaidersStrings strings=new SingleGameRaidersStrings(this);
	/**
	 * Set by search and cleared by cancelSearch; reloadData, onLoadMore and onRefresh branch on
	 * it.
	 */
	private boolean searching=false;
	public SingleGameRaidersView(Context context,String gameName,RaiderRefreshCallback callback) {
		super(context);
		this.gameName=gameName;
		this.callback=callback;
		init();
	}
	/**
	 * The adapter starts with no items, and the list stays hidden behind the loading view until
	 * addItems or showEmpty reveals it. The refresh is requested last, after every view it may
	 * touch is set up.
	 */
	private void init() {
		inflate(getContext(), 2130903133, this);
		TimerLog.error(LOG_TAG, "RaiderSingleGameActivity: title=" + gameName);
		errorView = findViewById(R.id.error);
		errorView.setVisibility(View.GONE);
		retryView = errorView.findViewById(R.id.retry);
		retryView.setOnClickListener(this);
		loadingView = (LoadingView) findViewById(R.id.loading);
		listView=(XListView)findViewById(R.id.list);
		tipsView =new GotoBaiduTipsView(getContext());
		tipsView.setVisibility(View.GONE);
		adapter = new RaiderListAdapter(getContext(), null);
		// The footer is added before setAdapter, which older ListView versions require for a
		// footer to show.
		listView.addFooterView(tipsView);
		listView.setAdapter(adapter);
		listView.setVisibility(View.GONE);
		listView.setLoadMoreEnabled(true);
		listView.setRefreshEnabled(true);
		listView.setListEventListener(this);
		loadingView.show();
		this.presenter=new RaiderListPresenter(this, gameName, getContext());
		presenter.refresh();
	}
	
	/**
	 * 再次拉取数据。
	 */
	private void reloadData(){
		// Used by the retry button. Without a network only a toast appears and the error view
		// stays. Otherwise the error view is hidden and the last kind of load is repeated: a
		// search with the saved keyword, or a plain refresh.
		if(checkNetwork()){
			errorView.setVisibility(View.GONE);
			if(!searching){
				presenter.refresh();
			}else{
				presenter.search(keyword);
			}
		}
	
	}
	private boolean checkNetwork() {
		boolean available=NetworkUtils.isNetworkConnected(getContext());
		if(!available){
			ToastManager.showMessage(strings.noNetworkText);
			return false;
		}
		return true;
	}
	/**
	 * 设置"搜索更多"提示的点击事件
	 */
	public void setTipsClickListener(OnClickListener listener){
		tipsView.setOnClickListener(listener);
	}
	/**
	 * 提供一个接口，使外部能够注册攻略列表项的点击事件
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	@Override
	public void showError(DownloadError errorType) {
		TimerLog.error(LOG_TAG, "onLoadFail");
		// A host lookup failure or connect timeout shows an empty list with the tips footer; any
		// other error shows the error view with its retry button.
		if (errorType == DownloadError.ERR_NETWORK_UNKNOWN_HOST
				|| errorType == DownloadError.ERR_NETWORK_CONNECT_TIMEOUT) {
			showEmpty();
		} else {
			errorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void addItems(List<GameInfo> summaries, boolean loadNewer) {
		// The presenter must pass a non-empty list; an empty result is expected to arrive through
		// showEmpty instead, and otherwise the assertion throws.
		Assert.assertTrue(summaries!=null&&!summaries.isEmpty());
		TimerLog.error(LOG_TAG, "onLoadSuccess,data size:%d", summaries.size());
		adapter.setItems(summaries);
		loadingView.detach();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshEnabled(true);
		listView.setLoadMoreEnabled(true);
		listView.setVisibility(View.VISIBLE);
		// Only results that are not loadNewer scroll back to the first row; a loadNewer result
		// keeps the current position.
		if (!loadNewer) {
			listView.setSelection(0); // 滑动到顶部
		}
		tipsView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}
	public boolean isSearching(){
		return searching;
	}
	/**
	 * Returns false, changing nothing, when there is no network or the text is empty. Otherwise it
	 * saves the keyword, moves the cursor to its end and sets searching. It then notifies the
	 * callback, hides the list behind the loading view, asks the presenter to search, and returns
	 * true.
	 */
	public boolean search(AutoCompleteTextViewEx searchEditText) {
		if(!checkNetwork())return false;
		// The accepted keyword is kept so that reloadData and load more can repeat the same search.
		String key = searchEditText.getText().toString();
		if(TextUtils.isEmpty(key)){
			ToastManager.showMessage(strings.emptyKeywordText);
			return false;
		}
		keyword = key;
		searchEditText.setInputSelection(keyword.length());
		searching=true;
		callback.onRefresh();
		listView.setVisibility(View.GONE);
		loadingView.show();
		presenter.search(keyword);
		return true;
	}
	public String getKeyword(){
		return keyword;
	}
	@Override
	public void onLoadMore() {
		// Without a network the list's refresh is stopped and nothing is requested. Otherwise the
		// normal list pages through loadNewer, while a search tells the presenter there is no new
		// data.
		if (!checkNetwork()) {
			listView.stopRefresh();
			return;
		}
		if(!searching){
			presenter.loadNewer();
		}else{
			presenter.notifyNoNewData();
		}
	}

	@Override
	public void onRefresh() {
		// The list's refresh gesture maps to loadMore, or to loadMoreSearch while searching.
		if(!searching){
			presenter.loadMore();
		}else{
			presenter.loadMoreSearch();
		}
	}

	/**
	 * keyword is kept; restoreView is asked to bring back the non-search list.
	 */
	public void cancelSearch() {
		searching=false;
		
		presenter.restoreView();
	}

	@Override
	public void showEmpty() {
		TimerLog.error(LOG_TAG, "onDataEmpty");
		// Clearing the items and turning off both paging gestures leaves only the tips footer in
		// the visible list.
		adapter.setItems(null);
		loadingView.detach();
		listView.setLoadMoreEnabled(false);
		listView.setRefreshEnabled(false);
		listView.setVisibility(View.VISIBLE);
		tipsView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showNoNewData() {
		TimerLog.error(LOG_TAG, "onRefreshNoNewData");
		ToastManager.showMessage(strings.noNewDataText);
		listView.stopRefresh();
	}

	@Override
	public void showLoadError() {
		TimerLog.error(LOG_TAG, "onRefreshFail");
		ToastManager.showMessage(strings.loadFailedText);
		listView.stopRefresh();
	}

	@Override
	public void showNoMore() {
		TimerLog.error(LOG_TAG, "onNoMoreData");
		listView.stopLoadMore();
		listView.setLoadMoreEnabled(false);
		tipsView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showLoadMoreError() {
		TimerLog.error(LOG_TAG, "onLoadMoreFail");
		ToastManager.showMessage(strings.loadMoreFailedText);
		listView.stopLoadMore();
		
		
	}
	/**
	 * Only the retry view registers this listener, so any click here means retry.
	 */
	@Override
	public void onClick(View v) {
		reloadData();
	}
}

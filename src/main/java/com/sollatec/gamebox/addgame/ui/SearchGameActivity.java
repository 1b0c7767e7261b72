/*
 * Searches games by keyword and shows the results in a paged list that grows on each refresh.
 * doSearch checks the network and the input, clears the adapter, resets the page to 1 and asks for
 * the first page through requestGames. requestGames sends a request and then advances the page, so
 * onRefresh continues the saved keyword at the next page. Replies come back as the SEARCH_GAME_TAG
 * broadcast, which handleIntent routes to onSearchResult. That method either appends items or
 * shows a not-found tip in the loading view. onCreate also requests a hot game list under
 * HOT_GAME_TAG and schedules a task 200 ms later.
 */
package com.sollatec.gamebox.addgame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.adapter.GameListAdapter;
import com.sollatec.gamebox.addgame.data.HotGameRequester;
import com.sollatec.gamebox.addgame.remote.GameListResult;
import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.notice.image.EnvironmentUtils;
import com.sollatec.gamebox.main.widget.AutoCompleteTextViewEx;
import com.sollatec.gamebox.main.widget.SuggestionSource;
import com.sollatec.gamebox.sui.ToastMaker;
import com.sollatec.gamebox.sui.list.ListEventListener;
import com.sollatec.gamebox.sui.list.XListView;
import com.sollatec.gamebox.sui.view.LoadingView;
import com.sollatec.gamebox.util.PrefStore;

public class SearchGameActivity extends BaseTitleActivity implements
		SuggestionSource, ListEventListener {

	private static final String SEARCH_GAME_TAG = "add_search_game";
	private static final String HOT_GAME_TAG = "add_hot_game";
	private XListView listView;
	private LoadingView loadingView;
	private GameListAdapter gameAdapter;
	AutoCompleteTextViewEx searchInput;
	private LinearLayout container;
	/**
	 * Page for the next request; requestGames increments it after sending, so after doSearch's
	 * first request it holds 2 and the first refresh asks for page 2.
	 */
	private int page = 1;
	/**
	 * Saved only after validation and used by onRefresh; the local of the same name in doSearch is
	 * the raw input.
	 */
	private String keyword = "";
	private HotGameRequester gameLoader;

	private void showToast(int id) {
		ToastMaker.makeToastRes(this, id, Toast.LENGTH_SHORT).showAgain();
	}

	private void onSearchResult(NetResponse response) {
		GameListResult result = (GameListResult) response.getData();
		// The not-found icon and text appear only while the loading view is still attached, which
		// is the case for a first page. An empty later page, after the view was detached, just
		// turns load-more off.
		if (result == null || result.items == null || result.items.size() == 0) {
			listView.setLoadMoreEnabled(false);
			if (loadingView.isAttached()) {
				String tip = getResources().getString(
						R.string.addgame_tip_not_found);
				loadingView.showIconWithText(
						R.drawable.addgame_icon_search_fail, tip);
			}

		} else {
			if (loadingView.isAttached()) {
				loadingView.detach();
			}
			if (result.hasMore) {
				listView.setLoadMoreEnabled(true);
			} else {
				listView.setLoadMoreEnabled(false);
			}
			gameAdapter.addItems(result.items);
			gameAdapter.notifyDataSetChanged();
		}

	}

	private void setListHidden(boolean value) {
		if (value) {
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends the request before incrementing, so the page sent is the current value.
	 */
	private void requestGames(String key) {
		gameLoader.requestSearch(key, SEARCH_GAME_TAG, page);
		page++;
	}

	final void doSearch() {
		String keyword = searchInput.getText().toString();
		// The dropdown is disabled even when validation then rejects the search.
		searchInput.disableDropDown();
		if (!EnvironmentUtils.isNetworkAvailable(this)) {
			showToast(R.string.toast_no_network);
		} else if (TextUtils.isEmpty(keyword)) {
			showToast(R.string.search_game_tips);
		} else {
			listView.requestFocusFromTouch();
			listView.setSelection(0);
			setListHidden(false);
			// A previous successful search detached the loading view, so it is attached to the
			// container again before being shown.
			if (!loadingView.isAttached()) {
				loadingView.attachTo(container);
			}
			loadingView.show();
			// Clearing before the first request keeps old results from mixing with the new ones.
			gameAdapter.clearItems();
			page = 1;
			this.keyword = keyword;
			requestGames(keyword);
		}

	}

	@Override
	public void handleIntent(Intent intent) {
		if (SEARCH_GAME_TAG.equals(intent.getAction())) {
			onSearchResult((NetResponse) intent.getSerializableExtra("netData"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_game);
		getWindow().setBackgroundDrawableResource(
				R.drawable.screen_background_black);
		setTitle("搜索");
		listView = (XListView) findViewById(R.id.search_game_list_games);
		container = (LinearLayout) findViewById(R.id.search_game_container);
		searchInput = (AutoCompleteTextViewEx) findViewById(R.id.search_game_edit_search);
		searchInput.setSuggestionProvider(this);
		setListHidden(false);
		loadingView = new LoadingView(this);
		loadingView.setBackgroundColor(getResources().getColor(
				R.color.color_transparent));
		searchInput.init(getWindow(), new SearchGameActivityCallback(this));
		searchInput.performClick();
		searchInput.setHintResource(R.string.prompt_search_any_game);
		registerActions(SEARCH_GAME_TAG);
		gameLoader = new HotGameRequester();
		gameLoader.requestHotGameList(HOT_GAME_TAG, 1);
		gameAdapter = new GameListAdapter(this, null);
		listView.setAdapter(gameAdapter);
		addDownloadListener(gameAdapter);
		listView.setListEventListener(this);
		searchInput.requestInputFocus();
		Handler handler = new Handler();
		// Runs SearchGameRefreshTask on a Handler created on this thread, 200 ms after creation.
		handler.postDelayed(new SearchGameRefreshTask(this), 200);

	}

	@Override
	public void onTitleItemClick(View view, int position) {
		switch (position) {
		case 0:
			startActivity(new Intent(this, AddLocalGameActivity.class));
			break;
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		requestGames(keyword);
	}

	/**
	 * Reads the same game history that onSelect writes and that SearchAcitvity uses in net mode.
	 */
	@Override
	public String[] getItems() {
		return PrefStore.getGameHistory(this);
	}

	@Override
	public void onSelect(String input) {
		PrefStore.addToGameHistory(this, input);
	}

	@Override
	public int getLayoutId() {
		return 12349;
	}

}

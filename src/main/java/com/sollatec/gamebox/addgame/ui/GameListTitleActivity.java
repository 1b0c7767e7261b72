/*
 * Shows a paged list of games matching the title passed in the starting intent. Requests go
 * through HotGameRequester, and each page comes back as the ACTION_GAME_LIST_DATA broadcast, which
 * handleIntent routes to onDataLoaded. onCreate registers that action before it asks for page 1,
 * so the first reply is caught. The first successful page creates and installs the adapter, later
 * pages are appended to it, and each successful page detaches the loading view. A refresh advances
 * the page counter and requests the next page for the same title.
 */
package com.sollatec.gamebox.addgame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.adapter.GameListAdapter;
import com.sollatec.gamebox.addgame.data.HotGameRequester;
import com.sollatec.gamebox.addgame.remote.GameListResult;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.sui.list.ListEventListener;
import com.sollatec.gamebox.sui.list.XListView;
import com.sollatec.gamebox.sui.view.LoadingView;

public class GameListTitleActivity extends BaseTitleActivity implements
		ListEventListener {
	public static final String EXTRA_TITLE = "title";
	public static final String ACTION_GAME_LIST_DATA = "GameList_Data";
	private XListView listView;
	private String title;
	private LoadingView loadingView;
	private GameListAdapter adapter;
	private HotGameRequester loader;
	/**
	 * Page of the latest request; starts at 1 and onRefresh increments it before asking again, so
	 * the first refresh requests page 2.
	 */
	private int page = 1;

	/**
	 * A null payload leaves the loading view attached in its failed state and turns load-more off.
	 * A non-null one sets load-more from hasMore.
	 */
	private void onDataLoaded(NetResponse response) {
		GameListResult result = (GameListResult) response.getData();
		if (result == null) {
			loadingView.showLoadFailed();
			listView.setLoadMoreEnabled(false);

		} else {
			if (result.hasMore) {
				listView.setLoadMoreEnabled(true);
			} else {
				listView.setLoadMoreEnabled(false);
			}
			// The adapter is built lazily from the first page's items; it is also registered for
			// download updates there.
			if (adapter == null) {
				adapter = new GameListAdapter(this, result.items);
				addDownloadListener(adapter);
				listView.setAdapter(adapter);
			} else {
				adapter.addItems(result.items);
				adapter.notifyDataSetChanged();
			}
			loadingView.detach();
		}
	}

	@Override
	public void handleIntent(Intent intent) {
		if (ACTION_GAME_LIST_DATA.equals(intent.getAction())) {
			onDataLoaded((NetResponse) intent.getSerializableExtra("netData"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamelist_title_list);
		Intent intent = getIntent();
		title = intent.getStringExtra(EXTRA_TITLE);
		setTitle(title);
		listView = (XListView) findViewById(R.id.list_get_all_games);
		listView.setListEventListener(this);
		loadingView = new LoadingView(this);
		loadingView.attachTo(listView);
		setTitleButtonResource(R.drawable.icon_title_bar_button_search);
		registerActions(ACTION_GAME_LIST_DATA);
		loader = new HotGameRequester();
		loader.requestSearch(title, ACTION_GAME_LIST_DATA, page);

	}

	@Override
	public void handleClick(View v) {
	}

	@Override
	public void onTitleItemClick(View view, int position) {
		switch (position) {
		case 0:
			Intent intent = new Intent(this, SearchAcitvity.class);
			intent.putExtra(SearchAcitvity.EXTRA_SEARCH_TYPE, SearchAcitvity.TYPE_NET);
			startActivity(intent);
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return 22587;
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {
		// The counter advances before the request, and the title stays the one from the intent.
		page++;
		loader.requestSearch(title, ACTION_GAME_LIST_DATA, page);
	}

}

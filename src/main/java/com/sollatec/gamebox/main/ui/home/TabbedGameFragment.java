/*
 * Two-tab game browser in which TabModel asks this fragment, as its ViewFactory, to build each
 * page. Page 0 is a hot-game grid that registers action_get_hot_game and requests page 1, showing
 * a LoadingView until the intent arrives. Page 1 is a two-column category grid built from
 * GameDataSource. handleIntent handles only that action and does not pass intents on to the tab
 * activity.
 */
package com.sollatec.gamebox.main.ui.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.adapter.AppGridAdapter;
import com.sollatec.gamebox.addgame.adapter.CategoryGridAdapter;
import com.sollatec.gamebox.addgame.data.GameDataSource;
import com.sollatec.gamebox.addgame.data.HotGameRequester;
import com.sollatec.gamebox.addgame.remote.GameListResult;
import com.sollatec.gamebox.sui.view.LoadingView;
import com.sollatec.gamebox.sui.view.SuiTabLayout;
import com.sollatec.gamebox.sui.view.TabModel;
import com.sollatec.gamebox.sui.view.ViewFactory;

public class TabbedGameFragment extends BaseTabFragment implements ViewFactory{
	private static final String ACTION_GET_HOT_GAME = "action_get_hot_game";

	private SuiTabLayout tabLayout;
	private TabModel pagerAdapter;

	private GameDataSource dataSource;

	// hot game
	private AppGridAdapter hotAdapter;
	private LoadingView loadingView;
	private GridView hotGrid;
	private HotGameRequester requestHelper;

	private GridView recommendGrid;
	private CategoryGridAdapter recommendAdapter;

	@Override
	protected void initView() {
		super.initView();
		setContentLayout(R.layout.flatted_game_fragment);
		// Called with no ids, so the varargs array is empty rather than null.
		setTabIds();

		dataSource = new GameDataSource();
		tabLayout = (SuiTabLayout) findView(R.id.pager_title_strip);
		// The tab titles follow page order, with hot games at index 0 and recommendations at index
		// 1, matching createView.
		pagerAdapter = new TabModel(this, getString(R.string.tab_hot_game), getString(R.string.tab_recommend_game));
		tabLayout.setAdapter(pagerAdapter);

		requestHelper = new HotGameRequester();
	}

	@Override
	public View createView(int index) {
		// Indices other than 0 and 1 return null.
		View view = null;
		if (index == 0) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_fragment, null);
			hotGrid = (GridView) view.findViewById(R.id.androidGrid);

			loadingView = new LoadingView(getActivity());
			loadingView.attachTo(hotGrid);
			registerActions(ACTION_GET_HOT_GAME);
			requestHelper.requestHotGameList(ACTION_GET_HOT_GAME, 1);
		} else if(index == 1){
			view = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_fragment, null);
			recommendGrid = (GridView) view.findViewById(R.id.androidGrid);
			recommendGrid.setNumColumns(2);
			recommendAdapter = new CategoryGridAdapter(getActivity(), dataSource.createCategoryItems());
			recommendGrid.setAdapter(recommendAdapter);
		}
		return view;
	}

	@Override
	public void onViewClick(View v) {
		int id = v.getId();
		switch (id) {
		}
	}

	@Override
	public void handleIntent(Intent intent) {
		String action = intent.getAction();
		if (ACTION_GET_HOT_GAME.equals(action)) {
			onHotGameData(intent);
		}
	}

	private void onHotGameData(Intent intent) {
		NetResponse resp = (NetResponse) intent.getSerializableExtra("netData");
		GameListResult result = (GameListResult) resp.getData();
		// A null result leaves the grid without an adapter and switches the loading view to its
		// failure state.
		if (result == null) {
			loadingView.showLoadFailed();
			return;
		}

		loadingView.detach();
		// The adapter is built once, from the first non-null result. Its item list is used as is,
		// without filtering or padding, and the adapter is registered for download callbacks
		// before it is attached.
		if (hotAdapter == null) {
			hotAdapter = new AppGridAdapter(getActivity(), result.items);
			registerDownloadListener(hotAdapter);
			hotGrid.setAdapter(hotAdapter);
		}
	}

	@Override
	public void onTitleItemClick(View parent, int index) {
		switch (index) {
			default:
				break;
		}
	}
}

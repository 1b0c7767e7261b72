/*
 * Runs a keyword search in one of two modes chosen at creation, sends each request with an action
 * string, and renders the broadcast reply that handleIntent routes back by that action. doSearch
 * checks the network and the input, resets paging to 1, clears the shown results and fires the
 * first request. onRefresh then increments the page and repeats the request with the stored
 * searchKey. In raider mode a footer that opens a web search is shown once results run out, and a
 * key returned from the web screen is put in the input and searched again. onSelect and getItems
 * keep and read a separate suggestion history per mode.
 */
package com.sollatec.gamebox.addgame.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.adapter.GameListAdapter;
import com.sollatec.gamebox.addgame.data.HotGameRequester;
import com.sollatec.gamebox.addgame.remote.GameListResult;
import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.notice.image.EnvironmentUtils;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.widget.AutoCompleteTextViewEx;
import com.sollatec.gamebox.main.widget.SuggestionSource;
import com.sollatec.gamebox.raider.adapter.RaiderGroupAdapter;
import com.sollatec.gamebox.raider.strategy.SearchResults;
import com.sollatec.gamebox.raider.ui.RaiderFavoriteActivity;
import com.sollatec.gamebox.sui.ToastMaker;
import com.sollatec.gamebox.sui.list.ListEventListener;
import com.sollatec.gamebox.sui.list.XListView;
import com.sollatec.gamebox.sui.view.LoadingView;
import com.sollatec.gamebox.util.PrefStore;

import java.util.ArrayList;

/**
 * One search screen with two modes, chosen by EXTRA_SEARCH_TYPE: TYPE_NET uses HotGameRequester
 * and GameListAdapter; TYPE_RAIDER uses SearchResults and RaiderGroupAdapter. TYPE_LOCAL and TYPE_RAIDER
 * are both 1, so a value of 1 always takes the raider branch.
 */
public class SearchAcitvity extends BaseTitleActivity implements
		SuggestionSource, ListEventListener {
	public static final String EXTRA_SEARCH_TYPE = "Search_Type";
	public static final int TYPE_RAIDER = 1;
	public final static int TYPE_NET = 0;
	public static final int TYPE_LOCAL = 1;
	public static final String EXTRA_GO_WEB = "GoWeb";
	public static final String EXTRA_CURRENT_SEARCH_KEY = "currentSearchKey";
	public static final String EXTRA_PACKAGE_NAME = "packagename";
	public static final String EXTRA_PREFIX = "prefix";
	public static final String EXTRA_TITLE = "title";
	/**
	 * Key of the query being paged; doSearch sets it only after validation and onRefresh reuses
	 * it, so it stays null until the first accepted search.
	 */
	private String searchKey;
	private XListView listView;
	private String title;
	private Button searchButton;
	private View clearButton;
	private GameListAdapter gameAdapter;
	private AutoCompleteTextViewEx searchInput;
	private HotGameRequester gameLoader;
	private Context appContext;
	private LoadingView loadingView;
	private RaiderGroupAdapter raiderAdapter;

	private SearchResults raiderLoader;

	/**
	 * Read from EXTRA_SEARCH_TYPE with TYPE_RAIDER as the default. A value other than 0 or 1
	 * matches no case in onCreate, so neither loader nor adapter is created.
	 */
	private int searchType;
	String packageName;
	/**
	 * onCreate turns a missing extra into the empty string. That empty value titles the screen
	 * from a plain resource and enables suggestions in initSearchBar.
	 */
	String prefix = "";
	View footerView;
	/**
	 * doSearch resets this to 1 and onRefresh increments it before each request, so the first
	 * refresh after a search asks for page 2.
	 */
	private int page = 1;
	String currentKey = " ";
	private String searchUrlPrefix = "http://www.baidu.com/s?wd=";

	/**
	 * raiderLoader holds the results that raiderAdapter shows, so each page is appended there and
	 * the adapter is only notified. Both branches make the list visible. When no further page is
	 * expected, load-more is turned off and the footer is added; doSearch removes it before the
	 * next query.
	 */
	private void onRaiderResult(NetResponse response) {
		ArrayList items = (ArrayList) response.getData();
		if (items != null && items.size() > 0) {
			listView.setSelection(0);
			raiderLoader.appendResults(items);
			raiderAdapter.notifyDataSetChanged();
			if (raiderLoader.hasMore()) {
				listView.setLoadMoreEnabled(true);
			} else {
				listView.setLoadMoreEnabled(false);
				listView.addFooterView(footerView);
			}
			listView.setVisibility(View.VISIBLE);
		} else {

			raiderLoader.appendResults(items);
			raiderAdapter.notifyDataSetChanged();
			listView.setLoadMoreEnabled(false);
			listView.setVisibility(View.VISIBLE);
			listView.addFooterView(footerView);

		}

	}

	/**
	 * A null or itemless result only turns load-more off and shows the list. Items already in the
	 * adapter are kept, so an empty later page does not wipe earlier ones.
	 */
	private void onGameResult(NetResponse response) {
		GameListResult result = (GameListResult) response.getData();
		if (result == null || result.items == null || result.items.size() == 0) {
			listView.setLoadMoreEnabled(false);
			listView.setVisibility(View.VISIBLE);
		} else {
			if (result.hasMore) {
				listView.setLoadMoreEnabled(true);
			} else {
				listView.setLoadMoreEnabled(false);
			}
			gameAdapter.addItems(result.items);
			listView.setSelection(0);
			gameAdapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Needs prefix already read: a non-empty prefix turns off history suggestions and disallows
	 * empty input, and an empty prefix allows both.
	 */
	private void initSearchBar() {
		searchInput = (AutoCompleteTextViewEx) findViewById(R.id.text_search_search_input);
		clearButton = findViewById(R.id.btn_clear_search);
		searchInput.init(getWindow(), new SearchAcitvityCallback(this));
		if (!TextUtils.isEmpty(prefix)) {
			searchInput.setSuggestionsEnabled(false);
			searchInput.setAllowEmpty(false);
		} else {
			searchInput.setSuggestionsEnabled(true);
			searchInput.setAllowEmpty(true);
		}
		searchInput.setSuggestionProvider(this);
	}

	private void onAdsReceived() {

	}

	@Override
	public void handleIntent(Intent intent) {
		// The loading view is hidden and detached for every received action, ads included, before
		// the action is matched.
		loadingView.setVisibility(View.GONE);
		loadingView.detach();
		String action = intent.getAction();
		if ("netdata".equals(action)) {
			// Each result closes the suggestion dropdown and disables it.
			searchInput.disableDropDown();
			searchInput.dismissDropDown();
			onGameResult((NetResponse) intent.getSerializableExtra("netData"));
		}
		if ("ads".equals(action)) {
			onAdsReceived();
		}
		if ("raider".equals(action)) {
			searchInput.disableDropDown();
			searchInput.dismissDropDown();
			onRaiderResult((NetResponse) intent.getSerializableExtra("netData"));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The application context is taken before super.onCreate. It is used for the title format
		// string and for every PrefStore history call.
		appContext = MainApplication.getApplicationInstance();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_acitvity_list);
		getWindow().setBackgroundDrawableResource(
				android.R.drawable.screen_background_dark_transparent);
		Intent intent = getIntent();
		title = intent.getStringExtra(EXTRA_TITLE);
		listView = (XListView) findViewById(R.id.list_get_all_games);
		listView.setListEventListener(this);
		loadingView = (LoadingView) findViewById(R.id.loading_search_activity_loader);
		intent = getIntent();
		prefix = intent.getStringExtra(EXTRA_PREFIX);
		this.packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
		if (prefix == null) {
			prefix = "";
			setTitleRes(R.string.raider_search_edirect);
		} else {
			// With a prefix, the title is the raider_search_title format string filled with that
			// prefix.
			setTitle(String.format(appContext
					.getString(R.string.raider_search_title), prefix));
		}
		searchType = intent.getIntExtra(EXTRA_SEARCH_TYPE, TYPE_RAIDER);
		boolean goWeb = intent.getBooleanExtra(EXTRA_GO_WEB, false);
		// Must come before the mode switch, because the raider branch sets the hint on
		// searchInput.
		initSearchBar();
		switch (searchType) {
		case TYPE_NET:
			registerActions("netdata");
			gameLoader = new HotGameRequester();
			gameAdapter = new GameListAdapter(this, null);
			listView.setAdapter(gameAdapter);
			addDownloadListener(gameAdapter);
			break;
		case TYPE_RAIDER:
			searchInput.setHintResource(R.string.raider_search_hint);
			registerActions("raider");
			raiderLoader = new SearchResults();
			raiderAdapter = new RaiderGroupAdapter(new GameItemRenderer(this),
					raiderLoader);
			// The footer is inflated without a parent and is not added here; onRaiderResult adds
			// it once results run out.
			footerView = LayoutInflater.from(this).inflate(
					R.layout.no_more_search, null);
			footerView.setTag(R.id.tag_loading_data, true);
			listView.initLoadMore();
			listView.setAdapter(raiderAdapter);
			listView.setLoadMoreEnabled(true);
			listView.setOnItemClickListener(new SearchItemClickListener(this));
			footerView.setOnClickListener(new OpenWebSearchListener(this));
			// With goWeb, the web search screen opens immediately with request code 1, receiving
			// the prefix, the incoming search key and the package name.
			if (goWeb) {
				Intent open = new Intent(this, SearchWebAcitvity.class);
				open.putExtra(EXTRA_PREFIX, prefix);
				open.putExtra(EXTRA_SEARCH_TYPE, SearchAcitvity.TYPE_RAIDER);
				open.putExtra(EXTRA_CURRENT_SEARCH_KEY,
						intent.getStringExtra(EXTRA_CURRENT_SEARCH_KEY));
				open.putExtra(SearchAcitvity.EXTRA_PACKAGE_NAME, packageName);
				startActivityForResult(open, 1);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful reply to request code 1 is handled. Its key replaces the input text
		// and a fresh search runs, which resets paging.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			currentKey = data.getStringExtra(EXTRA_CURRENT_SEARCH_KEY);
			searchInput.setInputText(currentKey);
			doSearch();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void handleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear_search:
			searchInput.setInputText("");
			clearButton.setVisibility(View.GONE);
			break;
		case R.id.btn_do_search:
			// Hides the keyboard using the focused view's window token before searching.
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			doSearch();
			break;
		}
	}

	@Override
	public void onTitleItemClick(View view, int position) {
		// Position 0 closes the screen. Position 1 opens favourites, passing the prefix under
		// "gamename".
		switch (position) {
		case 0:
			finish();
			break;
		case 1:
			Intent intent = new Intent(this, RaiderFavoriteActivity.class);
			intent.putExtra("gamename", prefix);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onSelect(String input) {
		// Stores the chosen text in the history of the current mode; getItems reads from the same
		// store, so suggestions stay per mode.
		switch (searchType) {
		case TYPE_NET:
			PrefStore.addToGameHistory(appContext, input);
			break;
		case TYPE_RAIDER:
			PrefStore.addToRaiderHistory(appContext, input);
			break;
		default:
			PrefStore.addToHistory(appContext, input);
		}
	}

	@Override
	public int getLayoutId() {
		return 22589;
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		// The saved searchKey is reused instead of the current input, so text edited but not
		// searched does not change the query being paged.
		page++;
		if (searchType == TYPE_NET) {
			gameLoader.requestSearch(searchKey, "netdata", page);
		} else {
			raiderLoader.search(prefix, searchKey, "raider",
					page);
		}
	}

	public void doSearch() {
		// Both checks return early with a toast, leaving the shown results, page and searchKey as
		// they were.
		if (!EnvironmentUtils.isNetworkAvailable(this)) {
			ToastMaker.makeToastRes(this, R.string.toast_no_network, Toast.LENGTH_SHORT)
					.showAgain();
			return;
		}
		String key = searchInput.getText().toString();
		if (key == null || key.equals("")) {
			ToastMaker.makeToastRes(this, R.string.search_game_tips, Toast.LENGTH_SHORT)
					.showAgain();
			return;
		}
		searchKey = key;
		searchInput.setInputSelection(searchKey.length());
		loadingView.show();
		loadingView.setVisibility(View.VISIBLE);
		page = 1;
		currentKey = searchInput.getText().toString();
		listView.setSelection(0);
		// Load-more stays off until the first reply sets it from the result.
		listView.setLoadMoreEnabled(false);
		switch (searchType) {
		case TYPE_NET:
			gameAdapter.clearItems();
			// The first net page goes through requestSearchLegacy, while later pages from
			// onRefresh go through requestSearch.
			gameLoader.requestSearchLegacy(searchKey, "netdata",
					page);
			break;
		case TYPE_RAIDER:
			listView.setSelection(0);
			// Old results are cleared and the adapter notified before the request, so they vanish
			// at once. Removing the footer lets onRaiderResult add it again only when the new
			// results end.
			raiderLoader.resetItems();
			raiderAdapter.notifyDataSetChanged();
			raiderLoader.search(prefix, searchKey, "raider",
					page);
			listView.removeFooterView(footerView);
			break;
		}

	}

	@Override
	public String[] getItems() {
		switch (searchType) {
		case TYPE_NET:
			return PrefStore.getGameHistory(appContext);
		case TYPE_RAIDER:
			return PrefStore.getRaiderHistory(appContext);
		default:
			return PrefStore.getHistory(appContext);
		}
	}

}

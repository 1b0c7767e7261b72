/*
 * Shows search-engine results in a SuiWebView for a key passed in the intent, with toolbar actions
 * to collect or recommend the page being viewed. onCreate reads the key, prefix, package name and
 * search type, then loads a query built from them. SearchWebViewCallback keeps the back/forward
 * and collect/recommend buttons in step with each page. Collecting stores the page in
 * FavoriteManager by title and uploads it, while recommending only uploads; server replies come
 * back through handleIntent under the action names registered in onCreate. A new search typed here
 * is not loaded in place but handed back to the caller as the activity result.
 */
package com.sollatec.gamebox.addgame.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.DataMgrr.NameValue;
import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.addgame.data.HotGameRequester;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.notice.image.EnvironmentUtils;
import com.sollatec.gamebox.endpoints.NetworkUtils;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;
import com.sollatec.gamebox.main.widget.AutoCompleteTextViewEx;
import com.sollatec.gamebox.raider.strategy.FavoriteManager;
import com.sollatec.gamebox.raider.strategy.SearchResults;
import com.sollatec.gamebox.sui.LoadingDialog;
import com.sollatec.gamebox.sui.ToastMaker;
import com.sollatec.gamebox.sui.view.SuiWebView;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SearchWebAcitvity extends BaseTitleActivity {
	public static final String TITLE_KEY = "title";

	/**
	 * Package-private, like the two buttons below, so that SearchWebViewCallback and the fade
	 * runnables can reach them.
	 */
	SuiWebView mWebView;
	ImageButton mRecommendButton_search_webView;
	ImageButton mCollectButton_search_webView;
	private ImageButton mSearchButton2_edittext;
	private AutoCompleteTextViewEx mAutoCompleteTextView;
	private View mClearbutton_edittext;
	private int searchType;
	/**
	 * Replaced in onCreate by the "currentSearchKey" extra, and again in submitSearch.
	 */
	private String currentSearchKey = " ";
	private String searchPrefix;

	/**
	 * The query start; loadGameSearch and loadStrategySearch append the prefix, key and a suffix
	 * directly to it.
	 */
	String baseSearchUrl = "http://www.baidu.com/s?wd=";

	private LoadingDialog mLoadingDialog;
	private SearchResults mWebSearchSource;
	private HotGameRequester mGameSearchSource;
	/**
	 * Matches http or https URLs that contain the results domain followed later by "s?", such as
	 * baseSearchUrl plus any key. Collect and recommend are turned off on pages it matches.
	 */
	Pattern baiduUrlPattern = Pattern.compile("^http.*\\.baidu\\.com.*s\\?.*");

	/**
	 * Starts as a results URL, so the first onPageStarted treats the previous page as a results
	 * page and leaves the buttons as onCreate set them.
	 */
	String lastPageUrl = "http://www.baidu.com/s?wd=";
	Context appContext;
	private String packageName;
	/**
	 * Keyed by page title; SearchWebViewCallback reads it to pick the collect icon.
	 */
	FavoriteManager mGameCollectionStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		appContext = MainApplication.getApplicationInstance();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_webview);
		mWebView = (SuiWebView) findViewById(R.id.search_webview);
		setTitleButtonResource(R.drawable.arrow_left_selector);

		// 收藏推荐工具条
		mCollectButton_search_webView = (ImageButton) findViewById(R.id.search_webview_collecte_button_edittext);
		mCollectButton_search_webView.setOnClickListener(this);
		mRecommendButton_search_webView = (ImageButton) findViewById(R.id.search_webview_recommend_button_edittext);
		mRecommendButton_search_webView.setOnClickListener(this);

		mGameCollectionStore = new FavoriteManager(appContext, null);

		// Both buttons stay disabled until SearchWebViewCallback sees a page that is not a results
		// page.
		mRecommendButton_search_webView.setEnabled(false);
		mCollectButton_search_webView.setEnabled(false);

		mWebView.setWebListener(new SearchWebViewCallback(this));
		initSearchView();
		Intent intent = getIntent();
		packageName = intent.getStringExtra("packagename");
		// A missing extra defaults to a strategy search.
		searchType = intent.getIntExtra("Search_Type", SearchAcitvity.TYPE_RAIDER);
		searchPrefix = intent.getStringExtra("prefix");
		if (searchPrefix == null)
			searchPrefix = "";
		currentSearchKey = intent.getStringExtra("currentSearchKey");
		setTitle(getString(R.string.search_web_title) + currentSearchKey);
		if (!TextUtils.isEmpty(currentSearchKey))
			mAutoCompleteTextView.setInputText(currentSearchKey);
		// Only TYPE_NET and TYPE_RAIDER load a page; any other type leaves the web view without a
		// loaded page.
		switch (searchType) {
		case SearchAcitvity.TYPE_NET:
			mGameSearchSource = new HotGameRequester();
			loadGameSearch();
			break;

		case SearchAcitvity.TYPE_RAIDER:
			mWebSearchSource = new SearchResults();
			loadStrategySearch();
			break;

		default:
			break;
		}
		// These names match the tags that uploadSearchResult sends, so the server's replies reach
		// handleIntent.
		registerActions(new String[] { "action_recommend_upload_baidu_page_feedback", "action_fav_upload_baidu_page_feedback" });
	}

	@Override
	public void handleIntent(Intent intent) {
		if (mLoadingDialog != null)
			mLoadingDialog.dismiss();
		String action = intent.getAction();
		if ("ads".equals(action)) {
			handleAds();
		} else if (action.equals("action_recommend_upload_baidu_page_feedback")) {
			int dataId = intent.getIntExtra("netDataId", -1);
			NetResponse netData = (NetResponse) intent.getSerializableExtra("netData");
			// msg stays "0" unless the intent's netDataId equals the response code, in which case
			// the response data is used and null data ends handling. For example, id 7, code 7 and
			// data "1" show the recommend toast, while id 7 and code 3 keep "0" and show nothing.
			String msg = "0";
			if (dataId == netData.getCode()) {
				msg = (String) netData.getData();
				if (msg == null) {
					return;
				}
			}
			if (msg.equals("1")) {
				showToast(R.string.recommend_toast);
			}

		} else if (action.equals("action_fav_upload_baidu_page_feedback")) {
			int dataId = intent.getIntExtra("netDataId", -1);
			NetResponse netData = (NetResponse) intent.getSerializableExtra("netData");
			String msg = "0";
			if (dataId == netData.getCode()) {
				msg = (String) netData.getData();
				if (msg == null) {
					return;
				}
			}
		}
	}

	@Override
	public void onTitleItemClick(View view, int index) {
		reloadPage(view);
	}

	@Override
	public void handleClick(View v) {
		switch (v.getId()) {
		case R.id.search_webview_collecte_button_edittext:
			collectCurrentPage();
			break;
		case R.id.search_webview_recommend_button_edittext:
			recommendCurrentPage();
			break;
		case R.id.search_clearButton2_edittext:
			mAutoCompleteTextView.setInputText("");
			// The clear button is hidden once the field has been emptied.
			mClearbutton_edittext.setVisibility(View.GONE);
			break;
		case R.id.search_search_button2_edittext:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before submitSearch, which may finish the activity.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			submitSearch();
			break;

		default:
			break;
		}
	}

	/**
	 * Toggles the current page in the favorites store, keyed by its title or, when there is no
	 * title, by its URL. Results pages and a null URL are ignored. Adding stores the prefix as the
	 * entry's label, or the key if the prefix is empty, along with the URL and package name, then
	 * uploads the page. Removing only updates the icon and shows a toast. For example, prefix ""
	 * and key "abc" store the page under label "abc".
	 */
	private void collectCurrentPage() {
		// 收藏当前页面
		String originalUrl = mWebView.getUrl();
		String title = mWebView.getTitle();
		title = title == null ? originalUrl : title;
		boolean isBaidusPage = originalUrl != null ? baiduUrlPattern.matcher(originalUrl).matches() : false;

		if (originalUrl != null && !isBaidusPage) {
			if (mGameCollectionStore.containsTitle(title)) {// 当前页面已收藏
				mGameCollectionStore.removeFavorite(title);
				mCollectButton_search_webView.setImageResource(R.drawable.collect_button_selector);
				showToast(R.string.not_collect_complete_toast);

			} else {
				String msg = TextUtils.isEmpty(searchPrefix) ? currentSearchKey : searchPrefix;
				mCollectButton_search_webView.setImageResource(R.drawable.collected_button_selector);
				mGameCollectionStore.addFavorite(msg, title, "0", originalUrl, packageName);
				showToast(R.string.collect_complete_toast);

				// 将关键字和当前页面信息送往服务器
				uploadSearchResult(currentSearchKey, "http://pis.gamehub.example/GameClosestool/basic/addusercollection.action", "action_fav_upload_baidu_page_feedback");

			}

		}
	}

	/**
	 * Sends the current page's URL and title to favUrl, tagged with action, only when a network is
	 * connected. The game name is found by scanning installed games in order, checking the key
	 * before the title for each game. If the key contains a label, the whole key is sent; if the
	 * page title contains a label, that label is sent; with no match or a null key, a single space
	 * is sent. For example, key "foo tips" with "foo" installed sends "foo tips", and key "tips"
	 * on a page titled "Foo Guide" with label "Foo" sends "Foo".
	 */
	private void uploadSearchResult(String currentSearchKey, String favUrl, String action) {
		if (NetworkUtils.isNetworkConnected(appContext)) {
			String gameName = currentSearchKey;
			if (currentSearchKey != null) {
				boolean contain = false;
				for (AppEntry localGame : GameManager.copyGames()) {
					if (currentSearchKey.contains(localGame.getLabel())) {
						contain = true;
						gameName = currentSearchKey;
						break;
					} else if (mWebView.getTitle() != null && mWebView.getTitle().contains(localGame.getLabel())) {
						contain = true;
						gameName = localGame.getLabel();
						break;
					}
				}
				if (!contain) {
					gameName = " ";
				}
			} else {
				gameName = " ";
			}
			DataManager dataManager = new DataManager();
			ArrayList<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("gamename", gameName));
			params.add(new NameValue("url", mWebView.getUrl()));
			params.add(new NameValue("seacontent", mWebView.getTitle()));

			DataRequest dataRequest = new DataRequest();
			dataRequest.setNetAction(favUrl);
			dataRequest.setParams(params);
			dataManager.executeRequestWithTag(dataRequest, null, true, action);
		}
	}

	/**
	 * Uploads the current page as a recommendation. Results pages and a null URL are ignored, and
	 * with no network only a toast is shown; the server's confirmation arrives in handleIntent.
	 */
	private void recommendCurrentPage() {
		// 推荐当前页面
		String url = mWebView.getUrl();
		/* 刚挑到百度首页时用户点击推荐按钮，无任何反应 */
		boolean isBaidusPage = url != null ? baiduUrlPattern.matcher(url).matches() : false;

		if (url != null && !isBaidusPage) {
			if (NetworkUtils.isNetworkConnected(appContext)) {
				/* 上传当前页面信息到后台服务器 */
				uploadSearchResult(currentSearchKey, "http://pis.gamehub.example/GameClosestool/basic/adduserrecommend.action", "action_recommend_upload_baidu_page_feedback");
			} else
				showToast(R.string.recommend_no_net_toast);
		}
	}

	/**
	 * Called on each SearchWebViewCallback event, so each button's enabled state and image follow
	 * the web view's history.
	 */
	final void updateNavButtons() {
		// 根据当前url给 前进 后退 按钮enabled状态赋值
		if (mWebView.canGoForward()) {
			ImageButton searchWebViewForward = (ImageButton) findViewById(R.id.search_webview_forward);
			searchWebViewForward.setEnabled(true);
			searchWebViewForward.setImageResource(R.drawable.search_webview_forward_enable);
		} else {
			ImageButton searchWebViewForward = (ImageButton) findViewById(R.id.search_webview_forward);
			searchWebViewForward.setEnabled(false);
			searchWebViewForward.setImageResource(R.drawable.search_webview_forward_disable);
		}
		if (mWebView.canGoBack()) {
			ImageButton searchWebViewBack = (ImageButton) findViewById(R.id.search_webview_goback);
			searchWebViewBack.setEnabled(true);
			searchWebViewBack.setImageResource(R.drawable.search_webview_goback);

		} else {
			ImageButton searchWebViewBack = (ImageButton) findViewById(R.id.search_webview_goback);
			searchWebViewBack.setEnabled(false);
			searchWebViewBack.setImageResource(R.drawable.search_webview_goback_disenable);
		}
	}

	/**
	 * The confirm listener calls submitSearch when the input widget reports completion.
	 */
	private void initSearchView() {
		mAutoCompleteTextView = (AutoCompleteTextViewEx) findViewById(R.id.edittext_input_edittext);
		mClearbutton_edittext = findViewById(R.id.search_clearButton2_edittext);
		mAutoCompleteTextView.init(getWindow(), new SearchWebConfirmListener(this));
	}

	private void handleAds() {

	}

	/**
	 * Reached through onTitleItemClick. Reloads when the web view reports it is enabled, and
	 * otherwise stops the current load.
	 */
	public void reloadPage(View view) {
		if (mWebView.isWebEnabled())
			mWebView.reload();
		else
			mWebView.stopLoading();
	}

	/**
	 * Checks the network first, then rejects an empty key with a toast. A non-empty key is
	 * returned to the caller under "currentSearchKey" with RESULT_OK, and the activity finishes;
	 * the caller decides what to do with the key.
	 */
	public void submitSearch() {
		if (!EnvironmentUtils.isNetworkAvailable(this)) {
			ToastMaker.makeToastRes(this, R.string.needLoadDataToast, Toast.LENGTH_SHORT).showAgain();
			return;
		}
		String key = mAutoCompleteTextView.getText().toString();
		if (key == null || key.equals("")) {
			ToastMaker.makeToastRes(this, R.string.emptyKeyToast, Toast.LENGTH_SHORT).showAgain();
		} else {
			// 保存输入内容并返回给上一界面
			mAutoCompleteTextView.setInputSelection(key.length());
			currentSearchKey = mAutoCompleteTextView.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("currentSearchKey", currentSearchKey);
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	/**
	 * Builds the base URL, then the prefix and a space when a prefix is set, then the key and a
	 * fixed suffix. For example, prefix "P" and key "K" give baseSearchUrl + "P K" followed by the
	 * suffix; loadStrategySearch does the same with its own suffix.
	 */
	private void loadGameSearch() {
		/* 拼接用户的输入和安卓游戏关键字 */

		mWebView.loadUrl(baseSearchUrl + (TextUtils.isEmpty(searchPrefix) ? "" : (searchPrefix + " ")) + currentSearchKey + " \u5b89\u5353\u6e38\u620f");
		mWebView.setVisibility(View.VISIBLE);
	}

	private void loadStrategySearch() {
		/* 加载攻略搜索的时候，拼接攻略关键字 */
		mWebView.loadUrl(baseSearchUrl + (TextUtils.isEmpty(searchPrefix) ? "" : (searchPrefix + " ")) + currentSearchKey + " \u653b\u7565");
		mWebView.setVisibility(View.VISIBLE);
	}

	public void forward(View view) {
		if (mWebView.canGoForward())
			mWebView.goForward();
	}

	public void goback(View view) {
		if (mWebView.canGoBack())
			mWebView.goBack();
	}

	@Override
	public void onBackPressed() {
		// Back steps through the web history first and leaves the activity only when there is no
		// history left.
		if (mWebView.canGoBack())
			mWebView.goBack();
		else
			super.onBackPressed();

	}

	private void showToast(int id) {
		ToastMaker.showToastRes(this, id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.exit(0);
	}

	@Override
	public int getLayoutId() {
		return 22589;
	}
}

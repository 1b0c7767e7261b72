/*
 * Compound view that wraps an embedded web view with back, forward, favorite and recommend
 * buttons, a progress bar, a loading panel, an overlay and an error page. Callers load a raider
 * page with loadRaiderPage, which records the game name and raider id and resets navigation, or
 * any URL with loadPage. The web view's callbacks then drive the UI: onPageStarted shows loading
 * and blocks network images, while onPageFinished hides loading, clears history once, and updates
 * the buttons. Favorites live in a FavoriteManager keyed by page title, and favorite and recommend
 * taps also post the page to a server action.
 */
package com.sollatec.gamebox.raider.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.DataMgrr.NameValue;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.endpoints.NetworkUtils;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;
import com.sollatec.gamebox.raider.strategy.FavoriteManager;
import com.sollatec.gamebox.sui.view.LoadingView;
import com.sollatec.gamebox.sui.view.SuiWebView;
import com.sollatec.gamebox.sui.view.WebViewListener;
import com.sollatec.gamebox.timer.TimerLog;
import com.sollatec.gamebox.timer.ToastManager;

import java.util.ArrayList;

public class SearchWebView extends LinearLayout implements View.OnClickListener , WebViewListener{
	/**
	 * URLs starting with this prefix are search result pages; on them updateNavigationButtons
	 * disables the favorite and recommend buttons.
	 */
	private static final String SEARCH_URL_PREFIX="http://www.baidu.com/s?wd=";
	
	
	
	private SuiWebView webView;
	private View overlay;
	private SelectorLinearLayout backButton,forwardButton,favoriteButton,recommendButton;
	private ProgressBar progressBar;
	private View loadingPanel;
	private LoadingView loadingView;
	
	private View errorView, retryView;
	private FavoriteManager favorites;
	private RaiderCallback listener;
	
	/**
	 * Set by loadRaiderPage. toggleFavorite stores both with each new favorite, and
	 * getGameCategory reads gameName.
	 */
	private String gameName, raiderId;
	private SearchWebViewStrings strings=new SearchWebViewStrings(this);
	/**
	 * While true, the next finished page clears back history. It starts true so the very first
	 * load clears history too.
	 */
	private boolean historyPending=true;
	
	public SearchWebView(Context context, AttributeSet attrs){
		super(context,attrs);
		init();
	}

	public SearchWebView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * 上传用户收藏或推荐的页面
	 * @param action 用户是"收藏"，还是"推荐"。
	 */
	private void uploadPageFeedback(String path,final String action){
		// Sends the game category, current URL and page title as request parameters to the given
		// action path. The action string is passed as the request's tag.
		final DataManager requestController=new DataManager();
		ArrayList<NameValue> params = new ArrayList<NameValue>();
		params.add(new NameValue("gamename", this.getGameCategory()));
		params.add(new NameValue("url",webView.getUrl()));
		params.add(new NameValue("seacontent", webView.getTitle()));
		DataRequest req = new DataRequest();
		req.setNetAction(path);
		req.setParams(params);
		requestController.executeRequestWithTag(req, null, true,action);
	}

	/**
	 * An error page is shown for codes in [400, 500), or for any code when no network is
	 * connected. For example, 404 shows it, while 500 with a live connection does not.
	 */
	private boolean shouldShowErrorPage(int errorCode) {
		return (400 <= errorCode && errorCode < 500) || !NetworkUtils.isNetworkConnected(getContext());
	}
	
	/**
	 * Runs after each page finishes. Both buttons are re-enabled, and each icon picks its active
	 * or inactive image by whether history allows that direction. On a search results URL, the
	 * favorite controls are then disabled, overriding what hideLoading just set.
	 */
	private void updateNavigationButtons(String url) {
		backButton.setEnabled(true);
		forwardButton.setEnabled(true);
		if(webView.canGoBack()){
			backButton.setIconResource(2130837521);
		}else{
			backButton.setIconResource(2130837522);
		}
		if(webView.canGoForward()){
			forwardButton.setIconResource(2130837523);
		}else{
			forwardButton.setIconResource(2130837524);
		}
		if(url.startsWith(SEARCH_URL_PREFIX)){
			disableFavoriteButtons();
		}
		
	}
	/**
	 * Inflation must come first: findViews looks up children of the inflated layout, and
	 * setupListeners uses the found views.
	 */
	private void init(){
		inflate(getContext(), 2130903120, this);
		findViews();
		setupListeners();
	}
	
	private void forward() {
		
		if(webView.canGoForward()){
			webView.goForward();
		}
		
	}

	private void findViews(){
		webView=(SuiWebView) findViewById(R.id.web_view);
		overlay=findViewById(R.id.overlay);
		backButton = (SelectorLinearLayout) findViewById(R.id.btn_backward);
		forwardButton = (SelectorLinearLayout) findViewById(R.id.btn_forward);
		favoriteButton = (SelectorLinearLayout) findViewById(R.id.btn_favorite);
		recommendButton = (SelectorLinearLayout) findViewById(R.id.btn_recommend);
		loadingView=(LoadingView)findViewById(R.id.web_loading);
		progressBar=(ProgressBar)findViewById(R.id.progress_bar_value);
		loadingPanel=findViewById(R.id.loading_panel);
		errorView = findViewById(R.id.error);
		errorView.setVisibility(View.GONE);
		retryView = errorView.findViewById(R.id.retry);
	}

	
	private void goback() {
	
		if(webView.canGoBack()){
			webView.goBack();
		}
		
	}
	
	private void setupListeners() {
		
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		recommendButton.setOnClickListener(this);
		webView.setWebListener(this);
		retryView.setOnClickListener(this);
		// With multiple windows off, links that ask for a new window load in this same web view.
		webView.getSettings().setSupportMultipleWindows(false);
		webView.getSettings().setDomStorageEnabled(true);
		favorites = new FavoriteManager(getContext(), null);
		// The overlay starts hidden; loadRaiderPage shows it again.
		hideOverlay();
	}
	private void retry(){
		reload();
	}
	private void stopLoading() {
		webView.stopLoading();
	}
	private void toggleFavorite() {
		// Favoriting needs storage. When DiskCache.initStorage reports none, a message is shown
		// and nothing is saved.
		boolean hasSDCard = com.sollatec.gamebox.DataMgrr.cache2.DiskCache.initStorage();
		if (!hasSDCard) {
			ToastManager.showMessage(strings.labelCancel);
			return ;
		}
		// Nothing happens until a URL has loaded. The favorite key is the page title, falling back
		// to the URL when there is no title, which matches the lookup in refreshFavoriteState.
		String url = webView.getUrl();
		if (url != null) {
			String title = webView.getTitle();
			if(title==null){
				title = url;
			}
			// A title not yet stored is added with the current gameName and raiderId and reported
			// to the server. A title already stored is removed locally, with no server call.
			boolean exist = favorites.containsTitle(title);
			if (!exist) {
				//用户设置收藏
				favorites.addFavorite(gameName, title, "0", url, raiderId);
				ToastManager.showMessage(strings.labelTitle);
				
				favoriteButton.setIconResource(2130837734);
				uploadPageFeedback("http://api.example/GameClosestool/basic/addusercollection.action","action_fav_upload_baidu_page_feedback");
				
			} else {
				//用户取消收藏
				favorites.removeFavorite(title);
				favoriteButton.setIconResource(2130837880);
				ToastManager.showMessage(strings.labelSubtitle);
			}
			// The listener is notified after either branch, but only when a URL was present.
			if (listener != null) listener.onFinished();
			
		}
	}

	/**
	 * Returns gameName when it, or the current page title, contains the label of any game from
	 * GameManager; otherwise it returns a single space. A null title counts as empty. For example,
	 * gameName "Chess Tour" with a game labelled "Chess" returns "Chess Tour".
	 */
	private String getGameCategory() {
		String gamename=" ";
		ArrayList<AppEntry> gameSet = GameManager.copyGames();
		String pagetitle=webView.getTitle();
		if(pagetitle==null)pagetitle="";
		for(AppEntry game:gameSet){
			if(gameName.contains(game.getLabel())||pagetitle.contains(game.getLabel())){
				return gameName;
			}
		}
		return gamename;
	}
	
	/**
	 * A recommendation is only posted to the server. Nothing is stored locally, and the icons are
	 * left as they are.
	 */
	private void uploadRecommendation() {
		ToastManager.showMessage(strings.labelConfirm);
		uploadPageFeedback("http://api.example/GameClosestool/basic/adduserrecommend.action","action_recommend_upload_baidu_page_feedback");
	}
	
	/**
	 * Used while a page loads and on search result pages, so those pages cannot be favorited or
	 * recommended.
	 */
	private void disableFavoriteButtons() {
		favoriteButton.setEnabled(false);
		recommendButton.setEnabled(false);
		favoriteButton.setIconResource(2130837880);
		recommendButton.setIconResource(2130837808);
	}
	
	private void refreshFavoriteState() {
		favoriteButton.setEnabled(true);
		recommendButton.setEnabled(true);
		// A page with no title is looked up by its URL, as toggleFavorite stores it. Appending ""
		// turns a null value into the string "null", so the lookup never receives null.
		String title = webView.getTitle();
		if (title == null) {
			title = webView.getUrl();
		}
		if (!favorites.containsTitle(title + "")) {
			favoriteButton.setIconResource(2130837809);
		} else {
			favoriteButton.setIconResource(2130837734);
		}
		recommendButton.setIconResource(2130837817);
		
	}
	
	/**
	 * Called from onPageStarted; hideLoading, called from onPageFinished, undoes it.
	 */
	private void showLoading() {
		loadingPanel.setVisibility(View.VISIBLE);
		loadingView.show();
		disableFavoriteButtons();
	}
	
	private void hideLoading() {
		loadingPanel.setVisibility(View.GONE);
		loadingView.detach();
		refreshFavoriteState();
	}
	public void hideOverlay() {
		overlay.setVisibility(View.GONE);
	}
	/**
	 * Progress runs from 0 to 100. The bar hides at 100 and reappears when a later load reports a
	 * lower value.
	 */
	@Override
	public void onProgressChanged(WebView view, int progress) {
		if (progress >= 100) {
			progressBar.setVisibility(View.GONE);
		} else {
			if(progressBar.getVisibility()==View.GONE){
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(progress);
		}
	}
	@Override
	public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			TimerLog.error("onReceivedError:%d",errorCode);
			if(shouldShowErrorPage(errorCode)){
				errorView.setVisibility(View.VISIBLE);
			}
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		TimerLog.error("onFinished");
		hideLoading();
		// This drops pages from before loadRaiderPage out of back history, so back cannot leave
		// the new raider page. It happens once per loadRaiderPage.
		if (historyPending) {
			webView.clearHistory();
			historyPending=false;
		}
		updateNavigationButtons(url);
		// Network images blocked in onPageStarted are allowed again, so they load once the page
		// has finished.
		getWebSettings().setBlockNetworkImage(false);
		
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		TimerLog.error("onStarted");
		showLoading();
		
		getWebSettings().setBlockNetworkImage(true);
		
	}
	
	public void setListener(RaiderCallback listener) {
		this.listener=listener;
	}

	/**
	 * 与{@link #loadRaiderPage(String, String, String)}相似，区别在于此方法不设置游戏名称和攻略ID，
	 * 也不重置前进后退按钮。
	 */
	public void loadPage(String url) {
		hideOverlay();
		errorView.setVisibility(View.GONE);
		webView.loadUrl(url);
	}
	
	/**
	 * 加载游戏攻略
	 * 
	 * @param title 游戏名称
	 * @param id 攻略ID
	 * @param url 游戏攻略的网址
	 */
	public void loadRaiderPage(String title, String id, String url) {
		// historyPending is set before loadUrl so the coming onPageFinished clears history. Both
		// buttons stay disabled until updateNavigationButtons re-enables them.
		gameName=title;
		raiderId=id;
		showOverlay();
		historyPending = true;
		backButton.setIconResource(2130837522);
		forwardButton.setIconResource(2130837524);
		backButton.setEnabled(false);
		forwardButton.setEnabled(false);
		errorView.setVisibility(View.GONE);
		webView.loadUrl(url);
		
	}
	public void showOverlay() {
		overlay.setVisibility(View.VISIBLE);
	}
	public void reload() {
	
		errorView.setVisibility(View.GONE);
		webView.reload();
	
	}
	public WebSettings getWebSettings() {
	return webView.getSettings();
		
	}
	/**
	 * The network receiver is unregistered before destroy; the web view cannot be used afterwards.
	 */
	public void destroyWebView() {
	webView.unregisterNetworkReceiver();
	webView.destroy();
	}
	@Override
	public void onClick(View v) {
		// Dispatch is by view id; the retry view sits inside the error view.
		switch (v.getId()) {
		case R.id.btn_backward:
			goback();
			break;
		case R.id.btn_forward:
			forward();
			break;
		case R.id.btn_favorite:
			toggleFavorite();
			break;
		case R.id.btn_recommend:
			uploadRecommendation();
			break;
		case R.id.retry:
			retry();
			break;
		default:
			break;
		}
		
	}
}

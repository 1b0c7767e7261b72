/*
 * Hosts a dialog whose ViewFlipper shows one of three pages: the game's raider list, a web page
 * for search or a single entry's detail, and a loading page. showView switches pages with fade
 * animations and pushes the page index on historyStack. goBack pops it and redisplays the previous
 * index with slide animations. Both then call updateViewState, which sets the title, status icon,
 * buttons and back-button state from the shown page and the stack depth. Favorites are read and
 * written through a FavoriteManager built with this view's handler, and updateList turns a Message
 * of loaded entries into the list page. The constructor must set gameName before initViews, and
 * initState's showView runs only after views, listeners and animations exist.
 */
package com.sollatec.gamebox.raider.ui;

import com.sollatec.gamebox.R;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sollatec.gamebox.DataMgrr.cache2.DiskCache;
import com.sollatec.gamebox.floatWindows.RaiderFloatWindowService;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.thread.ThreadManager;
import com.sollatec.gamebox.raider.strategy.FavoriteManager;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raiderdialog.RaiderListAdapter;
import com.sollatec.gamebox.raiderdialog.RaiderSearchDialog;
import com.sollatec.gamebox.support.UserActivityTracker;
import com.sollatec.gamebox.timer.ToastManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class RaiderDialogContentView extends LinearLayout implements View.OnClickListener, RaiderCallback, RaiderRefreshCallback {
    private static final String TAG = "RaiderDialogContentView";
    /**
     * These page ids go straight to setDisplayedChild, so each must equal its page's child index
     * in the flipper, and updateViewState switches on the same values.
     */
    private static final int VIEW_MAIN = 0;
    static final int VIEW_SEARCH = 1;
    private static final int VIEW_LOADING = 2;
    /**
     * This is resolved once, when the class is loaded, through the application instance, so
     * MainApplication must exist before this class is first used.
     */
    static final int HIGHLIGHT_COLOR = MainApplication.getApplicationInstance().getResources().getColor(2131165245);
    /**
     * It is built before the constructor body runs, so the constructor can already use its texts
     * for searchUrl and defaultTitle.
     */
    private final RaiderDialogStrings strings = new RaiderDialogStrings(this);
    private final String searchUrl;
    private final String defaultTitle;

    private com.sollatec.gamebox.raider.ui.SingleGameRaidersView raidersView;
    private ViewFlipper viewFlipper;
    private TextView titleView;
    private View backButton;
    private ImageView topIcon;
    private ImageView statusIcon;
    private SelectorLinearLayout collectButton;
    private SelectorLinearLayout favoriteButton;
    private SelectorLinearLayout floatButton;
    private SelectorLinearLayout assistButton;
    private SelectorLinearLayout navigateButton;
    private SelectorLinearLayout searchButton;
    private View emptyView;
    private ListView listView;

    // Indices of the flipper children shown so far, used for back navigation
    private Stack<Integer> historyStack = new Stack<>();

    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    SearchWebView searchWebView;
    private RelativeLayout container;
    /**
     * The same handler is given to the FavoriteManager in initPresenter.
     */
    private Handler handler = new RaiderDialogHandler(this);

    private String gameName;
    private String source;
    private AdapterView.OnItemClickListener listItemClickListener = new RaiderDialogFavoriteItemListener(this);
    private AdapterView.OnItemClickListener raiderItemClickListener = new RaiderDialogItemClickListener(this);
    private FavoriteManager favoriteManager;
    private RaiderListAdapter adapter;

    /**
     * source is kept for saving favorites and loading search pages. gameName selects which entries
     * the list keeps and is used in every search query.
     */
    public RaiderDialogContentView(Context context, String gameName, String source) {
        super(context);
        // The game name and the search suffix are encoded separately and joined by a literal space
        // inside the query.
        this.searchUrl = String.format("http://www.baidu.com/s?wd=%s %s", URLEncoder.encode(gameName), URLEncoder.encode(strings.searchSuffixText));
        // The two parts are joined with no separator: game "A" and search suffix "B" give the title
        // "AB".
        this.defaultTitle = String.format("%s%s", gameName, strings.searchSuffixText);
        this.gameName = gameName;
        this.source = source;
        // gameName must be assigned first, because findViews passes it to the
        // SingleGameRaidersView it creates.
        initViews();
    }

    // Keeps only the entries that belong to this dialog's game
    private ArrayList<GameInfo> filterByGame(ArrayList<GameInfo> items) {
        // Null or empty input is returned as it is. Otherwise the caller's list is cleared and a
        // new list holding only the matching entries is returned. Example: entries for games X, Y,
        // X with gameName X give a two-entry list. Entries whose game name is null never match.
        if ((items != null) && (!items.isEmpty())) {
            ArrayList<GameInfo> filtered = new ArrayList<GameInfo>();
            for (GameInfo item : items) {
                if (this.gameName.equals(item.getGameName())) {
                    filtered.add(item);
                }
            }
            items.clear();
            items = filtered;
        }
        return items;
    }

    /**
     * The id is pushed even when that page is already shown, so repeated calls stack duplicates.
     * updateViewState runs after the push because it reads the stack size.
     */
    void showView(int id) {
        setFadeAnimations();
        viewFlipper.setDisplayedChild(id);
        pushHistory(Integer.valueOf(id));
        updateViewState();
    }

    private static void stopFloatService(Context context) {
        Intent intent = new Intent(context, RaiderFloatWindowService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.stopService(intent);
    }

    /**
     * The cast assumes message.obj is an ArrayList of GameInfo, or null. The adapter is created on
     * the first non-empty result and reused after that. The collect button is re-enabled on both
     * branches, which undoes the disable done in refreshRaiders.
     */
    void updateList(Message message) {
        ArrayList<GameInfo> items = filterByGame((ArrayList<GameInfo>) message.obj);
        if ((items != null) && (!items.isEmpty())) {
            if (adapter == null) {
                this.adapter = new RaiderListAdapter(getContext(), items);
                listView.setAdapter(adapter);
            } else {
                this.adapter.setItems(items);
            }
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        this.collectButton.setClickable(true);
    }

    /**
     * Each call starts a new thread through ThreadManager to run RaiderReadCountTask for the
     * entry.
     */
    private void loadDetail(GameInfo game) {
        ThreadManager.newThread(new RaiderReadCountTask(this, game)).start();
    }

    private void pushHistory(Integer value) {
        this.historyStack.push(value);
    }

    private boolean isFavorite(GameInfo game) {
        return favoriteManager.containsTitle(game.getTitle());
    }

    /**
     * It drops the current page, then shows the one under it. Example: stack [0, 1] pops 1, peeks
     * 0 and slides back to the main page. Stack [0] pops to empty, peeks -1 and leaves the display
     * and the view state unchanged.
     */
    private void goBack() {
        popHistory();
        int i = peekHistory();
        if (i != -1) {
            setSlideAnimations();
            viewFlipper.setDisplayedChild(i);
            updateViewState();
        }
    }

    /**
     * The layout must be inflated and the views found before listeners and animations use them.
     * initState comes last because its showView touches every button.
     */
    private void initViews() {
        inflate(getContext(), R.layout.gamebox_raider_dialog_content_view, this);
        findViews();
        initPresenter();
        bindListeners();
        initAnimations();
        initState();
    }

    private void initPresenter() {
        this.favoriteManager = new FavoriteManager(getContext(), handler);
    }

    private void initState() {
        // This only preallocates room and does not limit the stack's depth.
        this.historyStack.ensureCapacity(10);
        this.titleView.setText(defaultTitle);
        // This pushes VIEW_MAIN as the bottom entry, so a stack of size 1 means the main page is
        // the root.
        showView(VIEW_MAIN);
    }

    private void initAnimations() {
        this.slideInAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
        this.slideOutAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right);
        this.fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.gamebox_fade_in);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.gamebox_fade_out);
        // Fade is the default. goBack switches to slide, and the next showView switches back to
        // fade.
        setFadeAnimations();
    }

    private void setFadeAnimations() {
        this.viewFlipper.setInAnimation(this.fadeInAnimation);
        this.viewFlipper.setOutAnimation(this.fadeOutAnimation);
    }

    private void setSlideAnimations() {
        this.viewFlipper.setInAnimation(this.slideInAnimation);
        this.viewFlipper.setOutAnimation(this.slideOutAnimation);
    }

    /**
     * All buttons share onClick, which dispatches on the view id. The web view and the raider list
     * both report back to this object.
     */
    private void bindListeners() {
        this.collectButton.setOnClickListener(this);
        this.favoriteButton.setOnClickListener(this);
        this.listView.setOnItemClickListener(this.listItemClickListener);
        this.floatButton.setOnClickListener(this);
        this.assistButton.setOnClickListener(this);
        this.raidersView.setTipsClickListener(new RaiderDialogClickListener(this));
        this.raidersView.setItemClickListener(this.raiderItemClickListener);
        this.navigateButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        this.searchWebView.setListener(this);
        this.backButton.setOnClickListener(this);
    }

    private void findViews() {
        this.titleView = this.findViewById(R.id.gamebox_raider_dialog_title_view);
        this.viewFlipper = this.findViewById(R.id.gamebox_raider_dialog_view_flipper);
        this.topIcon = this.findViewById(R.id.gamebox_raider_dialog_icon);
        this.statusIcon = this.findViewById(R.id.gamebox_raider_dialog_status_icon);
        this.collectButton = this.findViewById(R.id.gamebox_raider_dialog_collect_button);
        this.favoriteButton = this.findViewById(R.id.gamebox_raider_dialog_favorite_button);
        this.emptyView = this.findViewById(R.id.gamebox_raider_dialog_empty);
        this.floatButton = this.findViewById(R.id.gamebox_raider_float_button);
        this.assistButton = this.findViewById(R.id.gamebox_raider_assist_button);
        this.navigateButton = this.findViewById(R.id.gamebox_raider_dialog_navigate_button);
        this.searchButton = this.findViewById(R.id.gamebox_raider_dialog_search_button);
        this.container = this.findViewById(R.id.gamebox_raider_dialog_main_view_container);
        // The raider list is created in code rather than inflated, and it gets this view as its
        // callback.
        this.raidersView = new SingleGameRaidersView(getContext(), this.gameName, this);
        this.container.addView(this.raidersView);
        this.searchWebView = this.findViewById(R.id.gamebox_raider_dialog_content_web_view);
        this.searchWebView.getWebSettings().setBuiltInZoomControls(false);
        this.listView = this.findViewById(R.id.gamebox_raider_dialog_content_list_view);
        this.backButton = this.findViewById(R.id.gamebox_raider_dialog_back_button);
    }

    /**
     * The back button uses this while a keyword search result is shown. It clears the search and
     * restores the default title without changing historyStack.
     */
    private void resetToMain() {
        this.titleView.setText(this.defaultTitle);
        this.statusIcon.setVisibility(View.GONE);
        this.raidersView.cancelSearch();
        this.backButton.setEnabled(false);
    }

    private void showRaiderDialog() {
        new RaiderSearchDialog(getContext(), this.raidersView).show();
    }

    private void startFloatWindow() {
        RaiderFloatWindowService.ensureRunning(getContext());
    }

    /**
     * Clearing the tag makes showDetailView take the web-search branch instead of loading a detail
     * page.
     */
    final void showSearch() {
        this.searchWebView.setTag(null);
        showView(VIEW_SEARCH);
        UserActivityTracker.sendActivity(UserActivityTracker.ACTIVITY_GROUP_RANK_WEEKLY);
    }

    /**
     * Toggles the favorite state of the entry stored in the web view's tag, which must be a
     * RaiderClickTag at this point. Storage is checked before anything else.
     */
    private void collectCurrent() {
        if (!(DiskCache.initStorage())) {
            ToastManager.showMessage(strings.storageUnavailableText);
            return;
        }
        GameInfo info = ((RaiderClickTag) this.searchWebView.getTag()).raider;
        if (info != null) {
            String title = info.getTitle();
            if (!(favoriteManager.containsTitle(title))) {
                String id = info.getSummary();
                // The cache key depends only on the title, so entries with the same title share
                // one cache slot. This matches containsTitle and removeFavorite, which also work
                // by title.
                String key = "gamebox_favorite_cache_url/?raider=" + title;
                String url = info.getUrl();
                boolean hasUrl = true;
                // A null or empty URL marks an entry that is served by id. The fallback URL is built from
                // getSummary and saved under strategyUrlParams.
                if (TextUtils.isEmpty(url)) {
                    hasUrl = false;
                    url = "http://pis.strategy.example/GameClosestool/detail/strategyinfo.action?id=" + id;
                }
                // Entries that have a URL are stored with that URL and the source, and nothing is
                // written to the disk cache.
                if (hasUrl) {
                    favoriteManager.addFavorite(this.gameName, title, "0", url, this.source);
                    ToastManager.showMessage(strings.savedText);
                    this.favoriteButton.setIconResource(R.drawable.gamebox_raider_favorite_select);
                    this.onFinished();
                } else {
                    // Entries without their own URL are cached locally as JSON first
                    JSONObject object = new JSONObject();
                    try {
                        // The JSON keys are filled from differently named getters (description
                        // from getDetailUrl, updatetime from getSource, stationName from
                        // getImageUrl, idInStation from getCategory, pics from getSortOrder), so
                        // any reader of this cache must use the same mapping.
                        object.put("id", id);
                        object.put("title", title);
                        object.put("description", info.getDetailUrl());
                        object.put("strategyUrlParams", url);
                        object.put("upcounts", info.getPlayCount());
                        object.put("updatetime", info.getSource());
                        object.put("stationName", info.getImageUrl());
                        object.put("idInStation", info.getCategory());
                        object.put("gameName", info.getGameName());
                        object.put("pics", info.getSortOrder());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastManager.showMessage(strings.saveFailedText);
                        return;
                    }
                    // Only 0 counts as success. 2 shows the no-space message, and any other value
                    // shows a generic failure.
                    int result = DiskCache.getInstance().save(key, object.toString());
                    if (result == 0) {
                        // A cache-backed favorite is recorded with a null URL and a null source,
                        // unlike the URL path above.
                        this.favoriteManager.addFavorite(this.gameName, title, "0", null, null);
                        ToastManager.showMessage(strings.savedText);
                        this.favoriteButton.setIconResource(R.drawable.gamebox_raider_favorite_select);
                        this.onFinished();
                    } else if (result == 2) {
                        ToastManager.showMessage(strings.noSpaceText);
                    } else {
                        ToastManager.showMessage(strings.saveFailedText);
                    }
                }
            } else {
                // Removing an entry deletes only the favorite record. The JSON cache written under
                // its key is not touched here.
                this.favoriteManager.removeFavorite(title);
                this.favoriteButton.setIconResource(R.drawable.gamebox_raider_favorite_unselect);
                ToastManager.showMessage(strings.removedText);
                this.onFinished();
            }
        }
    }

    /**
     * The loading page is pushed on the history, and the collect button stays unclickable until
     * updateList runs for the new load.
     */
    private void refreshRaiders() {
        if (DiskCache.initStorage()) {
            this.showView(VIEW_LOADING);
            this.favoriteManager.loadFavoritesAsync(this.gameName);
            this.collectButton.setClickable(false);
        } else {
            ToastManager.showMessage(strings.storageUnavailableText);
        }
    }

    private void onBackPressed() {
        this.goBack();
    }

    private void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Both history helpers return -1 on an empty stack instead of throwing. The boxed Integer is
     * unboxed for the return.
     */
    private int popHistory() {
        return this.historyStack.isEmpty() ? -1 : this.historyStack.pop();
    }

    private int peekHistory() {
        return this.historyStack.isEmpty() ? -1 : this.historyStack.peek();
    }

    /**
     * The page-specific visibility is set first. The back-button rule after the switch depends on
     * historyStack's size. Example: stack [0] with no active search disables back, while stack [0,
     * 1] shows the top icon and enables back.
     */
    private void updateViewState() {
        switch (this.viewFlipper.getDisplayedChild()) {
            case VIEW_MAIN:
                this.hideKeyboard();
                if (this.raidersView.isSearching()) {
                    this.titleView.setText(getContext().getString(R.string.gamebox_raider_dialog_result_title, this.raidersView.getKeyword()));
                    this.statusIcon.setVisibility(View.VISIBLE);
                } else {
                    this.titleView.setText(this.defaultTitle);
                    this.statusIcon.setVisibility(View.GONE);
                }
                this.collectButton.setVisibility(View.VISIBLE);
                this.favoriteButton.setVisibility(View.GONE);
                this.assistButton.setVisibility(View.GONE);
                this.navigateButton.setVisibility(View.GONE);
                this.searchButton.setVisibility(View.VISIBLE);
                break;
            case VIEW_SEARCH:
                this.hideKeyboard();
                this.searchButton.setVisibility(View.GONE);
                this.statusIcon.setVisibility(View.GONE);
                // On the search page, favoriteButton and the title are set inside showDetailView
                // according to the web view's tag.
                this.showDetailView();
                break;
            case VIEW_LOADING:
                this.hideKeyboard();
                this.statusIcon.setVisibility(View.GONE);
                this.searchButton.setVisibility(View.GONE);
                this.titleView.setText(strings.loadingTitleText);
                this.collectButton.setVisibility(View.GONE);
                this.favoriteButton.setVisibility(View.GONE);
                this.assistButton.setVisibility(View.GONE);
                this.navigateButton.setVisibility(View.GONE);
        }
        if (this.historyStack.size() == 1) {
            this.topIcon.setVisibility(View.GONE);
            if (!(this.raidersView.isSearching())) {
                this.backButton.setEnabled(false);
            }else{
                this.backButton.setEnabled(true);
            }
        } else {
            this.topIcon.setVisibility(View.VISIBLE);
            this.backButton.setEnabled(true);
        }
    }

    /**
     * A null tag loads a web search for the game plus the suffix. If the list has an active
     * keyword, the keyword is inserted too: game G and keyword K give the encoded terms G, K and
     * the suffix, joined by spaces. A non-null tag loads that entry's detail page.
     */
    private void showDetailView() {
        this.collectButton.setVisibility(View.GONE);
        this.assistButton.setVisibility(View.VISIBLE);
        RaiderClickTag tag = (RaiderClickTag) this.searchWebView.getTag();
        this.navigateButton.setVisibility(View.VISIBLE);
        if (tag == null) {
            this.titleView.setText(this.strings.searchTitleText);
            String url = this.searchUrl;
            if (this.raidersView.isSearching()) {
                url = String.format("http://www.baidu.com/s?wd=%s %s %s", URLEncoder.encode(this.gameName), URLEncoder.encode(this.raidersView.getKeyword()), URLEncoder.encode(this.strings.searchSuffixText));
            }
            this.searchWebView.loadRaiderPage(this.gameName, this.source, url);
        } else {
            this.titleView.setText(this.strings.detailTitleText);
            boolean fromFavorite = tag.fromFavorite;
            GameInfo info = tag.raider;
            // Entries opened from the favorites list get no favorite toggle. Other entries show it
            // with its icon set from favoriteManager.
            if (!(fromFavorite)) {
                this.favoriteButton.setVisibility(View.VISIBLE);
            } else {
                this.favoriteButton.setVisibility(View.GONE);
            }
            if (this.isFavorite(info)) {
                this.favoriteButton.setIconResource(R.drawable.gamebox_raider_favorite_select);
            } else {
                this.favoriteButton.setIconResource(R.drawable.gamebox_raider_favorite_unselect);
            }
            String url = info.getUrl();
            if (TextUtils.isEmpty(url)) {
                // This uses the same id-based fallback as collectCurrent, so a favorite cached
                // without a URL reopens the same page.
                url = String.format("%s?id=%s", "http://pis.strategy.example/GameClosestool/detail/strategyinfo.action", info.getSummary());
            }
            this.searchWebView.loadPage(url);
            loadDetail(info);
        }
    }

    @Override
    public void onFinished() {
        // It reloads the favorites after any add or remove, so the list page matches the stored
        // set.
        this.favoriteManager.loadFavoritesAsync(this.gameName);
    }

    @Override
    public void onRefresh() {
        // The back button is enabled while the status icon is visible, so onClick's back branch
        // then calls resetToMain.
        this.titleView.setText(getContext().getString(R.string.gamebox_raider_dialog_result_title, this.raidersView.getKeyword()));
        this.statusIcon.setVisibility(View.VISIBLE);
        this.backButton.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gamebox_raider_dialog_back_button:
                // A visible status icon means a keyword search result is shown on the main page.
                // Back then clears the search instead of popping the history.
                if (this.statusIcon.getVisibility() == View.VISIBLE)
                    this.resetToMain();
                else
                    this.onBackPressed();
                break;
            case R.id.gamebox_raider_dialog_search_button:
                this.showRaiderDialog();
                UserActivityTracker.sendActivity(UserActivityTracker.ACTIVITY_GROUP_RANK);
                break;
            case R.id.gamebox_raider_float_button:
                UserActivityTracker.sendActivity(UserActivityTracker.ACTIVITY_GROUP_RANK_ALL);
                // The float button stops RaiderFloatWindowService, and the assist button starts it
                // through ensureRunning.
                stopFloatService(this.getContext());
                break;
            case R.id.gamebox_raider_assist_button:
                this.startFloatWindow();
                break;
            case R.id.gamebox_raider_dialog_navigate_button:
                this.searchWebView.reload();
                break;
            case R.id.gamebox_raider_dialog_favorite_button:
                this.collectCurrent();
                break;
            case R.id.gamebox_raider_dialog_collect_button:
                this.refreshRaiders();
                UserActivityTracker.sendActivity(UserActivityTracker.ACTIVITY_GROUP_RANK_MONTHLY);
                break;
            default:
        }
    }
}

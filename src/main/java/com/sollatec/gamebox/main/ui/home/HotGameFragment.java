/*
 * Hot-games tab that requests page 1 of the hot-game list in initView. When the add_hot_game
 * intent comes back, it fills a three-column grid with the games not yet installed. A LoadingView
 * in the loading container shows progress, an error with a retry button, or an empty state, and
 * onRetry repeats the same request. Intents are handled in handleIntent and then always passed on
 * to the tab activity. The search button opens the search screen.
 */
package com.sollatec.gamebox.main.ui.home;

import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.adapter.AppGridAdapter;
import com.sollatec.gamebox.addgame.data.HotGameRequester;
import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.addgame.remote.GameListResult;
import com.sollatec.gamebox.addgame.ui.SearchGameActivity;
import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.DownloadFacade;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.widget.AutoCompleteTextViewEx;
import com.sollatec.gamebox.sui.view.LoadingView;
import com.sollatec.gamebox.sui.view.RetryListener;
import com.sollatec.gamebox.support.UserActivityTracker;

public class HotGameFragment extends BaseTabFragment implements RetryListener {
    private static final String ACTION_ADD_HOT_GAME = "add_hot_game";
    private LoadingView loadingView;
    private GridView gameGrid;
    private LinearLayout loadingContainer;

    private AppGridAdapter adapter;
    private HotGameRequester hotGameRequest;
    private ImageView searchButton;

    private void setGridShown(boolean shown) {
        if (shown) {
            gameGrid.setVisibility(View.VISIBLE);
        } else {
            gameGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Every branch checks that the grid is visible; initView sets it visible, and setGridShown is
     * the only method here that changes it.
     */
    private void onHotGameData(Intent intent) {
        NetResponse resp = (NetResponse) intent
                .getSerializableExtra("netData");
        GameListResult result = (GameListResult) resp.getData();
        int tmp = gameGrid.getVisibility();

        if (resp.getStatus() != DownloadError.ERR_NONE) {
            if (tmp == View.VISIBLE) {
                String message = getResources().getString(R.string.download_error);
                // This fragment becomes the retry callback, so tapping retry calls onRetry.
                loadingView.setCallback(this);
                loadingView.showWithRetry(R.drawable.download_error_icon, message, true);
            }
            return;
        }

        // A successful response with a null or empty list ends in the loading view's image state
        // and leaves the grid without an adapter.
        if (result == null || result.items == null || result.items.size() == 0) {
            if (tmp == View.VISIBLE) {
                loadingView.showWithImage(0, "");
            }
            return;
        }

        SparseArray<GameItem> array = new SparseArray<GameItem>();
        for (int i = 0; i < result.items.size(); i++) {
            GameItem item = result.items.get(i);
            // Each returned item's download task is paused before filtering, whether the game is
            // installed or not.
            DownloadFacade.getInstance().pauseTask(item.app);
            // Only uninstalled games are kept, under consecutive keys 0, 1, 2 and so on, so the
            // SparseArray reads like a list.
            if (item.app.state.installStatus == AppStatus.APP_STATUS_UNINSTALL) {
                array.put(array.size(), item);
            }
        }

        // pad the last row of the three-column grid with empty cells
        tmp = array.size() % 3;
        // Example: 7 games give 7 % 3 = 1, so 2 null cells are added for a total of 9. With 6
        // games the remainder is 0 and nothing is added.
        if (tmp > 0) {
            tmp = 3 - tmp;
            for (int i = 0; i < tmp; i++) {
                array.put(array.size(), null);
            }
        }

        tmp = gameGrid.getVisibility();
        if (tmp == View.VISIBLE) {
            loadingView.detach();
        }
        // Only the first successful response creates and attaches the adapter; the array built by
        // a later response is not used.
        if (adapter == null) {
            adapter = new AppGridAdapter(getTabActivity(), array, true);
            gameGrid.setAdapter(adapter);
            if (tmp == View.VISIBLE) {
                // Registering the adapter through the tab activity lets it receive download
                // callbacks.
                registerDownloadListener(adapter);
            }
        }
    }

    @Override
    public void onResume() {
        UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_GAME_DETAIL);
        super.onResume();
    }

    @Override
    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (ACTION_ADD_HOT_GAME.equals(action)) {
            onHotGameData(intent);
        }
        getTabActivity().handleIntent(intent);
    }

    @Override
    public void onRetry() {
        hotGameRequest.requestHotGameList(ACTION_ADD_HOT_GAME, 1);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_TAB_HOME);
                startActivity(new Intent(getTabActivity(), SearchGameActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTabIds((int[]) null);
        setContentLayout(R.layout.activity_hotgame);
        loadingContainer = (LinearLayout) findView(R.id.loading_container);
        searchButton = (ImageView) findView(R.id.search);
        AutoCompleteTextViewEx editText = (AutoCompleteTextViewEx) findView(R.id.text);
        editText.setHintResource(R.string.search_app_hint);
        editText.init(getTabActivity().getWindow(), null);
        gameGrid = (GridView) findView(R.id.hotGameGrid);
        findView(R.id.indicator).setVisibility(View.VISIBLE);

        // The grid is made visible before the request, so the visibility checks in onHotGameData
        // let the response through.
        setGridShown(true);
        searchButton.setOnClickListener(this);
        loadingView = new LoadingView(getTabActivity());
        hotGameRequest = new HotGameRequester();
        hotGameRequest.requestHotGameList(ACTION_ADD_HOT_GAME, 1);
        loadingView.setBackgroundColor(getResources().getColor(R.color.transparent));
        loadingView.attachTo(loadingContainer);
        registerActions(ACTION_ADD_HOT_GAME);
    }
}

/*
 * Coordinates loading of a game's raider list and its search results. Each load is a Runnable run
 * on one background thread, so requests run one at a time in the order queued. Each load posts an
 * apply step to the handler, which writes the package-private fields below and updates the view if
 * it is still alive. The view is weakly held, so the presenter does not keep it reachable.
 */
package com.sollatec.gamebox.raiderdialog;

import android.content.Context;
import android.os.Handler;

import com.sollatec.gamebox.raider.strategy.GameInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RaiderListPresenter {
    /**
     * Only a page of this size counts as full with more to follow.
     */
    static final int PAGE_SIZE = 10;

    /**
     * Next search page to request; search() sets it to 1 and each non-empty result raises it.
     */
    int page;
    /**
     * Cursor for load-more: the cid returned with the last applied page.
     */
    int cid;
    /**
     * Highest cid applied so far, mirrored per game in the disk cache.
     */
    int maxCid;
    boolean hasMore = true;
    String gameName;
    String keyword;
    ExecutorService executor = Executors.newSingleThreadExecutor();
    RaiderRepository store;
    List<GameInfo> items;
    /**
     * Created with no looper argument, so it posts to the thread that constructs the presenter.
     */
    Handler handler = new Handler();

    boolean hasMoreSearch = true;
    List<GameInfo> searchItems;
    final WeakReference<RaiderListView> viewRef;

    public RaiderListPresenter(RaiderListView view, String gameName, Context ctx) {
        viewRef = new WeakReference<>(view);
        this.gameName = gameName;
        store = new RaiderRepository(ctx.getApplicationContext());
    }

    private void loadMaxId() {
        executor.execute(new LoadRefreshRunnable(this));
    }

    public void refresh() {
        // The page from the stored max cid is queued first; the refresh queued after it then
        // checks the server for newer entries.
        executor.execute(new LoadLatestRunnable(this));
        loadMaxId();
    }

    public void search(String keyword) {
        page = 1;
        this.keyword = keyword;
        executor.execute(new SearchRunnable(this, keyword));
    }

    public void loadNewer() {
        executor.execute(new LoadNewerRunnable(this));
    }

    /**
     * Once a short page has been seen, reports no more without making a request.
     */
    public void loadMore() {
        if (!hasMore) {
            RaiderListView view = viewRef.get();
            if (view != null) {
                view.showNoMore();
            }
            return;
        }

        executor.execute(new LoadMoreRunnable(this));
    }

    public void notifyNoNewData() {
        RaiderListView view = viewRef.get();
        if (view != null) {
            view.showNoNewData();
        }
    }

    public void loadMoreSearch() {
        if (!hasMoreSearch) {
            RaiderListView view = viewRef.get();
            if (view != null) {
                view.showNoMore();
            }
            return;
        }

        executor.execute(new LoadMoreSearchRunnable(this));
    }

    public void restoreView() {
        RaiderListView view = viewRef.get();
        if (view != null) {
            if ((items == null) || (items.isEmpty())) {
                view.showEmpty();
            } else {
                view.addItems(items, false);
            }

            if (!hasMore)
                view.showNoMore();
        }
    }

    public void release() {
        // Tasks already queued still run after shutdown; new ones are rejected.
        executor.shutdown();
        store.close();
    }
}

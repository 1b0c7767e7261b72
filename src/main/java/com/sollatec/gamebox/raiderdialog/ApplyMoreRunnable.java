/*
 * Appends the next page from a load-more fetch to the presenter's list on the handler thread and
 * advances the cid cursor. A missing result or list reports a load-more error, and an empty list
 * ends paging.
 */
package com.sollatec.gamebox.raiderdialog;

import java.util.ArrayList;
import java.util.HashMap;

class ApplyMoreRunnable implements Runnable {
    final LoadMoreRunnable parent;
    final HashMap result;

    ApplyMoreRunnable(LoadMoreRunnable parent, HashMap result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        RaiderListView view = parent.presenter.viewRef.get();
        if (view == null) {
            return;
        }

        if (result == null) {
            view.showLoadMoreError();
            return;
        }

        ArrayList items = (ArrayList) result.get("resinfo");
        if (items == null) {
            view.showLoadMoreError();
            return;
        }
        if (items.isEmpty()) {
            view.showNoMore();
            return;
        }

        parent.presenter.cid = ((Integer) result
                .get("cid")).intValue();
        // Assumes items was set by an earlier latest or refresh load; the whole accumulated list
        // is passed to the view, with append set to true.
        parent.presenter.items.addAll(items);
        // hasMore is judged from this batch alone: 10 new items keep paging, 4 stop it.
        parent.presenter.hasMore = (items.size() == RaiderListPresenter.PAGE_SIZE);
        view.addItems(parent.presenter.items, true);

        if (!parent.presenter.hasMore)
            view.showNoMore();
    }
}

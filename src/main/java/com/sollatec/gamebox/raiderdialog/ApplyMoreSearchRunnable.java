/*
 * Appends a further page of search hits to searchItems on the handler thread and advances the page
 * counter, so the next search request asks for the page after this one.
 */
package com.sollatec.gamebox.raiderdialog;

import java.util.ArrayList;

class ApplyMoreSearchRunnable implements Runnable {
    final ArrayList items;
    final LoadMoreSearchRunnable parent;

    ApplyMoreSearchRunnable(LoadMoreSearchRunnable parent, ArrayList items) {
        this.parent = parent;
        this.items = items;
    }

    @Override
    public void run() {
        RaiderListView view = parent.presenter.viewRef.get();
        if (view == null) {
            return;
        }

        if (items == null) {
            view.showLoadMoreError();
            return;
        }
        if (items.isEmpty()) {
            view.showNoMore();
            return;
        }

        // page grows only on a non-empty result, so after a failed or empty request the same page
        // number is asked for again.
        parent.presenter.page += 1;
        parent.presenter.searchItems.addAll(items);
        // Ten or more hits in this batch means another page may exist.
        parent.presenter.hasMoreSearch = (items
                .size() >= 10);
        view.addItems(parent.presenter.searchItems, true);

        if (!parent.presenter.hasMoreSearch)
            view.showNoMore();
    }
}

/*
 * Shows the first page of search results on the handler thread, replacing searchItems and moving
 * the page counter past the page just shown. Null data shows the response status as an error, and
 * an empty list shows the empty state.
 */
package com.sollatec.gamebox.raiderdialog;

import java.util.ArrayList;

import com.sollatec.gamebox.DataMgrr.NetResponse;

class ApplySearchRunnable implements Runnable {
    final ArrayList items;
    final NetResponse response;
    final SearchRunnable parent;

    ApplySearchRunnable(SearchRunnable parent, ArrayList items, NetResponse response) {
        this.parent = parent;
        this.items = items;
        this.response = response;
    }

    @Override
    public void run() {
        RaiderListView view = parent.presenter.viewRef.get();
        if (view == null) {
            return;
        }

        if (items == null) {
            view.showError(response.getStatus());
            return;
        }
        if (items.isEmpty()) {
            view.showEmpty();
            return;
        }

        parent.presenter.searchItems = items;
        // search() set page to 1, so after this the next load-more search requests page 2.
        parent.presenter.page += 1;
        parent.presenter.hasMoreSearch = (parent.presenter.searchItems.size() >= 10);
        view.addItems(parent.presenter.searchItems, false);

        if (!parent.presenter.hasMoreSearch)
            view.showNoMore();
    }
}

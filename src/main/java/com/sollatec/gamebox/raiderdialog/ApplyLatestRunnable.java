/*
 * Applies, on the handler thread, the first page fetched from the locally stored max cid, filling
 * the presenter's list and paging state. A missing or empty result is ignored without any view
 * call, so the refresh task queued after it decides what to show.
 */
package com.sollatec.gamebox.raiderdialog;

import java.util.ArrayList;
import java.util.HashMap;

class ApplyLatestRunnable implements Runnable {
    final LoadLatestRunnable parent;
    final HashMap result;

    ApplyLatestRunnable(LoadLatestRunnable parent, HashMap result) {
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
            return;
        }

        ArrayList items = (ArrayList) result.get("resinfo");
        if ((items == null) || (items.isEmpty())) {
            return;
        }

        // The cid returned with the page becomes the cursor the next load-more request starts
        // from.
        parent.presenter.cid = ((Integer) result
                .get("cid")).intValue();
        parent.presenter.items = items;
        // With PAGE_SIZE 10, a 10-item page keeps hasMore true; 7 items set it false and show the
        // no-more state.
        parent.presenter.hasMore = (parent.presenter.items.size() == RaiderListPresenter.PAGE_SIZE);
        view.addItems(parent.presenter.items, false);

        if (!parent.presenter.hasMore)
            view.showNoMore();
    }
}

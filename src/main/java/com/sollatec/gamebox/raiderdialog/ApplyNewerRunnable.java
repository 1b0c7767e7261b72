/*
 * Applies a pull-for-newer result on the handler thread. It compares the server's start cid with
 * the stored max cid and then replaces the list, reports no new data, or prepends the new items.
 * Whenever the list changes, the new max cid is saved for the game.
 */
package com.sollatec.gamebox.raiderdialog;

import java.util.ArrayList;
import java.util.HashMap;

class ApplyNewerRunnable implements Runnable {
    final LoadNewerRunnable parent;
    final int startCid;
    final int pageSize;
    final int totalCount;
    final HashMap result;

    ApplyNewerRunnable(LoadNewerRunnable parent, int totalCount, HashMap result, int startCid, int pageSize) {
        this.parent = parent;
        this.totalCount = totalCount;
        this.result = result;
        this.startCid = startCid;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        RaiderListView view = parent.presenter.viewRef.get();
        if (view == null) {
            return;
        }

        // A totalCount of zero or less is reported as no new data before the page result is even
        // looked at.
        if (totalCount <= 0) {
            view.showNoNewData();
            return;
        }

        if (result == null) {
            view.showLoadError();
            return;
        }

        ArrayList items = (ArrayList) result.get("resinfo");
        if (items == null) {
            view.showLoadError();
            return;
        }
        if (items.isEmpty()) {
            view.showNoNewData();
            return;
        }

        // The list is replaced wholesale when the server's start moved backwards, when more than a
        // page is new (e.g. totalCount 15 > 10), or when no list exists yet; the cid cursor is
        // then reset from the result.
        if ((startCid < parent.presenter.maxCid) || (totalCount > RaiderListPresenter.PAGE_SIZE) || (parent.presenter.items == null)) {
            parent.presenter.maxCid = startCid;
            RaiderRepository.saveMaxId(parent.presenter.maxCid, parent.presenter.gameName);
            parent.presenter.cid = ((Integer) result.get("cid")).intValue();
            parent.presenter.items = items;
            parent.presenter.hasMore = (parent.presenter.items.size() == RaiderListPresenter.PAGE_SIZE);
            view.addItems(parent.presenter.items, false);

            if (!parent.presenter.hasMore)
                view.showNoMore();
        } else if (startCid == parent.presenter.maxCid) {
            view.showNoNewData();
        } else {
            // Here startCid is above maxCid and totalCount is at most PAGE_SIZE, so pageSize
            // equals totalCount; e.g. 3 new entries put the first 3 fetched items at the top.
            parent.presenter.maxCid = startCid;
            RaiderRepository.saveMaxId(parent.presenter.maxCid, parent.presenter.gameName);
            parent.presenter.items.addAll(0, items.subList(0, pageSize));
            view.addItems(parent.presenter.items, false);
        }
    }
}

/*
 * Reconciles the list with the server's max id after a refresh, on the handler thread, using the
 * same replace-or-prepend rules as the newer-items path. Every empty or error outcome is shown
 * only when no list is loaded yet, so a list already filled by the latest-page task stays on
 * screen.
 */
package com.sollatec.gamebox.raiderdialog;

import java.util.ArrayList;
import java.util.HashMap;

import com.sollatec.gamebox.DataMgrr.NetResponse;

class ApplyRefreshRunnable implements Runnable {
    final LoadRefreshRunnable parent;
    final int pageSize;
    final int startCid;
    final int totalCount;
    final HashMap result;
    final NetResponse response;

    ApplyRefreshRunnable(LoadRefreshRunnable parent, int startCid, int totalCount, HashMap result, NetResponse response, int pageSize) {
        this.parent = parent;
        this.startCid = startCid;
        this.totalCount = totalCount;
        this.result = result;
        this.response = response;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        RaiderListView view = parent.presenter.viewRef.get();
        if (view == null) {
            return;
        }

        // A zero start cid together with a zero count is treated as the game having no entries.
        if ((startCid == 0) && (totalCount == 0)) {
            if (parent.presenter.items == null) {
                view.showEmpty();
            }
            return;
        }
        if (result == null) {
            if (parent.presenter.items == null) {
                // The status shown comes from the page fetch, not from the max-id lookup.
                view.showError(response.getStatus());
            }
            return;
        }

        ArrayList items = (ArrayList) result.get("resinfo");
        if (items == null) {
            if (parent.presenter.items == null) {
                view.showError(response.getStatus());
            }
            return;
        }
        if (items.isEmpty()) {
            if (parent.presenter.items == null) {
                view.showEmpty();
            }
            return;
        }

        // Same replace rule as the newer-items path: e.g. stored max 500 and server start 480
        // replace the list and save 480.
        if ((startCid < parent.presenter.maxCid) || (totalCount > RaiderListPresenter.PAGE_SIZE) || (parent.presenter.items == null)) {
            parent.presenter.maxCid = startCid;
            RaiderRepository.saveMaxId(parent.presenter.maxCid, parent.presenter.gameName);
            parent.presenter.cid = ((Integer) result.get("cid")).intValue();
            parent.presenter.items = items;
            parent.presenter.hasMore = (parent.presenter.items.size() == RaiderListPresenter.PAGE_SIZE);
            view.addItems(parent.presenter.items, false);

            if (!parent.presenter.hasMore)
                view.showNoMore();
        }
        else if (startCid != parent.presenter.maxCid) {
            // Reached only when startCid is above maxCid and at most a page is new; equal cids
            // leave the list untouched and show no message, unlike the newer-items path.
            parent.presenter.maxCid = startCid;
            RaiderRepository.saveMaxId(parent.presenter.maxCid, parent.presenter.gameName);
            // pageSize is the smaller of totalCount and PAGE_SIZE, so with totalCount 3 only the
            // first 3 fetched items are prepended.
            parent.presenter.items.addAll(0, items.subList(0, pageSize));
            view.addItems(parent.presenter.items, false);
        }
    }
}

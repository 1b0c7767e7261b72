/*
 * Second half of a refresh: it makes the same two-step server query as the newer-items loader but
 * posts to ApplyRefreshRunnable. When the max-id lookup returns no data, the whole response goes
 * to ApplyErrorRunnable so its status can be shown.
 */
package com.sollatec.gamebox.raiderdialog;

import java.util.HashMap;

import com.sollatec.gamebox.DataMgrr.NetResponse;

import junit.framework.Assert;

class LoadRefreshRunnable implements Runnable {
    final RaiderListPresenter presenter;

    LoadRefreshRunnable(RaiderListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        NetResponse response = presenter.store.fetchMaxId(presenter.gameName);
        Assert.assertNotNull(response);
        // Index 0 holds the start cid and index 1 the count passed on as totalCount.
        int[] result = (int[]) response.getData();
        if (result == null) {
            presenter.handler.post(new ApplyErrorRunnable(this, response));
        } else {
            int startCid = result[0];
            int totalCount = result[1];
            // pageSize is the smaller of totalCount and PAGE_SIZE, e.g. 12 gives 10.
            int pageSize = totalCount > RaiderListPresenter.PAGE_SIZE ? RaiderListPresenter.PAGE_SIZE : totalCount;
            NetResponse response2 = presenter.store.fetchByCid( presenter.gameName, startCid, RaiderListPresenter.PAGE_SIZE);
            Assert.assertNotNull(response2);
            HashMap data = (HashMap) response2.getData();
            presenter.handler.post(new ApplyRefreshRunnable(this, startCid, totalCount, data, response2, pageSize));
        }
    }
}

/*
 * On the executor, fetches the page that follows the presenter's current cid cursor and hands the
 * raw result map to ApplyMoreRunnable on the handler thread.
 */
package com.sollatec.gamebox.raiderdialog;

import java.util.HashMap;

import com.sollatec.gamebox.DataMgrr.NetResponse;

import junit.framework.Assert;

class LoadMoreRunnable implements Runnable {
    final RaiderListPresenter presenter;

    LoadMoreRunnable(RaiderListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        NetResponse response = presenter.store.fetchByCid(presenter.gameName, presenter.cid, RaiderListPresenter.PAGE_SIZE);
        Assert.assertNotNull(response);
        HashMap result = (HashMap) response.getData();
        presenter.handler.post(new ApplyMoreRunnable(this, result));
    }
}

/*
 * Runs on the presenter's executor: it loads the locally stored max cid into the presenter,
 * fetches one page starting there, and posts the result map to ApplyLatestRunnable on the handler.
 */
package com.sollatec.gamebox.raiderdialog;

import java.util.HashMap;

import com.sollatec.gamebox.DataMgrr.NetResponse;

import junit.framework.Assert;

class LoadLatestRunnable implements Runnable {
    final RaiderListPresenter presenter;

    LoadLatestRunnable(RaiderListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.maxCid = RaiderRepository.getMaxId( presenter.gameName);
        NetResponse response = presenter.store.fetchByCid( presenter.gameName,  presenter.maxCid, RaiderListPresenter.PAGE_SIZE);
        // A null response fails with an assertion error on the executor thread.
        Assert.assertNotNull(response);
        HashMap result = (HashMap) response.getData();
        presenter.handler.post(new ApplyLatestRunnable(this, result));
    }
}

/*
 * On the executor, requests the presenter's current search page for the stored keyword and posts
 * the hit list, or null, to ApplyMoreSearchRunnable on the handler.
 */
package com.sollatec.gamebox.raiderdialog;

import java.util.ArrayList;

import com.sollatec.gamebox.DataMgrr.NetResponse;

import junit.framework.Assert;

class LoadMoreSearchRunnable implements Runnable {
    final RaiderListPresenter presenter;

    LoadMoreSearchRunnable(RaiderListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        NetResponse response = presenter.store.search(presenter.gameName, presenter.keyword, presenter.page);
        Assert.assertNotNull(response);
        ArrayList result = (ArrayList) response.getData();
        presenter.handler.post(new ApplyMoreSearchRunnable(this, result));
    }
}

/*
 * On the executor, runs the first search request for the keyword captured at creation and the
 * presenter's page, then posts the hits and the response to ApplySearchRunnable on the handler.
 */
package com.sollatec.gamebox.raiderdialog;

import java.util.ArrayList;

import com.sollatec.gamebox.DataMgrr.NetResponse;

import junit.framework.Assert;

class SearchRunnable implements Runnable {
    final RaiderListPresenter presenter;
    final String keyword;

    SearchRunnable(RaiderListPresenter presenter, String keyword) {
        this.presenter = presenter;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // Uses its own keyword rather than the presenter's field, which a later search may have
        // replaced.
        NetResponse response = presenter.store.search(presenter.gameName, this.keyword, presenter.page);
        Assert.assertNotNull(response);
        ArrayList result = (ArrayList) response.getData();
        presenter.handler.post(new ApplySearchRunnable(this, result, response));
    }
}

/*
 * On the executor, asks the server, passing the stored max id, for a start cid and a count, then
 * fetches a page from that cid and posts both to ApplyNewerRunnable. When the lookup returns no
 * data, the error runnable is posted instead.
 */
package com.sollatec.gamebox.raiderdialog;

import java.util.HashMap;

import com.sollatec.gamebox.DataMgrr.NetResponse;

import junit.framework.Assert;

class LoadNewerRunnable implements Runnable {
    final RaiderListPresenter presenter;

    LoadNewerRunnable(RaiderListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        NetResponse response = presenter.store.fetchMaxId(presenter.gameName);
        Assert.assertNotNull(response);
        int[] resultArray = (int[]) response.getData();
        if (resultArray == null) {
            presenter.handler.post(new ApplyNewerErrorRunnable(this));
        } else {
            int startCid = resultArray[0];
            int totalCount = resultArray[1];
            // Caps the number of entries to prepend at one page: totalCount 25 gives 10, and
            // totalCount 4 gives 4.
            int pageSize = totalCount > RaiderListPresenter.PAGE_SIZE ? RaiderListPresenter.PAGE_SIZE : totalCount;
            // A full page is requested whatever pageSize is.
            NetResponse response2 = presenter.store.fetchByCid(presenter.gameName, startCid, RaiderListPresenter.PAGE_SIZE);
            Assert.assertNotNull(response2);
            HashMap result = (HashMap) response2.getData();
            presenter.handler.post(new ApplyNewerRunnable(this, totalCount, result, startCid, pageSize));
        }
    }
}

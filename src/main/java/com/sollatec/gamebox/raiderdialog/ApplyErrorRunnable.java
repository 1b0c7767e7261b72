/*
 * Runs on the presenter's handler after the max-id lookup for a refresh returned no data, and
 * shows that response's status as an error.
 */
package com.sollatec.gamebox.raiderdialog;

import com.sollatec.gamebox.DataMgrr.NetResponse;

class ApplyErrorRunnable implements Runnable {
    final LoadRefreshRunnable parent;
    final NetResponse result;

    ApplyErrorRunnable(LoadRefreshRunnable parent, NetResponse result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        // The view is weakly held, so if it has been collected the result is dropped.
        RaiderListView view = parent.presenter.viewRef.get();
        if (view == null) {
            return;
        }

        // A list already on screen is kept and no error is shown.
        if (parent.presenter.items == null)
            view.showError(result.getStatus());
    }
}

/*
 * Shows a load error on the view, if it still exists, when the newer-items max-id lookup returned
 * no data.
 */
package com.sollatec.gamebox.raiderdialog;

class ApplyNewerErrorRunnable implements Runnable {
    final LoadNewerRunnable parent;

    ApplyNewerErrorRunnable(LoadNewerRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        RaiderListView view = parent.presenter.viewRef.get();
        if (view == null) {
            return;
        }

        view.showLoadError();
    }
}

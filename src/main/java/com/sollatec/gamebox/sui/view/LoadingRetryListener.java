/*
 * Click handler that, when the LoadingView has a retry callback, shows the loading view again
 * before calling onRetry; without a callback a click does nothing.
 */
package com.sollatec.gamebox.sui.view;

import android.view.View;

class LoadingRetryListener implements View.OnClickListener {

    final LoadingView loadingView;

    LoadingRetryListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onClick(View view) {
        if (this.loadingView.callback != null) {
            this.loadingView.show();
            this.loadingView.callback.onRetry();
        }
    }
}

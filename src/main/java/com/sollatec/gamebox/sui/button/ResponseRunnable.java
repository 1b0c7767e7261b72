/*
 * Replays a Volley image response into its listener from a posted task, passing isImmediate as
 * false so the listener applies the image instead of posting it again.
 */
package com.sollatec.gamebox.sui.button;

import com.android.volley.toolbox.ImageLoader.ImageContainer;

class ResponseRunnable implements Runnable {

    final NetImageResponseListener listener;
    final ImageContainer container;

    ResponseRunnable(NetImageResponseListener networkImageResponseListener, ImageContainer response) {
        listener = networkImageResponseListener;
        container = response;
    }

    @Override
    public void run() {
        listener.onResponse(container, false);
    }
}

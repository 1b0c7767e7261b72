/*
 * Receives the result of a Volley image request for a PaoPaoNetDownButton and shows the bitmap,
 * the placeholder or the error image on it. A response that arrives immediately during a layout
 * pass is posted back to the button through ResponseRunnable, which replays it as non-immediate so
 * the image is set after layout.
 */
package com.sollatec.gamebox.sui.button;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

class NetImageResponseListener implements ImageListener {

    final PaoPaoNetDownButton button;
    final boolean isInLayoutPass;

    NetImageResponseListener(PaoPaoNetDownButton paoPaoNetDownButton, boolean isInLayoutPass) {
        button = paoPaoNetDownButton;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A zero error id means none was set, so the current image is kept.
        if (button.errorResId != 0) {
            button.setImageResource(button.errorResId);
        }
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        if (isImmediate && isInLayoutPass) {
            button.post(new ResponseRunnable(this, response));
            return;
        }

        // A response with no bitmap yet falls back to the placeholder when one is set.
        if (response.getBitmap() != null) {
            button.setImageBitmap(response.getBitmap());
        } else if (button.placeholderResId != 0) {
            button.setImageResource(button.placeholderResId);
        }
    }
}

/*
 * Closes the ring-mode choice screen without saving anything when its cancel control is clicked.
 */
package com.sollatec.gamebox.timer;

import android.view.View;

final class RingModeCancelListener implements View.OnClickListener {
    final RingModeChoiceActivity activity;

    RingModeCancelListener(RingModeChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Dialog button listener that cancels whichever dialog reports the click, whatever button was
 * pressed.
 */
package com.sollatec.gamebox.raider.ui;

import android.content.DialogInterface;

class RaiderDetailCancelListener implements DialogInterface.OnClickListener {

    final RaiderDetailActivity activity;

    RaiderDetailCancelListener(RaiderDetailActivity owner) {
        activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling, rather than dismissing, also fires any cancel listener set on the dialog.
        dialog.cancel();
    }
}

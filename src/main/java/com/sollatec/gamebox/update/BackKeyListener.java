/*
 * Closes the update dialog's activity when the back key is released. As the dialog's key listener
 * it dismisses the dialog and then finishes the owning activity, but only when the app's target
 * SDK is Eclair or newer.
 */
package com.sollatec.gamebox.update;

import android.support.annotation.NonNull;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final AutoUpdateDialogActivity activity;

    BackKeyListener(AutoUpdateDialogActivity activity) {
        this.activity = activity;
    }

    @Override public boolean onKey(@NonNull DialogInterface dialog, int keyCode, @NonNull KeyEvent event) {
        // The gate reads the app's declared target SDK, not the SDK of the device it runs on.
        int version = activity.getApplicationInfo().targetSdkVersion;
        // Only the release of the back key is consumed; every other key returns false.
        if (version >= Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
            return true;
        }
        return false;
    }
}

package com.sollatec.gamebox.update;

import android.support.annotation.NonNull;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;

/**
 * Closes the dialog and its activity when the back key is released.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
    final AutoUpdateDialogActivity activity;

    BackKeyListener(AutoUpdateDialogActivity activity1) {
        activity = activity1;
    }

    @Override public boolean onKey(@NonNull DialogInterface dialoginterface, int i, @NonNull KeyEvent keyevent) {
        int version = activity.getApplicationInfo().targetSdkVersion;
        // Only the release of the back key is consumed; every other key returns false.
        if (version >= Build.VERSION_CODES.ECLAIR && i == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_UP) {
            dialoginterface.dismiss();
            activity.finish();
            return true;
        }
        return false;
    }
}

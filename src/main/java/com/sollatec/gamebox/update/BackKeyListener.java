package com.sollatec.gamebox.update;

import android.support.annotation.NonNull;
import android.content.DialogInterface;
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
        // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP. Only the release is consumed;
        // every other key returns false.
        if (version >= 5 && i == 4 && keyevent.getAction() == 1) {
            dialoginterface.dismiss();
            activity.finish();
            return true;
        }
        return false;
    }
}

/*
 * Shows toasts on the thread of the Looper it is given, using the application context, so no
 * activity is needed. what 1 shows msg.obj as text, what 2 shows the string resource in arg1, and
 * other codes are ignored.
 */
package com.sollatec.gamebox.downloadcenter.center;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.sui.ToastMaker;

class ToastHandler extends Handler {
    final DownloadEventNotifier owner;

    ToastHandler(DownloadEventNotifier notifier, Looper looper) {
        super(looper);
        this.owner = notifier;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // msg.obj must be a String, or this cast throws.
            String str = (String) msg.obj;
            ToastMaker.showToast(MainApplication.getApplicationInstance(), str);
            return;
        case 2:
            int resId = msg.arg1;
            ToastMaker.showToastRes(MainApplication.getApplicationInstance(), resId);
            return;
        default:
            return;
        }
    }
}

/*
 * Shows a confirmation alert on the thread of the Looper it is given. Each message builds the
 * dialog from the stored context and theme, with a fixed title and message and two buttons wired
 * to the stored positive and negative listeners.
 */
package com.sollatec.gamebox.downloadcenter.center;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.sui.AlertDialog;
import com.sollatec.gamebox.sui.AlertDialogBuilder;

class ConfirmDialogHandler extends Handler {
    final Context context;
    final DialogInterface.OnClickListener positiveListener;
    final DialogInterface.OnClickListener negativeListener;
    final DownloadEventNotifier owner;

    ConfirmDialogHandler(DownloadEventNotifier notifier, Looper looper, Context context, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        super(looper);
        this.owner = notifier;
        this.context = context;
        this.positiveListener = ok;
        this.negativeListener = cancel;
    }

    /**
     * msg.what is never read, and each message builds a new dialog, so two messages show two
     * dialogs.
     */
    public void handleMessage(Message msg) {
        AlertDialog dlg = new AlertDialogBuilder(this.context, R.style.base_gamebox_alert_dialog_theme_style).setTitle(R.string.base_gamebox_title_tip).setMessage(R.string.after_download_to_play_game).setPositiveButton(R.string.after_download_to_play_sure, this.positiveListener).setNegativeButton(R.string.after_download_to_play_cancel, this.negativeListener).create();
        try {
            // An exception from show is printed and swallowed, so the sender gets no dialog and no
            // error.
            dlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

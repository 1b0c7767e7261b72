/*
 * Turns update messages posted to this handler into progress changes and listener calls on the
 * controller, on the thread of the looper the handler was created with. Once the controller
 * reports it is stopped, every message is dropped. Codes 10002, 10003, 10005 and 10006 store their
 * own value as progress before the callback. The checking, no-update and all-done cases store
 * 10000, and success, failure and the two errors leave progress as it was. Where a case uses
 * message.obj, it carries the payload: an UpdateInfo, a list or an error string.
 */
package com.sollatec.gamebox.update;

import android.support.annotation.NonNull;
import android.os.Handler;
import android.os.Message;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.util.PrefStore;

import java.util.List;

class UpdateHandler extends Handler {
    /**
     * Controller whose stopped flag gates each message; the cases use its progress, listener and
     * context.
     */
    final UpdateDownloadController manager;

    UpdateHandler(final UpdateDownloadController updateDownloadController) {
        super();
        manager = updateDownloadController;
    }

    @Override // android.os.Handler
    public void handleMessage(@NonNull final Message message) {
        super.handleMessage(message);
        // Messages that arrive after a stop are ignored, so no listener callback fires once the
        // controller is stopped.
        if (!manager.isStopped()) {
            switch (message.what) {
                // A checking message reports progress 10000, the same value that MSG_NO_UPDATE and
                // MSG_ALL_DONE report.
                case 10001:
                    manager.setProgress(10000);
                    manager.listener.onChecking();
                    return;
                case 10002:
                    manager.setProgress(10002);
                    manager.listener.onDownloading();
                    return;
                case 10003:
                    manager.setProgress(10003);
                    // An update-found message without an UpdateInfo becomes error 13001 with the
                    // localized no-info text, and the stored update-available flag is cleared.
                    // This keeps onUpdateFound from being called with null.
                    if (message.obj == null) {
                        manager.listener.onErrorMessage(13001, this.manager.context.getString(R.string.update_error_no_info));
                        PrefStore.setUpdateAvailable(false);
                        return;
                    }
                    manager.listener.onUpdateFound((UpdateInfo) message.obj);
                    return;
                case 10005:
                    manager.setProgress(10005);
                    manager.listener.onDownloadComplete();
                    return;
                case 10006:
                    manager.setProgress(10006);
                    manager.listener.onUpdateListLoaded((List) message.obj);
                    return;
                // Success and failure both report found as false and differ only in the code, 0
                // versus -1.
                case UpdateMessageCodes.msgSuccess:
                    manager.listener.onCheckResult(false, 0);
                    return;
                case UpdateMessageCodes.msgFailure:
                    manager.listener.onCheckResult(false, -1);
                    return;
                case UpdateNoticeCodes.MSG_NO_UPDATE:
                    manager.setProgress(10000);
                    manager.listener.onCheckFinished(true);
                    return;
                // Both error messages pass message.obj on as the error text, under codes 13001
                // and 13002.
                case UpdateErrorMessageCodes.MSG_ERR_STATUS:
                    manager.listener.onError(13001, (String) message.obj);
                    return;
                case UpdateErrorMessageCodes.MSG_ERR_DEFAULT:
                    manager.listener.onError(13002, (String) message.obj);
                    return;
                // Finishing all work is the only case that reports found as true to onCheckResult.
                case UpdateFinishCodes.MSG_ALL_DONE:
                    manager.setProgress(10000);
                    manager.listener.onCheckResult(true, 0);
                    return;
                default:
                    return;
            }
        }
    }
}

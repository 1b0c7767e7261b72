/*
 * Wraps an UpdateHandlerThread that is built with an UpdateHandler bound to this controller.
 * Start, pause, cancel, resume and retry calls are forwarded to it, and download results become
 * handler messages: msgSuccess for 0 and msgFailure for anything else. It also keeps a progress
 * value and a stopped flag that other code sets and reads.
 */
package com.sollatec.gamebox.update;

import android.content.Context;
import android.os.Handler;

import com.sollatec.gamebox.base.ContextHelper;
import com.sollatec.gamebox.update.check.UpdateHandlerThread;

public class UpdateDownloadController extends ContextHelper {
    private final static String TAG = UpdateDownloadController.class.getSimpleName();

    private int progress = 10000;
    private boolean stopped = false;

    @android.support.annotation.Nullable UpdateListener listener = null;
    @android.support.annotation.Nullable private UpdateHandlerThread downloader = null;
    @android.support.annotation.NonNull private Handler handler = new UpdateHandler(this);

    public UpdateDownloadController(Context context, UpdateListener listener) {
        super(context);
        this.listener = listener;
        this.downloader = new UpdateHandlerThread(this.context, handler);
    }

    public void startDownload() {
        // Cleared before executing, so isStopped reports only stops made after this start.
        stopped = false;
        downloader.execute();
    }

    public void onDownloadResult(int errorType) {
        // Results go through the handler, so they are handled on that handler's thread rather than
        // the caller's.
        if (errorType == 0) {
            handler.sendEmptyMessage(UpdateMessageCodes.msgSuccess);
        } else {
            // ERROR
            handler.sendEmptyMessage(UpdateMessageCodes.msgFailure);
        }
    }

    public void pauseDownload() {
        downloader.stopThread();
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void cancelDownload() {
        downloader.checkUpdate();
    }

    public void resumeDownload() {
        downloader.startUpdate();
    }

    public void retryDownload() {
        downloader.finishUpdate();
    }

    public int getProgress() {
        return progress;
    }

    public void markStopped() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}

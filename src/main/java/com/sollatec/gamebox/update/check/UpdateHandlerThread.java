/*
 * Runs update checks on a background looper and reports each outcome to a UI handler as numeric
 * message codes. execute() must run first, because it starts the thread and creates workHandler;
 * checkUpdate, startUpdate and finishUpdate only post codes to that handler. handleMessage runs on
 * the worker thread. A check stores pendingInfo and updateList, and a later start message reads
 * updateList to hand the files to the UI or to finish at once. The stored updating flag is cleared
 * whenever a step ends without a file list to apply.
 */
package com.sollatec.gamebox.update.check;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.download.DownloadInfo;
import com.sollatec.gamebox.update.GuardedUpdateChecker;
import com.sollatec.gamebox.update.UpdateCheckResult;
import com.sollatec.gamebox.update.UpdateErrorMessageCodes;
import com.sollatec.gamebox.update.UpdateFinishCodes;
import com.sollatec.gamebox.update.UpdateInfo;
import com.sollatec.gamebox.update.UpdateNoticeCodes;
import com.sollatec.gamebox.util.PrefStore;
import com.sollatec.gamebox.util.StorageUtil;

import java.util.List;

public class UpdateHandlerThread extends HandlerThread implements Handler.Callback {
    private static final String TAG = UpdateHandlerThread.class.getSimpleName();
    /**
     * Files returned by the last check; startUpdate forwards them to the UI, and a null or empty
     * list ends the run immediately.
     */
    private List<UpdateInfo> updateList;
    @Nullable
    private Context context = null;
    @Nullable
    private Handler uiHandler = null;
    @Nullable
    private Handler workHandler = null;
    @Nullable
    private GuardedUpdateChecker checker = null;
    /**
     * Latest update found by the last check; checkUpdate clears it before posting.
     */
    @Nullable
    private UpdateInfo pendingInfo = null;
    private boolean busy = false;

    public UpdateHandlerThread(Context context, Handler uiHandler) {
        super("UpdateHandlerThread");
        this.context = context;
        this.uiHandler = uiHandler;
        this.checker = new GuardedUpdateChecker(this.context);
    }

    /**
     * Leaves context, uiHandler and checker null, so messages that report to the UI need the other
     * constructor.
     */
    public UpdateHandlerThread(String name) {
        super(name);
    }

    /**
     * Builds a new Message for every post; the handler must not be null.
     */
    private void sendMessage(@NonNull Handler handler, int what, Object message) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    private void sendUpdateInfo(UpdateInfo info) {
        sendMessage(this.uiHandler, 10003, info);
    }

    private void sendUpdateList(List<UpdateInfo> updateList) {
        sendMessage(this.uiHandler, 10006, updateList);
    }

    /**
     * getLooper() blocks until the new thread has prepared its looper, so workHandler is bound and
     * ready before the start code 16445 is posted.
     */
    public void execute() {
        if (this.workHandler == null) {
            if (!isAlive()) {
                start();
            }
            this.workHandler = new Handler(getLooper(), this);
        }
        sendMessage(this.workHandler, 16445, null);
    }

    /**
     * Acts only after execute() has created workHandler; quitting the looper drops any messages
     * still queued.
     */
    public void stopThread() {
        if (this.workHandler != null) {
            quit();
            this.workHandler = null;
        }
    }

    /**
     * Clearing first means stale info is not kept when the space check fails and the checker is
     * never called.
     */
    public void checkUpdate() {
        this.pendingInfo = null;
        sendMessage(this.workHandler, 16442, null);
    }

    public void startUpdate() {
        sendMessage(this.workHandler, 16443, null);
    }

    public void finishUpdate() {
        sendMessage(this.workHandler, 16444, null);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // ok stays true only when the check produced an update to show, and together with
        // updateList it decides whether the updating flag is cleared.
        boolean ok = true;
        switch (msg.what) {
            case 16442:
                // A result of -1 from hasEnoughSpace (with a required size of 0) refuses the check
                // with an error status and skips the checker.
                if (-1 == StorageUtil.hasEnoughSpace(DownloadInfo.getUpdateDir(this.context).getAbsolutePath(), 0L)) {
                    sendMessage(this.uiHandler, UpdateErrorMessageCodes.MSG_ERR_STATUS, this.context.getResources().getString(R.string.update_check_downloading));
                    ok = false;
                } else {
                    // 10002 tells the UI that the check has begun, before the blocking checker
                    // call.
                    sendMessage(this.uiHandler, 10002, null);
                    UpdateCheckResult result = UpdateCheckResult.UD_CHECK_NONE;
                    result = this.checker.checkUpdate();
                    // Info and list are read from the checker whatever the result, so a failed
                    // check can still leave a non-empty updateList; ok is false in that case, so
                    // the flag is still cleared.
                    this.pendingInfo = this.checker.getLatestInfo();
                    this.updateList = this.checker.getUpdateList();
                    switch (result) {
                        // With no info, MSG_NO_UPDATE is sent; info of type 1 or 4 is sent as
                        // 10003, and any other type, say 2, ends quietly with ok false.
                        case UD_CHECK_NONE:
                            if (this.pendingInfo != null) {
                                if (1 != this.pendingInfo.type) {
                                    if (4 != this.pendingInfo.type) {
                                        ok = false;
                                        break;
                                    }
                                }
                                sendUpdateInfo(this.pendingInfo);
                                break;
                            }
                            sendMessage(this.uiHandler, UpdateNoticeCodes.MSG_NO_UPDATE, null);
                            ok = false;
                            break;
                        // Each error result maps to a localized message sent as MSG_ERR_STATUS;
                        // timeout, no connection and NET_INFO share the network error text.
                        case UD_CHECK_ERR_NETWORK_CONNECT_TIMEOUT:
                        case UD_CHECK_ERR_NETWORK_NOT_CONNECTION:
                            sendMessage(this.uiHandler, UpdateErrorMessageCodes.MSG_ERR_STATUS, this.context.getResources().getString(R.string.update_check_network_error));
                            ok = false;
                            break;
                        case UD_CHECK_ERR_JSON:
                        case UD_CHECK_ERR_UNKONW:
                            sendMessage(this.uiHandler, UpdateErrorMessageCodes.MSG_ERR_STATUS, this.context.getResources().getString(R.string.update_check_failed));
                            ok = false;
                            break;
                        case UD_CHECK_ERR_NETWORK_UNKNOWN_HOST:
                            sendMessage(this.uiHandler, UpdateErrorMessageCodes.MSG_ERR_STATUS, this.context.getResources().getString(R.string.update_check_unknown_host));
                            ok = false;
                            break;
                        case UD_CHECK_ERR_NET_INFO:
                            sendMessage(this.uiHandler, UpdateErrorMessageCodes.MSG_ERR_STATUS, this.context.getResources().getString(R.string.update_check_network_error));
                            ok = false;
                            break;
                        case UD_CHECK_ERR_MAY_BE_REPEAT:
                            sendMessage(this.uiHandler, UpdateErrorMessageCodes.MSG_ERR_STATUS, this.context.getResources().getString(R.string.update_check_repeat));
                            ok = false;
                            break;
                        // Any result not listed above is reported as no update.
                        default:
                            sendMessage(this.uiHandler, UpdateNoticeCodes.MSG_NO_UPDATE, null);
                            ok = false;
                            break;
                    }
                }
                // the update stays marked as running only while data files are waiting
                if (ok && this.updateList != null && !this.updateList.isEmpty()) {
                    break;
                }
                // Reached on every error and whenever no file list follows, so a check never
                // leaves the updating flag set unless files are waiting.
                PrefStore.setUpdating(false);
                break;
            case 16443:
                // 10005 announces the start; an empty list clears the flag and finishes with
                // MSG_ALL_DONE, and a non-empty one goes to the UI as 10006.
                sendMessage(this.uiHandler, 10005, null);
                if (this.updateList == null || this.updateList.size() <= 0) {
                    PrefStore.setUpdating(false);
                    sendMessage(this.uiHandler, UpdateFinishCodes.MSG_ALL_DONE, null);
                    break;
                }
                sendUpdateList(this.updateList);
                break;
            case 16444:
                // 10009 and 10001 only notify the UI and do no work on this thread.
                sendMessage(this.uiHandler, 10009, null);
                break;
            case 16445:
                sendMessage(this.uiHandler, 10001, null);
                break;
            default:
                break;
        }
        // Returning false also lets the Handler run its own handleMessage, which does nothing for
        // the plain Handler created in execute().
        return false;
    }
}

/*
 * Defines the Message.what codes, from 10000 to 10010 with no constant for 10004, that
 * UpdateDownloadController and its UpdateHandler exchange. onDownloadResult sends msgSuccess and
 * msgFailure.
 */
package com.sollatec.gamebox.update;

/**
 * Handler message codes exchanged with {@link UpdateHandler} for the updater flow.
 *
 */
public class UpdateMessageCodes {
    public static final int msgStart = 10000;
    public static final int msgPause = 10001;
    public static final int msgCancel = 10002;
    public static final int msgResume = 10003;
    public static final int msgUpdate = 10005;
    public static final int msgRetry = 10006;
    public static final int msgSuccess = 10007;
    public static final int msgFailure = 10008;
    public static final int msgProgress = 10009;
    public static final int msgFinish = 10010;
}

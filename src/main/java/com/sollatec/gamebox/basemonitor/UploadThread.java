package com.sollatec.gamebox.basemonitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.sollatec.gamebox.endpoints.HttpTransfer;
import com.sollatec.gamebox.util.MessageCodes;
import com.sollatec.gamebox.util.PrefStore;

import java.io.File;

/**
 * 文件上传线程。这个工作在子线程，不会影响主线程
 */
class UploadThread extends Thread {

    final UploadModule uploadModule;

    /**
     * 上传文件所在目录的路径
     */
    private String directoryPath;

    /**
     * 文件名的前缀
     */
    private String filePrefix;

    public UploadThread(UploadModule uploadModule, String destDir, String saFileName) {
        this.uploadModule = uploadModule;
        this.directoryPath = destDir;
        this.filePrefix = saFileName;
    }

    @Override
    public void run() {
        // Runs on a worker thread, so the blocking HTTP upload stays off the main thread.
        super.run();
        String url = uploadModule.buildUploadUrl(filePrefix);
        HttpTransfer transport = new HttpTransfer(uploadModule.context2, url, "MonitorUploadModule");
        String result = transport.uploadMultiFile(directoryPath, filePrefix);
        if (uploadModule.handler != null) {
            Message msg = uploadModule.handler.obtainMessage(MessageCodes.MSG_CLEAR);
            String SUCCESS_MONITOR = "ok";
            // Only a reply starting with "ok" counts as success. A null reply counts as failure.
            if (result != null && result.startsWith(SUCCESS_MONITOR)) {
                msg.arg1 = UploadModule.RESULT_SUCCESS;

                PrefStore.setLastUploadTime(uploadModule.context2, System
                        .currentTimeMillis());
                PrefStore.setUploadPending(uploadModule.context2, false);

                uploadModule.retryCount = 0;
                File destDir = new File(directoryPath);
                File[] files = destDir.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        // Deletes every file in the directory whose name starts with the prefix,
                        // not only the one uploaded.
                        if (files[i].getName().startsWith(filePrefix)) {
                            files[i].delete();
                        }
                    }
                }
            } else {
                msg.arg1 = UploadModule.RESULT_FAILURE;
                // 最多重传3次
                if (uploadModule.retryCount < 3) {
                    NetworkInfo info = ((ConnectivityManager) uploadModule.context2
                            .getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getActiveNetworkInfo();
                    if (info != null) {
                        // 30秒后重传
                        uploadModule.handler.sendEmptyMessageDelayed(
                                MessageCodes.MSG_FLUSH, 30000L);
                        uploadModule.retryCount++;
                    } else {
                        // With no network the count restarts. The receiver cancels the queued
                        // upload and posts it again when a network appears.
                        uploadModule.retryCount = 0;
                        uploadModule.registerNetworkReceiver();
                    }
                } else {
                    // 超过重传次数后推迟5小时再传
                    uploadModule.handler.sendEmptyMessageDelayed(
                            MessageCodes.MSG_FLUSH, 18000000L);
                    uploadModule.retryCount = 0;
                }
            }
            // Posted from this thread. The Handler delivers the result on its own looper after the
            // retry has been queued.
            uploadModule.handler.sendMessage(msg);
        }
    }
}

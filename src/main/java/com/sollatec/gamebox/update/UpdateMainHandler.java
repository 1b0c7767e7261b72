package com.sollatec.gamebox.update;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.download.DownloadHandler;
import com.sollatec.gamebox.sui.ToastMaker;
import com.sollatec.gamebox.util.PrefStore;

class UpdateMainHandler extends DownloadHandler {
    final UpdateMainActivity activity;

    UpdateMainHandler(UpdateMainActivity act) {
        super();
        activity = act;
    }

    private void resetDownloadUi() {
        PrefStore.setUpdateDownloading(false);
        activity.downloadProgress.setProgress(100);
        activity.abortRequested = false;
        activity.cancelNotification();
        activity.downloader.finishDownload();
    }

    @Override
    public void handleMessage(@android.support.annotation.NonNull Message msg) {
        switch (msg.what) {
            case 8001:
                activity.downloadProgress.setVisibility(View.VISIBLE);
                activity.downloadProgress.setMax(100);
                activity.downloadProgress.setProgress(activity.downloader.getProgress());
                break;
            case 8002:
            case 8005:
                activity.downloadProgress.setProgress(activity.downloader.getProgress());
                removeCallbacks(activity.dialogHelper);
                activity.downloading = false;
                break;
            case 8003:
                activity.downloadProgress.setProgress(activity.downloader.getProgress());
                postDelayed(activity.dialogHelper, 0L);
                activity.downloading = true;
                break;
            case 8004:
                activity.cancelNotification();
                activity.downloadProgress.setProgress(100);
                removeCallbacks(activity.dialogHelper);
                activity.downloading = false;
                resetDownloadUi();
                break;
            case 8020:
                activity.downloadProgress.setProgress(activity.downloader.getProgress());
                removeCallbacks(activity.dialogHelper);
                activity.downloading = false;
                activity.handleDownloadError((DownloadError) msg.obj);
                break;
            case 8021:
                ToastMaker.makeToastRes(activity, R.string.toastForDownloadLittleSpace,
                        Toast.LENGTH_LONG).showAgain();
                activity.cancelNotification();
                PrefStore.setUpdateDownloading(false);
                UpdateMainActivity.visible = false;
                activity.abortRequested = false;
                activity.finish();
                break;
            default:
                break;
        }
    }
}

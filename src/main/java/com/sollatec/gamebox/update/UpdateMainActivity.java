/*
 * Shows a single update passed in the updateInfoExtra extra and downloads it on request. onCreate
 * wraps that UpdateInfo in an ApkDownloadTask, fills the labels from it and prepares a
 * notification template. Confirm starts the download, and while it runs, leaving the screen posts
 * a notification with a progress bar drawn from the download's progress; coming back clears it.
 * Cancel, a download error and onResult all finish the activity. Cancel also clears the
 * in-progress flag and marks an update as possible again through UpdateStateManager.
 */
package com.sollatec.gamebox.update;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.baseactivity.BaseActivity;
import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.download.DownloadHandler;
import com.sollatec.gamebox.notification.NotificationHelper;
import com.sollatec.gamebox.sui.SuiProgressBar;
import com.sollatec.gamebox.sui.ToastMaker;
import com.sollatec.gamebox.util.PrefStore;

public class UpdateMainActivity extends BaseActivity implements DownloadCallback {
    static boolean visible = false;

    ProgressTicker progressTicker;

    @Nullable UpdateInfo updateInfo;

    /**
     * Set by Confirm and cleared by Cancel; onPause and onResume use it to decide whether to show
     * the progress notification.
     */
    boolean downloading = false;

    /**
     * Set in onPause while downloading, and never set back to false here. After that,
     * updateNotification always posts.
     */
    private boolean backgrounded = false;

    /**
     * Set by Confirm and cleared by Cancel and by handleDownloadError.
     */
    boolean abortRequested = false;

    private static final String TAG = UpdateMainActivity.class.getSimpleName();

    @NonNull
    public static String updateInfoExtra = "updateinfo";

    @NonNull DownloadHandler handler = new UpdateMainHandler(this);

    @Nullable private Notification progressNotification = null;

    ApkDownloadTask downloader;

    private TextView nameText;

    private TextView versionText;

    private TextView sizeText;

    private TextView dateText;

    SuiProgressBar downloadProgress;

    private Button confirmButton;

    private Button cancelButton;

    private Intent contentIntent;

    public static boolean isVisible() {
        return visible;
    }

    // Reports a download error and closes the activity.
    void handleDownloadError(@NonNull DownloadError error) {
        abortRequested = false;
        // The default message is the no-connection text, which ERR_NETWORK_NOT_CONNECTION and
        // ERR_NO_NET_INFO keep. The storage errors (no SD card, not enough space) show only the
        // toast; every other error also posts a notification.
        int messageRes = R.string.error_network_not_connection;
        boolean notify;

        switch (error) {
            case ERR_NO_SDCARD:
                messageRes = R.string.error_no_sdcard;
                notify = false;
                break;

            case ERR_UNENOUGH_SPACE:
                messageRes = R.string.error_no_enough_space;
                notify = false;
                break;

            case ERR_NETWORK_UNKNOWN_HOST:
                messageRes = R.string.error_network_unknown_host;
                notify = true;
                break;
            case ERR_NETWORK_NOT_CONNECTION:
                notify = true;
                break;

            case ERR_DOWNLOAD_FAIL:
                messageRes = R.string.error_download_failed;
                notify = true;
                break;

            case ERR_NO_NET_INFO:
                notify = true;
                break;

            case ERR_UNKNOWN:
                messageRes = R.string.error_download_failed;
                notify = true;
                break;

            case ERR_RENAME_TMP_FILE:
                messageRes = R.string.error_rename_tmp_file;
                notify = true;
                break;

            case ERR_MD5:
                messageRes = R.string.error_download_failed;
                notify = true;
                break;

            default:
                messageRes = R.string.error_download_failed;
                notify = true;
                break;
        }

        ToastMaker.makeToastRes(this, messageRes, Toast.LENGTH_LONG).showAgain();
        cancelNotification();
        // Clears the stored in-progress flag so a later check is not blocked by this failed
        // download.
        PrefStore.setUpdateInProgress(false);
        if (notify) {
            showNotification(getString(messageRes));
        }

        visible = false;
        finish();
    }

    void updateNotification(String text) {
        if (backgrounded) {
            progressNotification.tickerText = getString(R.string.downloading);
            progressNotification.contentView = new RemoteViews(getPackageName(),R.layout.download_view);
            // This equals the task's progress as a percentage. Below 5, both bars are hidden, and
            // values above 100 are capped.
            double progress = (downloader.getProgress() / 100.0) * 100.0;
            if ((int)progress < 5) {
                progressNotification.contentView.setViewVisibility(R.id.notification_progressbar, View.GONE);
                progressNotification.contentView.setViewVisibility(R.id.progressbar, View.GONE);
            } else {
                progressNotification.contentView.setViewVisibility(R.id.notification_progressbar, View.VISIBLE);
                progressNotification.contentView.setViewVisibility(R.id.progressbar, View.VISIBLE);
            }
            if (progress > 100.0) {
                progress = 100.0;
            }

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progressbar);
            // The visible part of the bar bitmap grows with progress. At 42 percent with a bitmap
            // 200 px wide, progToRead is 0.42 and widthToRead is 84, and the crop starts at x =
            // 116, so the right-hand 84 px are shown. At 0, the width is 0 and the bar and percent
            // views are hidden.
            float progToRead = (float)(0.0 + progress / 100.0);
            int widthToRead = (int) (bitmap.getWidth() * progToRead);
            if (widthToRead > 0) {
                progressNotification.contentView.setViewVisibility(R.id.progresspercent, View.VISIBLE);
                progressNotification.contentView.setViewVisibility(R.id.notification_progressbaratwo, View.VISIBLE);
                progressNotification.contentView.setImageViewBitmap(R.id.notification_progressbaratwo, Bitmap.createBitmap(bitmap, (int) (bitmap.getWidth() * (1 - progToRead)), 0, widthToRead, bitmap.getHeight()));
            } else {
                progressNotification.contentView.setViewVisibility(R.id.notification_progressbaratwo, View.GONE);
                progressNotification.contentView.setViewVisibility(R.id.progresspercent, View.GONE);
            }

            progressNotification.contentView.setTextViewText(R.id.download_title, text);
            NotificationHelper.postCustomNotification(this, 16441, 16442, R.drawable.logo2, "", contentIntent, progressNotification);
        }
    }

    private void showNotification(String text) {
        Notification notification = NotificationHelper.createNotification(this, R.drawable.upgrade_fail, text);
        RemoteViews view = new RemoteViews(getPackageName(),R.layout.notification_appinfo);
        view.setTextViewText(R.id.appinfo_title, text);
        notification.contentView = view;
        NotificationHelper.postCustomNotification(this, 16441, 16442, R.drawable.upgrade_fail, text, new Intent(), null);
    }

    private void bindViews() {
        nameText = (TextView)findViewById(R.id.nameText);
        versionText = (TextView)findViewById(R.id.versionText);
        sizeText = (TextView)findViewById(R.id.mainSizeText);
        dateText = (TextView)findViewById(R.id.dateText);
        downloadProgress = (SuiProgressBar)findViewById(R.id.downloadProgress);
        confirmButton = (Button)findViewById(R.id.confirmButton);
        cancelButton = (Button)findViewById(R.id.mainCancelButton);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Needs downloader to exist already, so onCreate builds it before calling this. Labels are
        // filled only when the task holds info.
        if (downloader.info != null) {
            nameText.setText(downloader.info.savePath);
            versionText.setText(downloader.info.version);
            sizeText.setText(downloader.info.fileSize);
            dateText.setText(downloader.info.description);
        }
    }

    private void createNotification() {
        progressNotification = NotificationHelper.createNotification(this, R.drawable.logo2, getString(R.string.downloading));
        progressNotification.contentView = new RemoteViews(getPackageName(),R.layout.download_view);
        Intent intent = NotificationHelper.createLaunchIntent(this, null, null);
        Intent activityIntent = new Intent(this, com.sollatec.gamebox.update.UpdateMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_activity", activityIntent);
        intent.putExtra("intent_bundle", bundle);
        contentIntent = intent;
    }

    final void cancelNotification() {
        NotificationHelper.cancelByModule(this, 16441, 16442);
    }

    private void resetNotification() {
        NotificationHelper.cancelByModule(this, 16441, 16442);
    }

    @Override public void handleClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.confirmButton:
                // Confirm is disabled so a second tap cannot start another download.
                confirmButton.setEnabled(false);
                downloading = true;
                abortRequested = true;
                downloader.startDownload();
                break;

            case R.id.mainCancelButton:
                // Stops the download, clears every flag and notification, and records that an
                // update may be offered again before finishing.
                downloading = false;
                downloader.cancelDownload();
                visible = false;
                abortRequested = false;
                resetNotification();
                cancelNotification();
                PrefStore.setUpdateInProgress(false);
                UpdateStateManager updateState = new UpdateStateManager(this);
                updateState.markCanUpdate();
                finish();
                break;
        }
    }

    @Override public int getLayoutId() {
        return -1;
    }

    @Override
    public void onResult(boolean flag, int i) {
        // Any result, whatever its flag or value, closes the screen.
        visible = false;
        finish();
        return;
    }

    @Override public boolean isBackBlocked() {
        return true;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bigui_main);

        // The extra is read as a Serializable. If it is missing, updateInfo is null and is handed
        // to the task as null.
        updateInfo = (UpdateInfo)getIntent().getSerializableExtra(updateInfoExtra);
        downloader = new ApkDownloadTask(this, this, updateInfo, handler, false);

        visible = true;
        progressTicker = new ProgressTicker(this);

        bindViews();
        createNotification();
        resetNotification();
    }

    protected void onDestroy() {
        super.onDestroy();
        visible = false;
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    protected void onPause() {
        super.onPause();
        // isFinishing excludes a pause caused by finish, so closing the screen does not post a
        // progress notification.
        if (downloading && !isFinishing()) {
            backgrounded = true;
            updateNotification(getString(R.string.downloading_progress, Integer.valueOf(downloader.getProgress())));
        }
    }

    protected void onResume() {
        super.onResume();
        if (downloading) {
            cancelNotification();
        }
    }

    protected void onStop() {
        super.onStop();
        if (true != abortRequested) {
        }
    }
}

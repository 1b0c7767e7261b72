/*
 * Runs the update check screen and switches its layouts as the check moves through its states.
 * onCreate binds the views, prepares a notification template and calls startUpdate, which creates
 * an UpdateDownloadController that reports back to this activity through both callback interfaces.
 * Those callbacks show the info, busy or progress layout, hand a found update to
 * UpdateMainActivity, or end the run through onStatusChanged. The static flags resetToIdle and
 * closeRequested are read and cleared in onResume, so other code can have the screen restart or
 * close when it next comes to the front. While the activity is paused, the end of a run is
 * reported as a notification.
 */
package com.sollatec.gamebox.update;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.baseactivity.BaseActivity;
import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.download.DownloadHandler;
import com.sollatec.gamebox.notification.NotificationHelper;
import com.sollatec.gamebox.sui.SuiProgressBar;
import com.sollatec.gamebox.update.datafile.UpdateDtfileMgr;
import com.sollatec.gamebox.util.PrefStore;

import java.util.List;

public class UpdateActivity extends BaseActivity implements DownloadCallback, UpdateListener {
    private static final String KEY = "xcs";
    /**
     * Set by startUpdate and set back to null by stopUpdate, so a non-null value means a check is
     * in progress.
     */
    @Nullable UpdateDownloadController checker = null;
    /**
     * Created in onUpdateListLoaded for the returned list; stopUpdate cancels it and releases it.
     */
    @Nullable UpdateDtfileMgr fileManager = null;
    /**
     * Posted by onUpdateListLoaded and removed from the handler in onDestroy.
     */
    @Nullable ProgressRunnable delayedTask = null;
    private final static int DELAY = 500;
    /**
     * Static, so it is true from onCreate to onDestroy of whichever instance is current.
     */
    private static boolean visible = false;
    private boolean running = false;
    private boolean hasStarted = false;
    /**
     * Set in onPause and cleared in onResume; onStatusChanged posts its result notification only
     * while this is true.
     */
    private boolean paused = false;
    /**
     * Set by updateNotification and cleared by cancelNotification, so it is true while this
     * screen's notification is posted.
     */
    public static boolean notifying = false;
    private Intent contentIntent;
    /**
     * Read once in onResume: the screen goes back to the idle message and the check restarts.
     */
    public static boolean resetToIdle = false;
    /**
     * Read once in onResume, where it hides the content and finishes the activity before any reset
     * is done.
     */
    public static boolean closeRequested = false;
    @Nullable private View rootView = null;
    @Nullable private TextView messageText = null;
    @Nullable private TextView statusText = null;
    @Nullable private LinearLayout progressLayout = null;
    @Nullable private LinearLayout infoLayout = null;
    @Nullable private LinearLayout busyLayout = null;
    @Nullable private Button primaryButton = null;
    @Nullable private Button cancelButton = null;
    @Nullable private Button exitButton = null;
    @Nullable SuiProgressBar progressBar = null;
    @Nullable private ImageView spinner = null;
    @Nullable private TextView titleText = null;
    @Nullable private TextView sizeText = null;
    @Nullable private TextView timeText = null;
    @Nullable private TextView speedText = null;
    @Nullable private TextView extraText1 = null;
    @Nullable private TextView extraText2 = null;
    @Nullable private Notification progressNotification = null;
    /**
     * Handler that the file manager and ProgressRunnable post to.
     */
    @NonNull DownloadHandler handler = new UpdateActivityHandler(this);

    // Shows the message that matches a download error.
    void handleDownloadError(@NonNull DownloadError error) {
        // Every handled error goes through onErrorMessage with code 13002, and ERR_DOWNLOAD_FAIL
        // and ERR_UNKNOWN share the same text. There is no default case, so a value with no case
        // here, such as ERR_MD5 or ERR_NO_NET_INFO, shows nothing.
        switch (error) {
            case ERR_NO_SDCARD:
                onErrorMessage(13002, getString(R.string.error_no_sdcard));
                break;

            case ERR_UNENOUGH_SPACE:
                onErrorMessage(13002, getString(R.string.error_no_enough_space));
                break;
            case ERR_RENAME_TMP_FILE:
                onErrorMessage(13002, getString(R.string.error_rename_tmp_file));
                break;
            case ERR_NETWORK_UNKNOWN_HOST:
                onErrorMessage(13002, getString(R.string.error_network_unknown_host));
                break;
            case ERR_NETWORK_NOT_CONNECTION:
                onErrorMessage(13002, getString(R.string.error_network_not_connection));
                break;

            case ERR_DOWNLOAD_FAIL:
                onErrorMessage(13002, getString(R.string.error_download_failed));
                break;

            case ERR_DOWNLOAD_INFO:
                onErrorMessage(13002, getString(R.string.error_check_failed));
                break;

            case ERR_UNKNOWN:
                onErrorMessage(13002, getString(R.string.error_download_failed));
                break;
        }
    }

    /**
     * Needs createNotification to have run, since it reuses progressNotification and
     * contentIntent. Posting under the 16441/16442 pair replaces any earlier notification in that
     * slot, and cancelNotification clears it.
     */
    private void updateNotification(String text) {
        notifying = true;
        progressNotification.tickerText = text;
        progressNotification.contentView.setTextViewText(R.id.appinfo_title, text);
        NotificationHelper.postCustomNotification(this, 16441, 16442, R.drawable.logo2, "", contentIntent, progressNotification);
    }

    // Whether an instance of this activity currently exists.
    public static boolean isVisible() {
        return visible;
    }

    private void startUpdate() {
        running = true;
        checker = new UpdateDownloadController(this, this);
        checker.startDownload();
        startSpinner();
    }

    /**
     * stopUpdate marks the old controller stopped and pauses it before a new one is created, so
     * two checks never run together.
     */
    private void restart() {
        stopUpdate();
        startUpdate();
        return;
    }

    private void startSpinner() {
        // Pivots of 0.5 relative to itself turn the image about its own centre. One full turn
        // takes 1.5 s.
        RotateAnimation rotateanimation = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateanimation.setFillEnabled(true);
        rotateanimation.setFillAfter(true);
        rotateanimation.setInterpolator(new LinearInterpolator());
        rotateanimation.setDuration(1500L);
        // Spins until stopSpinner clears it; each turn restarts from 0 degrees.
        rotateanimation.setRepeatCount(Animation.INFINITE);
        rotateanimation.setRepeatMode(Animation.RESTART);
        spinner.setImageDrawable(getResources().getDrawable(R.drawable.sys_poweractivityprogress));
        findViewById(R.id.spinnerLayout).setVisibility(View.VISIBLE);
        spinner.startAnimation(rotateanimation);
    }

    private void stopSpinner() {
        spinner.clearAnimation();
        // Hides the whole spinner layout, not only the image.
        findViewById(R.id.spinnerLayout).setVisibility(View.GONE);
    }

    private void bindViews() {
        // Must run after setContentView, or every lookup returns null.
        spinner = (ImageView)findViewById(R.id.spinnerImage);
        messageText = (TextView)findViewById(R.id.messageText);
        progressLayout = (LinearLayout)findViewById(R.id.progressLayout);
        infoLayout = (LinearLayout)findViewById(R.id.infoLayout);
        busyLayout = (LinearLayout)findViewById(R.id.busyLayout);
        primaryButton = (Button)findViewById(R.id.primaryButton);
        cancelButton = (Button)findViewById(R.id.cancelButton);
        exitButton = (Button)findViewById(R.id.exitButton);
        primaryButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        statusText = (TextView)findViewById(R.id.statusText);
        progressBar = (SuiProgressBar)findViewById(R.id.progressBar);
        // Looks up the same view id as messageText.
        titleText = (TextView)findViewById(R.id.messageText);
        sizeText = (TextView)findViewById(R.id.sizeText);
        timeText = (TextView)findViewById(R.id.timeText);
        speedText = (TextView)findViewById(R.id.speedText);
        extraText1 = (TextView)findViewById(R.id.extraText1);
        extraText2 = (TextView)findViewById(R.id.extraText2);
    }

    // Stops the update check and releases the file manager and the checker.
    private void stopUpdate() {
        // The null checks let this be called again at no cost; restart, exitActivity,
        // onStatusChanged, onUpdateFound and onDestroy all call it.
        running = false;
        // Clears the stored in-progress flag even when nothing was running.
        PrefStore.setUpdateInProgress(false);
        if (fileManager != null) {
            fileManager.cancelAll();
            fileManager = null;
        }
        if(checker != null) {
            checker.markStopped();
            checker.pauseDownload();
            checker = null;
        }
    }

    // Called to stop the update process and exit the activity.

    private void exitActivity() {
        stopUpdate();
        finish();
    }

    /**
     * Builds the template used by updateNotification. The launch intent carries an intent for this
     * activity inside the "intent_bundle" extra, so tapping the notification can reopen this
     * screen.
     */
    private void createNotification() {
        progressNotification = NotificationHelper.createNotification(this, R.drawable.logo, getString(R.string.big_update_initializing));
        progressNotification.contentView = new RemoteViews(getPackageName(),R.layout.notification_appinfo);
        Intent intent = NotificationHelper.createLaunchIntent(this, null, null);
        Intent activityIntent = new Intent(this, com.sollatec.gamebox.update.UpdateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_activity", activityIntent);
        intent.putExtra("intent_bundle", bundle);
        contentIntent = intent;
    }

    /**
     * Clears the same 16441/16442 slot that updateNotification posts to.
     */
    final void cancelNotification() {
        notifying = false;
        NotificationHelper.cancelByModule(this, 16441, 16442);
    }

    @Override public void onError(int code, String message) {
        stopSpinner();
        // Codes 13001 and 13002 both show the message with an OK button. Any other code only stops
        // the spinner, and the run still ends as a failure below.
        switch (code) {
            case 13001:
                infoLayout.setVisibility(View.VISIBLE);
                busyLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                primaryButton.setText(R.string.button_ok);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(message);
                break;
            case 13002:{
                infoLayout.setVisibility(View.VISIBLE);
                busyLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                primaryButton.setText(R.string.button_ok);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(message);
                break;
            }
        }
        onStatusChanged(false);
    }

    @Override public void handleClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.primaryButton:
                exitActivity();
                break;
            case R.id.cancelButton:{
                // Cancel only sends the task to the back; the check keeps running.
                moveTaskToBack(false);
                break;
            }
            case R.id.exitButton:
                exitActivity();
                break;
            default:break;
        }
    }

    @Override
    public void onUpdateFound(UpdateInfo updateinfo) {
        // The new activity is started before stopUpdate and finish, so updateinfo is handed over
        // while this screen still exists. FLAG_ACTIVITY_NEW_TASK starts it in a new task.
        stopSpinner();
        Intent intent = new Intent();
        intent.setClassName(this, UpdateMainActivity.class.getName());
        intent.putExtra(UpdateMainActivity.updateInfoExtra, updateinfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        stopUpdate();
        finish();
        return;
    }

    @Override
    public void onUpdateListLoaded(List<UpdateInfo> list) {
        // Switches to the progress view with a scale of 0 to 100. The file manager then works
        // through the list, and ProgressRunnable is posted with no delay.
        infoLayout.setVisibility(View.GONE);
        busyLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.GONE);
        statusText.setText(R.string.state_check_updates_installing_message);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        fileManager = new UpdateDtfileMgr(this, list, handler, false);
        fileManager.startAsync();
        delayedTask = new ProgressRunnable(this);
        handler.postDelayed(delayedTask, 0L);
        return;
    }

    @Override
    public void onCheckFinished(boolean success) {
        // The download resumes only on success while a controller still exists; a failed check
        // leaves it as it is.
        if(success && checker != null) {
            checker.resumeDownload();
        }
        return;
    }

    @Override
    public void onCheckResult(boolean found, int code) {
        // found: the title shows the app's version name and the description shows the stored data
        // version, and the run ends as a success. Not found with code 0: an unknown-size text is
        // shown with the data version, and it is still a success. Any other code: "no updates" is
        // shown and the run ends as a failure.
        if(found){
            stopSpinner();
            infoLayout.setVisibility(View.VISIBLE);
            busyLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            primaryButton.setText(R.string.button_ok);
            messageText.setVisibility(View.VISIBLE);
            sizeText.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            speedText.setVisibility(View.VISIBLE);
            titleText.setText(String.format(getString(R.string.update_title), new Object[] {
                    UpdateUtils.getAppVersion(this).versionName
            }));
            timeText.setText(String.format(getString(R.string.update_description), new Object[] {
                    PrefStore.getDataVersion(this)
            }));
            onStatusChanged(true);
        } else {
            stopSpinner();
            infoLayout.setVisibility(View.VISIBLE);
            busyLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            primaryButton.setText(R.string.button_ok);
            messageText.setVisibility(View.VISIBLE);
            if(code == 0) {
                sizeText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                speedText.setVisibility(View.VISIBLE);
                titleText.setText(String.format(getString(R.string.update_title), new Object[] {
                        UpdateUtils.getAppVersion(this).versionName
                }));
                timeText.setText(getString(R.string.update_unknow_size));
                speedText.setText(PrefStore.getDataVersion(this));
                onStatusChanged(true);
            } else {
                sizeText.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                speedText.setVisibility(View.GONE);
                messageText.setText(getString(R.string.no_updates_available));
                onStatusChanged(false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return 16442;
    }

    @Override public void onErrorMessage(int code, @Nullable String message) {
        // A null message becomes the generic download-failed text, so onError always gets
        // something to show.
        if (message == null) {
            message = getString(R.string.error_download_failed);
        }
        onError(code, message);
    }

    /**
     * Ends a run. status picks a "complete" or "failed" notification, which is posted only while the
     * activity is paused.
     */
    @Override public void onStatusChanged(boolean status) {
        // Any earlier notification is cleared first, so at most one result notification is left.
        NotificationHelper.cancelByModule(this, 16441, 16442);
        if (paused) {
            updateNotification(getString(status ? R.string.big_update_complete : R.string.big_update_failed));
        }
        // The progress is set to 10000 before stopUpdate releases the controller, which is the
        // value isBackBlocked checks for.
        if(checker != null) {
            checker.setProgress(10000);
        }
        stopUpdate();
    }

    @Override public void onResult(boolean flag, int i) {

        if(flag && checker != null) {
            // Results are passed on only when flag is true and a controller exists.
            checker.onDownloadResult(i);
        }
    }

    @Override public void onChecking() {
        if(checker != null) {
            checker.cancelDownload();
        }
    }

    @Override public void onDownloading() {
        // Idle state: the info layout shows the idle message with a Cancel button, and all detail
        // lines are hidden.
        infoLayout.setVisibility(View.VISIBLE);
        busyLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        primaryButton.setText(R.string.button_cancel);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(R.string.state_check_updates_idle_message);
        sizeText.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        speedText.setVisibility(View.GONE);
        extraText1.setVisibility(View.GONE);
        extraText2.setVisibility(View.GONE);
    }

    @Override public void onDownloadComplete() {
        infoLayout.setVisibility(View.VISIBLE);
        busyLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        primaryButton.setText(R.string.button_cancel);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(R.string.state_check_updates_checking_message);
    }

    @Override public boolean isBackBlocked() {
        // While a controller exists and its progress is not 10000, back sends the task to the back
        // and the check continues. Otherwise the activity exits. After onStatusChanged, the
        // controller is null, so back always exits.
        if(checker != null){
            if(checker.getProgress() != 10000){
                moveTaskToBack(false);
                return true;
            } else {
                exitActivity();
                return true;
            }
        }
        exitActivity();
        return true;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // bindViews and createNotification must come before startUpdate, because the controller's
        // callbacks read the views and the notification fields.
        visible = true;
        rootView = LayoutInflater.from(this).inflate(R.layout.update_screen, null);
        setContentView(rootView);
        rootView.setVisibility(View.VISIBLE);
        bindViews();
        createNotification();
        startUpdate();
        // Clears any notification left by an earlier instance.
        NotificationHelper.cancelByModule(this, 16441, 16442);
    }

    protected void onDestroy() {
        super.onDestroy();
        visible = false;
        // Stops ProgressRunnable from posting again before the run is stopped.
        handler.removeCallbacks(delayedTask);
        stopUpdate();

    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    protected void onPause() {
        super.onPause();
        paused = true;
    }

    protected void onResume() {
        super.onResume();
        paused = false;
        // Coming to the front always removes this screen's notification.
        cancelNotification();
        if(closeRequested) {
            closeRequested = false;
            // The content is hidden before the activity finishes.
            rootView.setVisibility(View.INVISIBLE);
            finish();
            return;
        }
        if(resetToIdle) {
            resetToIdle = false;
            infoLayout.setVisibility(View.VISIBLE);
            busyLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            primaryButton.setText(R.string.button_cancel);
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(R.string.state_check_updates_idle_message);
            sizeText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            speedText.setVisibility(View.GONE);
            extraText1.setVisibility(View.GONE);
            extraText2.setVisibility(View.GONE);
            restart();
        }
    }

    protected void onStop() {
        super.onStop();
    }

}

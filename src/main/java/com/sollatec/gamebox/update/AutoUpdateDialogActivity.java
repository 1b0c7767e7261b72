/*
 * Shows a dialog that offers to install an already downloaded update or to retry a failed one,
 * chosen from the state kept by UpdateStateManager. onCreate runs prepareDialogState, which picks
 * the message and dialog id, and finishes the activity when nothing should be shown. A stored
 * showing flag together with the static flagOwnedInProcess keeps a second instance in the same
 * process from showing. The positive button either launches the installer or routes to an update
 * screen, the negative button marks the state as can-update, and onDestroy clears the flag only in
 * the instance that set it.
 */
package com.sollatec.gamebox.update;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.baseactivity.BaseActivity;
import com.sollatec.gamebox.notification.NotificationHelper;
import com.sollatec.gamebox.dailysign.DailySignStorage;
import com.sollatec.gamebox.sui.AlertDialogBuilder;
import com.sollatec.gamebox.sui.DialogClickListener;
import com.sollatec.gamebox.sui.SuiAlertDialog;
import com.sollatec.gamebox.sui.ToastMaker;
import com.sollatec.gamebox.util.PrefStore;

import java.io.File;

/**
 * Shows update confirmation dialogs for pending packages.
 *
 */
public class AutoUpdateDialogActivity extends BaseActivity implements DialogClickListener {
    /**
     * When this extra is true, the dialog is shown even if it was already shown for the current
     * sign date.
     */
    public final static String mustShowExtra = "AutoUpdateDialogActivity_must_show";
    /**
     * These ids are passed to showDialog, and the click handlers switch on the same values.
     */
    private static final int dialogInstall = 2;
    private static final int dialogUpdate = 3;
    /**
     * Static, so it holds the last sign date seen by any instance for the life of the process.
     */
    private static long lastCheckTime = 0L;
    /**
     * Static and re-armed by loadShowFlag. It is cleared each time a dialog is actually shown, so
     * each date shows at most one dialog unless forced.
     */
    private static boolean showPending = true;
    private UpdateStateManager stateManager;
    private UpdateState state;
    /**
     * Set before each showDialog call and applied in onPrepareDialog, because the Dialog object is
     * reused.
     */
    private int messageRes;
    /**
     * True only in the instance that set the stored showing flag.
     */
    private boolean ownsShowingFlag = false;
    /**
     * True while an instance of this process owns the stored showing flag. A flag found set while
     * this is false was left by a process that died with its dialog open, and is stale.
     */
    private static boolean flagOwnedInProcess = false;
    @android.support.annotation.Nullable
    private String apkPath;
    @android.support.annotation.NonNull
    private DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);

    /**
     * Never clears showPending. Only the forced extra or a sign date different from the last one
     * seen sets it again.
     */
    private void loadShowFlag() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra(mustShowExtra, false)) {
            showPending = true;
        } else {
            DailySignStorage dailySignStorage = new DailySignStorage(this);
            long lastCheckMilli = dailySignStorage.getLastSignDate();
            if (lastCheckTime != lastCheckMilli) {
                lastCheckTime = lastCheckMilli;
                showPending = true;
            }
        }
    }

    /**
     * Returns true only when a dialog was actually shown. Every other path returns false, and
     * onCreate then finishes.
     */
    private boolean prepareDialogState() {
        boolean isPrepared = true;
        stateManager = new UpdateStateManager(this);
        state = stateManager.loadState();
        loadShowFlag();
        if (state.state.equals("upd_install_apk")) {
            messageRes = R.string.update_pending;
            if (state.filePath.endsWith("patch")) {
                // Strips the five-letter suffix and appends apk. For example, /d/game.patch
                // becomes /d/game.apk.
                apkPath = state.filePath.substring(0, state.filePath.length() - "patch".length()) + "apk";
            } else {
                apkPath = state.filePath;
            }
            if (new File(apkPath).exists()) {
                if (showPending) {
                    showPending = false;
                    showDialog(dialogInstall);
                } else {
                    isPrepared = false;
                }
            } else {
                // The package is gone, so the pending update is finished and showPending is
                // re-armed for the next valid state.
                UpdateUtils.finishPendingUpdate(this, false);
                showPending = true;
                isPrepared = false;
            }
        } else if (state.state.equals("upd_can_update")) {
            messageRes = R.string.update_failure_retry;
            if (showPending) {
                showPending = false;
                showDialog(dialogUpdate);
                // The stored state is finished as soon as the retry dialog appears, not when a
                // button is pressed.
                UpdateUtils.finishPendingUpdate(this, false);
            } else {
                isPrepared = false;
            }
        } else {
            isPrepared = false;
        }
        return isPrepared;
    }

    /**
     * If UpdateMainActivity is visible, it is brought up. If an update is running and
     * UpdateActivity is not visible, only a toast is shown. Otherwise UpdateActivity is opened.
     */
    private void openNextScreen() {
        if (UpdateMainActivity.isVisible()) {
            openUpdateMain();
        } else {
            boolean isRunning = UpdateManager.isUpdateRunning();
            if (!UpdateActivity.isVisible() && isRunning) {
                ToastMaker.makeToastRes(this, R.string.hintForLauncherIcaonTap, Toast.LENGTH_LONG).show();
            } else {
                openUpdateActivity();
            }
        }
    }

    private void openUpdateMain() {
        Intent intent = new Intent();
        intent.setClassName(this, UpdateMainActivity.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openUpdateActivity() {
        if (UpdateActivity.notifying) {
            UpdateActivity.resetToIdle = true;
        }
        Intent intent = new Intent();
        intent.setClassName(this, UpdateActivity.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onPositiveClick(@android.support.annotation.NonNull DialogInterface dialog, int which) {
        switch (which) {
            case dialogInstall:
                // Checked again because the file may be removed while the dialog is open. If it is
                // missing, the dialog falls back to the retry dialog with a failure message.
                if (new File(apkPath).exists()) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                            "application/vnd.android.package-archive");
                    startActivity(intent);
                    PrefStore.setUpdateNotifyCount(0);
                    dialog.cancel();
                    finish();
                } else {
                    UpdateUtils.finishPendingUpdate(this, false);
                    messageRes = R.string.update_failure;
                    // messageRes is set first, so onPrepareDialog shows the failure text on the
                    // reused dialog.
                    showDialog(dialogUpdate);
                }
                break;
            case dialogUpdate:
                openNextScreen();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleClick(View view) {

    }

    @Override
    public int getLayoutId() {
        return 16442;
    }

    @Override
    public void onNeutralClick(DialogInterface dialog, int which) {
        switch (which) {
            default:
                break;
        }
    }

    @Override
    public void onNegativeClick(@android.support.annotation.NonNull DialogInterface dialog, int which) {
        switch (which) {
            case dialogInstall:
                // Both cancel buttons leave the state as can-update, so a later launch can offer
                // the retry dialog.
                stateManager.markCanUpdate();
                dialog.cancel();
                finish();
                break;
            case dialogUpdate:
                stateManager.markCanUpdate();
                dialog.cancel();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Short-circuit order matters. prepareDialogState, which may show a dialog, runs only when
        // no live instance in this process holds the flag. A flag left in PrefStore by a dead
        // process is ignored because the static resets to false.
        if ((flagOwnedInProcess && PrefStore.isUpdateDialogShowing()) || !prepareDialogState()) {
            finish();
        } else {
            PrefStore.setUpdateDialogShowing(true);
            ownsShowingFlag = true;
            flagOwnedInProcess = true;
        }
        // Runs whether or not the activity is finishing.
        NotificationHelper.cancelByModule(this, 16441, 16442);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // One builder serves both dialog ids. The message given here is replaced on each showing
        // by onPrepareDialog.
        AlertDialogBuilder builder = new AlertDialogBuilder(
                this, this, id, R.layout.sui_alert_dialog_progress_h);
        builder.setTitle(R.string.update_LockPause)
                .setMessage(messageRes)
                .setNegativeButton(R.string.cancle)
                .setPositiveButton(R.string.yes);
        Dialog dialog = builder.create();
        dialog.setOnKeyListener(keyListener);
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // A duplicate instance that finished early never clears the flag owned by the instance
        // showing the dialog.
        if (ownsShowingFlag) {
            flagOwnedInProcess = false;
            PrefStore.setUpdateDialogShowing(false);
        }
        super.onDestroy();
    }

    @Override
    protected void onPrepareDialog(int id, @android.support.annotation.NonNull Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        // Android reuses the Dialog created for an id, so the message must be refreshed on every
        // showDialog call.
        if (id == dialogInstall || id == dialogUpdate) {
            ((SuiAlertDialog) dialog).setMessage(getText(messageRes));
        }
    }
}

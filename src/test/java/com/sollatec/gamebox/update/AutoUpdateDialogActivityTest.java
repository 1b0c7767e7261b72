package com.sollatec.gamebox.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.util.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** From the update notification: a pending update asks "update again?", and Yes opens the update check. */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateDialogActivityTest {

    @Test
    public void yesOnCanUpdateOpensTheUpdateCheck() {
        new UpdateStateManager(RuntimeEnvironment.getApplication()).markCanUpdate();
        PrefStore.setUpdateDialogShowing(false);
        PrefStore.setUpdating(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoUpdateDialogActivity.class);
        intent.putExtra(AutoUpdateDialogActivity.mustShowExtra, true);
        AutoUpdateDialogActivity activity = Robolectric.buildActivity(AutoUpdateDialogActivity.class, intent).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.update_failure_retry), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UpdateActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

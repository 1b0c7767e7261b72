/*
 * Runs the data source's sign-in check with the updating flag raised only for its duration, then
 * clears the pending-check flag. When an update is marked ready, a UD_CHECK_NONE result also
 * starts checkUpdate, and device changes are reported through DeviceIdManager.
 */
package com.sollatec.gamebox.update;

import com.sollatec.gamebox.util.PrefStore;

class UpdateCheckRunnable implements Runnable {
    final UpdateManager owner;

    UpdateCheckRunnable(UpdateManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        // While raised, this flag lets TimeChangeReceiver reset the update start time if the clock
        // is changed.
        PrefStore.setUpdating(true);
        UpdateCheckResult checkResult = this.owner.dataSource.checkSignIn();
        PrefStore.setUpdating(false);
        if (checkResult == UpdateCheckResult.UD_CHECK_NONE || checkResult == UpdateCheckResult.UD_CHECK_ERR_NOT_UPDATE) {
            // Clearing the report time makes buildDeviceInfoParams send the current time on its
            // next call.
            PrefStore.setReportTime(this.owner.context, "");
        }
        PrefStore.setCheckPending(false);
        if (PrefStore.isUpdateReady()) {
            if (checkResult == UpdateCheckResult.UD_CHECK_NONE) {
                this.owner.checkUpdate();
            }
            DeviceIdManager.getInstance().reportDeviceUpdate(this.owner.context);
        }
    }
}

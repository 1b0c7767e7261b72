/*
 * Persists an update state and file path through PrefStore and reads them back as an UpdateState.
 * Each writer builds a fresh UpdateState, whose fields start at upd_none, sets the state it
 * records and saves both fields together. Each save therefore also overwrites the stored path.
 */
package com.sollatec.gamebox.update;

import android.support.annotation.NonNull;
import android.content.Context;

import com.sollatec.gamebox.util.PrefStore;

public class UpdateStateManager {
    public static final String STATE_CAN_UPDATE = "upd_can_update";
    public static final String STATE_INSTALL_APK = "upd_install_apk";
    public static final String STATE_NONE = "upd_none";
    private Context context;

    public UpdateStateManager(Context context) {
        this.context = context;
    }

    public void saveState(@NonNull UpdateState updateState) {
        PrefStore.setUpdateState(updateState.state);
        PrefStore.setUpdateFilePath(updateState.filePath);
    }

    /**
     * Records an APK ready to install at filePath; finishPendingUpdate later deletes that file's
     * directory and resets both values.
     */
    public void saveInstallPath(String filePath) {
        UpdateState updateState = new UpdateState();
        updateState.state = "upd_install_apk";
        updateState.filePath = filePath;
        saveState(updateState);
    }

    public boolean hasInstalledFile() {
        return PrefStore.hasInstalledFile(this.context);
    }

    @NonNull
    public UpdateState loadState() {
        UpdateState updateState = new UpdateState();
        String state = PrefStore.getUpdateState();
        String filePath = PrefStore.getUpdateFilePath();
        updateState.state = state;
        updateState.filePath = filePath;
        return updateState;
    }

    /**
     * Records that an update can be applied; because the fresh UpdateState keeps its default path,
     * the stored path becomes upd_none at the same time.
     */
    public void markCanUpdate() {
        UpdateState updateState = new UpdateState();
        updateState.state = "upd_can_update";
        saveState(updateState);
    }

    public void clearState() {
        UpdateState updateState = new UpdateState();
        updateState.state = "upd_none";
        updateState.filePath = "upd_none";
        saveState(updateState);
    }
}

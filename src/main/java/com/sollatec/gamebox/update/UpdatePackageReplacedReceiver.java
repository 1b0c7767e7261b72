/*
 * Resets the app's local state after the app is replaced by a newer install. On a PACKAGE_REPLACED
 * broadcast for this app's own package, it clears the update-in-progress flag, marks the package
 * as replaced, copies the assets again, finishes the pending update, resets the stored game list
 * to "0", restores the daily sign state, and deletes the files under the "bcd" folder in the app's
 * data directory.
 */
package com.sollatec.gamebox.update;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollatec.gamebox.dailysign.DailySignManager;
import com.sollatec.gamebox.util.AssetFileCopier;
import com.sollatec.gamebox.util.PrefStore;

import java.io.File;

public class UpdatePackageReplacedReceiver extends BroadcastReceiver {
    private static final String TAG = UpdatePackageReplacedReceiver.class.getSimpleName();

    /**
     * Deletes files depth first; folders themselves are not deleted, so the folder tree stays in
     * place. A null, a plain file or an unreadable folder (listFiles returning null) is left
     * alone.
     */
    private void deleteRecursively(@Nullable File file) {
        if (file != null && file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null) {
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                if (childFiles[i].isFile()) {
                    childFiles[i].delete();
                } else {
                    deleteRecursively(childFiles[i]);
                }
            }

        }
    }

    @Override public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        String action = intent.getAction();
        // The data string has the form "package:<name>", so substring(8) drops the eight-character
        // scheme prefix. Broadcasts for other packages are ignored.
        if (action.equals("android.intent.action.PACKAGE_REPLACED") && "com.sollatec.gamebox".equals(intent.getDataString().substring(8))) {
            PrefStore.setUpdateInProgress(false);
            PrefStore.setPackageReplaced(true);
            // The assets are first marked not ready and marked ready again only if the forced copy
            // succeeds, so a failed copy leaves them flagged as not ready.
            PrefStore.setAssetsReady(context, false);
            AssetFileCopier copier = new AssetFileCopier();
            if(copier.forceInitAssets(context)){
                PrefStore.setAssetsReady(context, true);
            }
            UpdateUtils.finishPendingUpdate(context, true);
            PrefStore.setGameList(context, "0");
            DailySignManager dailySignManager = new DailySignManager(context);
            dailySignManager.restoreState();
            File cachedir = new File(context.getApplicationInfo().dataDir + File.separator + "bcd");
            if (cachedir.exists()) {
                deleteRecursively(cachedir);
            }
        }
    }
}

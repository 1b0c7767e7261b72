/*
 * Handles the local "APP_DOWNLOAD_EVENT" broadcasts that AppListManager registers it for, keeping
 * AppListManager's shared list, its map and the database in step with installs and uninstalls. The
 * DownloadTask payload names the package and its status; payloads of other types are ignored. An
 * install refreshes an entry already listed, or else adds the package as a game or a non-game app.
 * An uninstall removes the listed entry once PackageManager no longer knows the package.
 */
package com.sollatec.gamebox.main.module.localgames;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.model.DownloadTask;
import com.sollatec.gamebox.downloadcenter.model.NameTaskPayload;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.uploadcenter.ActionReporter;

import java.util.ArrayList;

final class AppStatusReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        // The task comes in the serializable extra "msg".
        DownloadTask task= ((DownloadTask)intent.getSerializableExtra("msg"));
        if(task.payload instanceof NameTaskPayload){
            NameTaskPayload payload = ((NameTaskPayload)task.payload);
            AppStatus status = payload.status;
            String packageName = payload.name;
            switch(status){
                // An install of a package already listed only refreshes that entry, re-reading its
                // version and update flag.
                case APP_STATUS_INSTALL:
                    boolean updated = false;
                    for (int i = 0; i < AppListManager.apps.size(); ++i) {
                        AppEntry entry = AppListManager.apps.get(i);
                        if (entry.packageName.equals(packageName)) {
                            entry.refresh();
                            updated = true;
                            break;
                        }
                    }
                    if (!updated){
                        // When payload.installed is false and the key file does not list the
                        // package, the entry goes to GameManager's non-game apps, and break leaves
                        // the switch with no game row added.
                        if (!payload.installed && !KeyFileLookup.isKeyValid(packageName)) {
                            AppEntry entry = new AppEntry(packageName);
                            AppListManager.launcherAppsByPackage.put(packageName, entry);
                            GameManager.addNonGameApp(entry);
                            break;
                        }
                        // Otherwise the package becomes a game only if the downloaded-games table
                        // has no row for it.
                        DataRequest req = new DataRequest("localgame_Action;db[" + LocalGamesDbHelper.DB_NAME + "["
                                + LocalGamesDbHelper.TABLE_DOWNLOADED_GAMES + ";");
                        req.setSimpleQuery(LocalGamesDbHelper.TABLE_DOWNLOADED_GAMES,
                                new String[]{LocalGamesDbHelper.COL_ID},LocalGamesDbHelper.COL_PACKAGE + "=?",new String[]{packageName},null, null, null);
                        ArrayList<AppEntry> installed = (ArrayList<AppEntry>) GameManager.dataManager.executeRequest(req, null, false);
                        if (installed == null || installed.size() <= 0) {
                            // Adding the game, mapping it and syncing happen together under the
                            // list lock.
                            synchronized (AppListManager.lock) {
                                AppEntry game = new AppEntry(packageName);
                                GameManager.addGame(game);
                                AppListManager.launcherAppsByPackage.put(game.packageName, game);
                                GameManager.syncToDatabase();
                                ActionReporter.reportApp(context,game.label,game.packageName, "0",game.system ? "yes" : "null");

                            }
                        }
                    }
                    break;
                case APP_STATUS_UNINSTALL:
                    PackageManager packageManager = MainApplication.getApplicationInstance().getPackageManager();
                    ApplicationInfo appInfo = null;
                    try {
                        // GET_UNINSTALLED_PACKAGES also finds packages removed with their data
                        // kept; the entry is dropped only when no info comes back at all.
                        appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (appInfo == null) {
                        boolean removed = false;
                        synchronized (AppListManager.lock) {
                        for (int i = 0; i < AppListManager.apps.size(); ++i) {
                            AppEntry entry = AppListManager.apps.get(i);
                            if (entry.packageName.equals(packageName)) {
                                // The entry is removed by its list index, found while the lock
                                // still holds the list unchanged.
                                GameManager.removeGame(i);
                                removed = true;
                                break;
                            }
                        }
                        }
                        // Synced after the lock is left: syncToDatabase takes GameManager's
                        // monitor first and the lock second.
                        if (removed)
                            GameManager.syncToDatabase();
                    }
                    break;
            }
        }
    }

}

/*
 * Builds and caches the local games list and a map from package name to entry, both kept as static
 * state that AppStatusReceiver and GameManager also use. The first call to getApps or
 * getLauncherAppsByPackage runs loadApps. loadApps scans launcher activities, registers
 * AppStatusReceiver for download events and reads the stored game table. When that table is empty,
 * it is seeded with user apps listed in the key file, ordered by install time. Entries whose
 * package is gone are then dropped and the table resynced, and finally the list is read back from
 * the table.
 */
package com.sollatec.gamebox.main.module.localgames;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.uploadcenter.ActionReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class AppListManager {

    /**
     * Null until loadApps runs; after loading, each entry's position equals its index.
     */
    static ArrayList<AppEntry> apps;

    /**
     * Maps package names of launchable non-system, non-persistent apps, and after loading also
     * every listed game, to their entries.
     */
    static HashMap<String, AppEntry> launcherAppsByPackage = new HashMap<String, AppEntry>();

    static Object lock = new Object();

    /**
     * Filled only by loadAppsByPackage.
     */
    private static HashMap<String, AppEntry> appsByPackage;

    /**
     * The unlocked null check is repeated under lock inside loadApps, so a caller waiting on the
     * lock finds the list already built unless it came out empty.
     */
    static ArrayList<AppEntry> getApps(){
        if(apps==null)
            loadApps();
        return apps;
    }

    /**
     * Keeps non-system apps whose package name KeyFileLookup finds and builds fresh entries from
     * their package info, numbering them in map iteration order. Every entry must carry package
     * info. The key file is closed afterwards, and the next lookup reopens it.
     */
    static ArrayList<AppEntry> collectUserApps(HashMap<String, AppEntry> entries){
        ArrayList<AppEntry> ret = new ArrayList<AppEntry>();
        for(AppEntry e : entries.values()){
            PackageInfo info = e.packageInfo;
            if((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)==0){
                if(KeyFileLookup.isKeyValid(info.packageName)){
                    AppEntry p = new AppEntry(info);
                    ret.add(p);
                    p.setPosition(ret.size() - 1);
                }
            }
        }
        KeyFileLookup.closeKeyFile();
        return ret;
    }

    public static void setApps(ArrayList<AppEntry> aApps) {
        synchronized (lock) {
            apps = aApps;
        }
    }

    public static HashMap<String, AppEntry> getLauncherAppsByPackage() {
        if(apps==null)
            loadApps();
        return launcherAppsByPackage;
    }

    /**
     * Reads the hidden games table into a new map keyed by package name. When rows share a package
     * the later row wins, and a null or empty result gives an empty map.
     */
    public static  HashMap<String, AppEntry>  loadAppsByPackage() {
        appsByPackage = new HashMap<String,AppEntry>();
        ArrayList<AppEntry> entryList = (ArrayList<AppEntry>)GameManager.dataManager.executeRequest(GameManager.hiddenGameTable, null, false);
        if (entryList != null && entryList.size() > 0) {
            for (AppEntry entry : entryList) {
                appsByPackage.put(entry.packageName, entry);
            }
        }
        return appsByPackage;
    }

    private static void loadApps(){
        synchronized(lock){
            // An empty list counts as not loaded, so it is rebuilt on the next call.
            if(apps==null || apps.size()<=0){
                Context context = MainApplication.getApplicationInstance();
                PackageManager pm = context.getPackageManager();
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> launchIntents = pm
                        .queryIntentActivities(intent, 0);
                for (ResolveInfo ri : launchIntents) {
                    // exclude system and persistent apps
                    if (((ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)==0)
                            && ((ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_PERSISTENT)==0)){
                        // Each package is added once, even when it has several launcher
                        // activities.
                        if(launcherAppsByPackage.get(ri.activityInfo.applicationInfo.packageName)==null)
                            launcherAppsByPackage.put(ri.activityInfo.applicationInfo.packageName, new AppEntry(ri.activityInfo.packageName));
                    }
                }
                // A new receiver is registered each time this block runs.
                IntentFilter statusFilter = new IntentFilter();
                statusFilter.addAction("APP_DOWNLOAD_EVENT");
                LocalBroadcastManager.getInstance(MainApplication.getApplicationInstance()).registerReceiver(new AppStatusReceiver(), statusFilter);
                GameManager.gameTable.setOrderBy(LocalGamesDbHelper.COL_POS);
                // Stored games come back ordered by their saved position.
                apps = (ArrayList<AppEntry>) GameManager.dataManager.executeRequest(GameManager.gameTable, null, false);
                if (apps == null || apps.size() == 0) {
                    apps = collectUserApps(launcherAppsByPackage);
                    // Sorting happens before the inserts, so the stored positions keep the
                    // install-time order.
                    Collections.sort(apps, new InstallTimeComparator());
                    context = MainApplication.getApplicationInstance();
                    for (int i = 0; i < apps.size(); ++i) {
                        ContentValues cv = new ContentValues();
                        AppEntry e = apps.get(i);
                        cv.put(LocalGamesDbHelper.COL_POS, i);
                        cv.put(LocalGamesDbHelper.COL_PACKAGE, e.packageName);
                        cv.put(LocalGamesDbHelper.COL_NAME, e.label);
                        cv.put(LocalGamesDbHelper.COL_PLAYMARK,e.serializeHistory());
                        e.setPosition(i);
                        GameManager.gameTable.setInsert(LocalGamesDbHelper.TABLE_LOCAL_GAMES, cv);
                        // Each row is written by its own execute call, which reuses the single
                        // gameTable request.
                        GameManager.dataManager.execute(GameManager.gameTable);
                        ActionReporter.reportApp(context, e.label,e.packageName, "0",e.system ? "yes" : "null");
                    }
                }
                boolean needSync = false;
                // Positions are renumbered from the list index. Removing at i and then
                // decrementing i keeps the loop on the element that moved into slot i: when index
                // 2 of 5 is removed, the old index 3 moves to slot 2 and is checked on the next
                // pass.
                for (int i = 0; i < apps.size(); ++i) {
                    AppEntry appEntry = apps.get(i);
                    appEntry.setPosition(i);
                    if (!appEntry.valid) {
                        launcherAppsByPackage.remove(apps.get(i).packageName);
                        apps.remove(i--);
                        needSync = true;
                    } else
                        launcherAppsByPackage.put(apps.get(i).packageName, apps.get(i));
                }
                // The table is rewritten only when an entry was dropped.
                if (needSync)
                    GameManager.syncToDatabase();
                synchronized (lock) {
                    // Re-reads the list from the table, replacing the entries built above, and
                    // points the launcher map at the re-read entries.
                    apps = (ArrayList<AppEntry>) GameManager.dataManager.executeRequest(GameManager.gameTable, null, false);
                    if (apps == null)
                        apps = new ArrayList<AppEntry>();
                    for (AppEntry entry : apps)
                        launcherAppsByPackage.put(entry.packageName, entry);
                }
                GameManager.dataManager.releaseProviders();
                if (apps == null)
                    apps = new ArrayList<AppEntry>();
            }
        }

    }

}

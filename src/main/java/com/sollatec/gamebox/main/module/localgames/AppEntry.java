/*
 * Holds one installed app's details, read from PackageManager through applyPackageInfo, together
 * with its place in the local games list, its pin and category marks and a three-row play history.
 * recordPlay and parseHistory both change the history and then recompute playScore, and
 * serializeHistory writes the history back in the "day:count|" form that parseHistory reads. A
 * failed package lookup clears valid, which the list loader uses to drop entries whose app is
 * gone.
 */
package com.sollatec.gamebox.main.module.localgames;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;

import com.sollatec.gamebox.DataMgrr.CursorRecord;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.util.FileSizeUtil;

public class AppEntry implements CursorRecord{
    /**
     * Stays -1 until setPosition or a stored row supplies a slot; positionSet records only calls
     * to setPosition.
     */
    int position = -1;

    String packageName = null;

    String label = null;

    String versionName = null;

    /**
     * Newest known version of the package; refresh compares versionName against it, and while it
     * is null no update is flagged.
     */
    String latestVersion = null;

    boolean system = false;

    Drawable icon = null;

    PackageInfo packageInfo;

    /**
     * Cleared when the package can't be found; loadApps removes invalid entries from both the list
     * and the launcher map.
     */
    boolean valid = true;

    boolean positionSet = false;

    boolean pinned = false;

    String category = null;

    // Last three play days: {day number, play count}
    float[][] playHistory = {{0,0},{0,0},{0,0}};

    float playScore = 0f;

    private boolean updateAvailable = false;

    ApkInfo downloadTask;

    /**
     * Looks the package up through PackageManager; if it is not installed the lookup throws, and
     * the entry keeps only its package name and is marked invalid.
     */
    public AppEntry(String s) {
        packageName = s;
        try {
            packageInfo = MainApplication.getApplicationInstance().getPackageManager().getPackageInfo(s, 0);
            applyPackageInfo(packageInfo);
        } catch (Exception e) {
            valid = false;
        }
    }

    public AppEntry(PackageInfo i) {
        applyPackageInfo(i);
    }

    /**
     * The history array and icon drawable are shared with the source, so a play recorded through
     * either object reaches both.
     */
    public AppEntry(AppEntry e) {
        position = e.position;
        packageName = e.packageName;
        label = e.label;
        versionName = e.versionName;
        latestVersion = e.latestVersion;
        icon = e.icon;
        valid = e.valid;
        positionSet = e.positionSet;
        pinned = e.pinned;
        category = e.category;
        playHistory = e.playHistory;
        playScore = e.playScore;
        packageInfo = e.packageInfo;
        updateAvailable = e.updateAvailable;
        system = e.system;
    }

    /**
     * Does the same lookup as the one-argument constructor, but the given label then replaces the
     * PackageManager label, even when the lookup failed.
     */
    public AppEntry(String s, String l) {
        packageName = s;
        try {
            packageInfo = MainApplication.getApplicationInstance().getPackageManager().getPackageInfo(s, 0);
            applyPackageInfo(packageInfo);
        } catch (Exception e) {
            valid = false;
        }
        label = l;
    }

    /**
     * A null argument only marks the entry invalid and leaves the other fields as they were.
     */
    private void applyPackageInfo(PackageInfo aPackageInfo) {
        packageInfo = aPackageInfo;
        if(packageInfo != null){
            packageName = packageInfo.applicationInfo.packageName;
            label = packageInfo.applicationInfo.loadLabel(MainApplication.getApplicationInstance().getPackageManager()).toString();
            versionName = packageInfo.versionName;
            system = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)!= 0;
        }else{
            valid = false;
        }
    }

    public void setPosition(int p) {
        position = p;
        positionSet = true;
    }

    public void setCategory(String c){
        category = c;
    }

    public void setPinned(boolean b){
        pinned = b;
    }

    public boolean isPinned(){
        return pinned;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Reads the text that serializeHistory builds, such as "19000.0:3.0|18999.0:1.0|0.0:0.0|".
     * Each "|"-separated segment fills one row in order, day first and count second. The trailing
     * "|" adds no segment because split drops trailing empty strings, and a null string leaves
     * both the history and the score untouched.
     */
    public void parseHistory(String s){
        if(s!=null){
            String[] results = s.split("\\|");
            if(results!=null && results.length > 0){
                for(int i =0; i<results.length; i++){
                    String[] result = results[i].split(":");
                    if(result!=null){
                        for(int j = 0; j < result.length; j++)
                            playHistory[i][j] = Float.parseFloat(result[j]);
                    }
                }
            }
            computeScore();
        }
    }

    public void setUpdateAvailable(boolean o) {
        updateAvailable = o;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getLatestVersion(){
        return latestVersion;
    }

    public String getCategory(){
        return category;
    }

    public boolean isSystem() {
        return system;
    }

    /**
     * Loads the icon once and caches it, looking the package up again when packageInfo is missing;
     * an unknown package also marks the entry invalid. The first successful load returns the
     * loaded drawable itself. Later calls return a new BitmapDrawable over the cached bitmap, or
     * null when the cached drawable is not a BitmapDrawable.
     */
    public Drawable getIcon() {
        if (icon == null) {
            try {
                if(packageInfo==null)
                    packageInfo = MainApplication.getApplicationInstance().getPackageManager().getPackageInfo(packageName, 0);
                icon = packageInfo.applicationInfo.loadIcon(MainApplication.getApplicationInstance().getPackageManager());
                return icon;
            }catch (PackageManager.NameNotFoundException e){
                valid = false;
            }catch (Exception e){
                icon = null;
            }
        }
        // Falls back to the app logo when loading failed or the package is unknown.
        if(icon==null)
            icon = MainApplication.getApplicationInstance().getResources().getDrawable(R.drawable.logo);
        if(icon!=null && icon instanceof BitmapDrawable)
            return new BitmapDrawable(((BitmapDrawable)icon).getBitmap());
        else
            return null;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    /**
     * Requires packageInfo to be set; the APK path is passed on to FileSizeUtil.formatFileSize.
     */
    public String getSourceDir(){
        return FileSizeUtil.formatFileSize(packageInfo.applicationInfo.sourceDir);
    }

    /**
     * Day numbers count whole days since the epoch. A second play on the same day raises today's
     * count. The first play on a new day moves each row down one place, drops the oldest row and
     * starts today's row with a count of 1. The rows therefore hold the last three days with play,
     * not the last three calendar days.
     */
    public void recordPlay(){
        int now = (int) (System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS);
        if (playHistory[0][0] == now)
            playHistory[0][1] = playHistory[0][1] + 1;
        else{
            playHistory[2][0] = playHistory[1][0];
            playHistory[2][1] = playHistory[1][1];
            playHistory[1][0] = playHistory[0][0];
            playHistory[1][1] = playHistory[0][1];
            playHistory[0][0] = now;
            playHistory[0][1] = 1;
        }
        computeScore();
    }

    /**
     * Writes each row as "day:count|" using float text, so the three rows give three segments,
     * each ending in "|".
     */
    public String serializeHistory(){
        StringBuilder builder = new StringBuilder();
        for (int i=0; i<playHistory.length; i++){
            builder.append(playHistory[i][0]).append(":").append(playHistory[i][1]).append("|");
        }
        return builder.toString();
    }

    // Play counts weighted down by how many days ago they happened
    public void computeScore(){
        int now = (int) (System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS);
        float s = 0;
        for(float[] history : playHistory){
            // Rows whose day is 0 are empty and skipped. Example: 3 plays today and 2 yesterday
            // give 3/(0+1.5) + 2/(1+1.5) = 2.0 + 0.8 = 2.8.
            if(history[0]!=0)
                s = s + history[1] / (now - history[0] + 1.5f);
        }
        playScore = s;
    }

    /**
     * Re-reads the package after an install or update, then recomputes the score and the update
     * flag; a lookup failure marks the entry invalid instead.
     */
    void refresh(){
        try {
            packageInfo = MainApplication.getApplicationInstance().getPackageManager().getPackageInfo(packageName, 0);
            applyPackageInfo(packageInfo);
            computeScore();
            updateAvailable = VersionCompare.isOlderVersion(versionName,latestVersion);
        }
        catch (Exception e){
            valid = false;
        }

    }
}

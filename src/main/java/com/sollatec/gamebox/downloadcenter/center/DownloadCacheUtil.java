/*
 * Helpers for the download center's file and device checks. They derive each task's APK and .docan
 * paths from its apkId under one external-storage directory, map an installed package's version to
 * an AppStatus, test network and storage, and launch the system installer. Every path method
 * builds on getDownloadDir, so changing the directory there moves every file.
 */
package com.sollatec.gamebox.downloadcenter.center;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.module.localgames.VersionCompare;

import java.io.File;

public class DownloadCacheUtil {

	/**
	 * A package that is not installed throws NameNotFoundException, which leaves packageInfo null
	 * and yields UNINSTALL. Otherwise compareVersions(installed, requested) returning RESULT_LESS
	 * gives UPDATE, RESULT_GREATER gives LOW_VERSION, and any other result gives INSTALL.
	 */
	public AppStatus getAppStatus(String packageName,String version) 
	{
            Context appContext = MainApplication.getApplicationInstance();
            PackageInfo packageInfo = null;
            try 
            {
                packageInfo = appContext.getPackageManager().getPackageInfo(
                    packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (packageInfo != null) {
                int comparison = VersionCompare.compareVersions(packageInfo.versionName,version);
                if (comparison == VersionCompare.RESULT_LESS)
                    return AppStatus.APP_STATUS_UPDATE;
                else if (comparison == VersionCompare.RESULT_GREATER)
                    return AppStatus.APP_STATUS_LOW_VERSION;
                return AppStatus.APP_STATUS_INSTALL;
            }
            return AppStatus.APP_STATUS_UNINSTALL;
	} 

	/**
	 * Returns only the file name, without the download directory; deleteDownloadFiles builds the
	 * same name with the directory in front.
	 */
	public String getDocanFileName(int apkId)
	{
            return "gamebox_app_down_" + apkId + ".docan";
	}
	
	/**
	 * Returns true exactly when getActiveNetworkInfo gives a non-null result.
	 */
	public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MainApplication.getApplicationInstance().
                   getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
		return true;
	}

        return false;
    }
	
	/**
	 * Example: apkId 42 gives <external storage>/.yxmt/apk_download/gamebox_app_down_42.apk.
	 * getDownloadDir ends in a slash, so plain concatenation works.
	 */
	public String getApkPath(int apkId)
	{
		  return getDownloadDir() + "gamebox_app_down_" + apkId + ".apk";
	}
	
	 public boolean isExternalStorageMounted()
	{
		 String storageState = Environment.getExternalStorageState();
	     // The literal matches the value of Environment.MEDIA_MOUNTED.
	     if (storageState.equals("mounted"))
	     	return true;
	     return false;
	}

	public String getDownloadDir()
	{
		return Environment.getExternalStorageDirectory().getPath() + "/.yxmt/apk_download/";
	}

	public boolean openApk(int apkId) 
	{
            String apkPath = getApkPath(apkId);
            File apkFile = new File(apkPath);
            if (apkFile != null && apkFile.exists() && apkFile.isFile()) 
            {
                Intent installIntent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context, not from an Activity.
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setAction(Intent.ACTION_VIEW);
                installIntent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
                MainApplication.getApplicationInstance().startActivity(installIntent);
                return true;
            }

            return false;
	}

	/**
	 * Creates the directory tree if it is absent. The result of mkdirs is not checked, so the
	 * caller gets the File either way.
	 */
	public File ensureDownloadDir(){
            File outputFile = new File(getDownloadDir());
            if (!outputFile.exists())
                outputFile.mkdirs();
            return outputFile;
	}

	/**
	 * Removes both files a download leaves for this apkId, the .apk and the .docan, each only if
	 * it exists.
	 */
	public void deleteDownloadFiles(int apkId) 
	{
            String apkPath = getDownloadDir() + "gamebox_app_down_" + apkId + ".apk";
            File apkFile = new File(apkPath);
            if (apkFile != null && apkFile.exists()) 
            {
                apkFile.delete();
            }
            String configPath = getDownloadDir() +"gamebox_app_down_" + apkId + ".docan";
            File configFile = new File(configPath);
            if (configFile != null && configFile.exists())
            {
                configFile.delete();
            }
	}
}

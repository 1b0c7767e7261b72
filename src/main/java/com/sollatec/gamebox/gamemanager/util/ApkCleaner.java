package com.sollatec.gamebox.gamemanager.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.sollatec.gamebox.downloadcenter.api.DownloadFacade;
import com.sollatec.gamebox.downloadcenter.center.DownloadState;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.VersionCompare;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkCleaner {

	private static ApkCleaner instance = null;

	private static DownloadFacade downloadManager = null;// manage download
															// requests
	private long freedBytes = 0;// released space
	private int deletedCount = 0;// number of deleted tasks

	private ApkCleaner() {

	}

	public static ApkCleaner getInstance() {
		if (instance == null) {
			instance = new ApkCleaner();
		}
		downloadManager = DownloadFacade.getInstance();
		return instance;
	}

	/**
	 * Function: Uninstall app. Parameter: "appinfo" is the appinfo of the app
	 * wished to uninstall, "activity" indicates parent activity that starts
	 * this operation, "requestCode" is the request code set for the system
	 * intent.
	 */
	public void uninstall(AppEntry appinfo, Activity activity, int requestCode) {
		if (appinfo != null) {
			Uri packageUri = Uri.parse("package:" + appinfo.getPackageName());
			Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				activity.startActivityForResult(intent, requestCode);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Function: Adds the task to the map keyed by package name. Of two tasks
	 * with the same package name, the one with the older version is removed
	 * and its size is counted as freed.
	 */
	public void mergeTask(HashMap<String, ApkInfo> map, ApkInfo apkInfo) {
		ApkInfo storedApkInfo = map.get(apkInfo.pkgName);
		if (storedApkInfo == null) {// No other tasks with same package name
			map.put(apkInfo.pkgName, apkInfo);
		} else { // Duplicate apps with same package name
			if (VersionCompare.isOlderVersion(storedApkInfo.versionName,
					apkInfo.versionName)) {
				map.put(apkInfo.pkgName, apkInfo);
				freedBytes += storedApkInfo.state.totalSize;
				DownloadFacade.getInstance().stopTask(storedApkInfo);
				deletedCount++;
			} else {
				freedBytes += apkInfo.state.totalSize;
				DownloadFacade.getInstance().stopTask(apkInfo);
				deletedCount++;
			}
		}
	}

	/**
	 * Function: Detects whether download task is valid. Precondition: The
	 * selected download task is an apk file.
	 */
	public boolean isValidApk(String path) {
		try {// try to parse the file of apk
			Class<?> packageParserClass = Class
					.forName("android.content.pm.PackageParser");
			Object packageParser = packageParserClass.getConstructor(
					new Class[] { String.class }).newInstance(
					new Object[] { path });
			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();
			Method parsePackageMethod = packageParserClass
					.getDeclaredMethod(
							"parsePackage",
							new Class[] { File.class, String.class,
									DisplayMetrics.class, int.class });
			Object packageParserPackage = parsePackageMethod
					.invoke(packageParser, new Object[] { new File(path), path,
							metrics, 0 });
			ApplicationInfo appInfo = (ApplicationInfo) packageParserPackage
					.getClass().getDeclaredField("applicationInfo")
					.get(packageParserPackage);// get the packageName of this
												// app
			String packageName = appInfo.packageName;

			// a parsed package name means a valid apk
			return packageName != null && !packageName.equals("");

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public String cleanDuplicateApks() {
		// Filter all downloaded tasks
		List<ApkInfo> downloadedTasks = downloadManager
				.listTasks(DownloadState.MASK_downloaded);
		HashMap<String, ApkInfo> uniqueTasks = new HashMap<String, ApkInfo>();
		ArrayList<ApkInfo> invalid = null;
		freedBytes = 0;
		deletedCount = 0;
		// traverse all tasks and merge: depending on version name
		for (int i = 0; i < downloadedTasks.size(); i++) {
			ApkInfo apkInfo = downloadedTasks.get(i);
			mergeTask(uniqueTasks, apkInfo);
		}
		if (uniqueTasks != null) {
			if (uniqueTasks.size() > 0) {// have apks to clean
				invalid = new ArrayList<ApkInfo>();
				for (Map.Entry<String, ApkInfo> entry : uniqueTasks
						.entrySet()) {
					ApkInfo apkInfo = entry.getValue();
					if (!isValidApk(downloadManager
							.getTaskPath(apkInfo.apkId))) {// Check for invalid apks
						invalid.add(apkInfo);
					}
				}
				if (invalid != null) {
					if (invalid.size() > 0) {// have invalid apks to delete

						for (int i = 0; i < invalid.size(); i++) {
							ApkInfo apkInfo = invalid.get(i);
							freedBytes += apkInfo.state.totalSize;
							DownloadFacade.getInstance().stopTask(apkInfo);
							deletedCount++;

						}
					}

				}
			}
		}
		String result = freedBytes + "," + deletedCount;
		return result;

	}

}

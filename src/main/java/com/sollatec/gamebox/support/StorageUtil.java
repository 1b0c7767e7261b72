/*
 * Static helpers for external storage. They check whether storage is mounted, test the path formed
 * by appending "2" to the storage root for read and write access, and return the root or that
 * path, or null when the check fails.
 */
package com.sollatec.gamebox.support;

import android.support.annotation.Nullable;

import android.os.Environment;

import java.io.File;

public class StorageUtil {
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static boolean hasWritableStorage() {
		boolean isAvailable = false;
		if (isExternalStorageMounted()) {
			String rootDir = Environment.getExternalStorageDirectory().toString();
			File rootFile = new File(rootDir + "2");
			if (rootFile.exists() && rootFile.canRead() && rootFile.canWrite()) {
				isAvailable = true;
			}
		}
		return isAvailable;
	}

	@Nullable
	public static String getExternalStorageDir() {
		return isExternalStorageMounted() ? Environment.getExternalStorageDirectory().toString() : null;
	}

	@Nullable
	public static String getAppStorageDir() {
		// Returns the same path that hasWritableStorage checked, so a non-null result means the
		// path existed and was readable and writable when checked.
		return hasWritableStorage() ? getExternalStorageDir() + "2" : null;
	}
}

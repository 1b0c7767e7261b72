/*
 * Checks whether enough free space exists and picks which storage root to use. The storage type
 * comes from two checks: the mount state of primary external storage, and whether /mnt/sdcard2
 * exists and is readable and writable. getStorageDir prefers that secondary path whenever it is
 * usable. hasEnoughSpace sends a path to the external or the internal check depending on whether
 * it lies under that root. Checks return RESULT_ codes, with RESULT_UNKNOWN when no storage is
 * available.
 */
package com.sollatec.gamebox.util;

import android.support.annotation.NonNull;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {
	public static final int RESULT_UNKNOWN = -1;

	public static final int RESULT_NO_SPACE = 0;
	public static final int RESULT_ENOUGH_SPACE = 1;

	public static final int TYPE_NONE = 0;
	public static final int TYPE_EXTERNAL = 1;
	public static final int TYPE_SECONDARY = 2;
	public static final int TYPE_BOTH = 3;

	public static final String SECONDARY_SDCARD_PATH = "/mnt/sdcard2";
	public static int hasEnoughInternalSpace(long needBytes) {
		long mAvailableInternalBytes = getAvailableInternalBytes();
		return mAvailableInternalBytes >= needBytes ? RESULT_ENOUGH_SPACE
				: RESULT_NO_SPACE;
	}
	
	public static int hasEnoughSpace(@NonNull String path, long needBytes) {
		final long internalStorageSafeInBytes = 1024 * 1024; // 1MB;
		// Asks for twice the size plus a 1 MiB margin, so a need of 10 MiB becomes 21 MiB.
		needBytes = 2 * needBytes + internalStorageSafeInBytes;
		// A path outside the chosen root is checked against internal space. That includes a path
		// on primary external storage while the secondary path is active.
		return (path.startsWith(getStorageDir().getPath())) ? hasEnoughExternalSpace(needBytes)
				: hasEnoughInternalSpace(needBytes);
	}
	
	public static File getStorageDir() {
		int type = getStorageType();
		// Uses the secondary path when it is writable; otherwise uses the primary external
		// directory, even if that is not mounted.
		return (type != StorageUtil.TYPE_BOTH && type != StorageUtil.TYPE_SECONDARY) ? Environment
				.getExternalStorageDirectory() : new File(SECONDARY_SDCARD_PATH);
	}
	
	@NonNull
	public static File getStorageFile(String fileName) {
		return new File(getStorageDir(), fileName);
	}

	public static int getStorageType() {
		// Both checks are re-run on each call and may run twice here; nothing is cached.
		return (isExternalMounted() && isSecondaryWritable() ? TYPE_BOTH
				: isExternalMounted() ? TYPE_EXTERNAL
						: isSecondaryWritable() ? TYPE_SECONDARY : TYPE_NONE);
	}


	public static int hasEnoughExternalSpace(long needBytes) {
		if (!hasStorage()) {
			return RESULT_UNKNOWN;
		}

		long mAvailableExternalBytes = getAvailableExternalBytes();
		return mAvailableExternalBytes >= needBytes ? RESULT_ENOUGH_SPACE
				: RESULT_NO_SPACE;
	}
	
	/**
	 * Divides by 1024 at most twice, then inserts a comma every three digits from the right. 1000
	 * is not divided and prints 1,000, while 1047552 becomes 1023 and prints 1,023 followed by the
	 * suffix. The suffix is appended only when a division happened.
	 */
	@NonNull
	public static String formatByteCount(long count) {
		String suffix = null;
		if (count >= 1024) {
			suffix = "";
			count /= 1024;
			if (count >= 1024) {
				suffix = "";
				count /= 1024;
			}
		}
		StringBuilder value = new StringBuilder(Long.toString(count));
		for (int end = value.length() - 3; end > 0; end -= 3) {
			value.insert(end, ',');
		}
		if (suffix != null)
			value.append(suffix);
		return value.toString();
	}

	public static boolean isExternalMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static boolean isSecondaryWritable() {
		File file = new File(SECONDARY_SDCARD_PATH);
		return file.exists() && file.canRead() && file.canWrite();
	}

	public static boolean hasStorage() {
		return getStorageType() != TYPE_NONE;
	}

	public static long getAvailableInternalBytes() {
		// blockSize is a long, so the int block count is multiplied in long arithmetic and large
		// volumes do not overflow an int.
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		final long blockSize = stat.getBlockSize();
		return stat.getAvailableBlocks() * blockSize;
	}

	public static long getTotalInternalBytes() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		final long blockSize = stat.getBlockSize();
		return stat.getBlockCount() * blockSize;
	}

	public static long getAvailableExternalBytes() {
		// Returns RESULT_UNKNOWN (-1) when no storage is present; hasEnoughExternalSpace avoids
		// comparing against it by checking hasStorage first.
		if (hasStorage()) {
			File path = getStorageDir();
			StatFs stat = new StatFs(path.getPath());
			final long blockSize = stat.getBlockSize();
			return stat.getAvailableBlocks() * blockSize;
		} else {
			return RESULT_UNKNOWN;
		}
	}

	public static long getTotalExternalBytes() {
		if (hasStorage()) {
			File path = getStorageDir();
			StatFs stat = new StatFs(path.getPath());
			final long blockSize = stat.getBlockSize();
			return stat.getBlockCount() * blockSize;
		} else {
			return RESULT_UNKNOWN;
		}
	}
}

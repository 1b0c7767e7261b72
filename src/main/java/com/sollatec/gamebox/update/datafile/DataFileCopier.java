/*
 * Copies the files of one data file type from a source prefix to a destination prefix. runUpdate
 * checks its arguments, builds each path by appending the file name to its prefix, and refuses any
 * path that resolves outside that prefix. It then handles each file by type: nothing for doclisn,
 * library replacement for so, and a plain copy for every other type. Subclasses supply
 * postProcess.
 */
package com.sollatec.gamebox.update.datafile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.content.Context;

import com.sollatec.gamebox.update.UpdateConstants;
import com.sollatec.gamebox.update.UpdateProgressListener;
import com.sollatec.gamebox.update.UpdateUtils;

import java.io.File;
import java.io.IOException;

/**
 * Base for copying the files of one data file type out of the update directory.
 */
public abstract class DataFileCopier {
    private static final String TAG = DataFileCopier.class.getSimpleName();
	/** Result of the last run, 0 on success. */
	protected int result = UpdateConstants.RESULT_OK;

	public int getResult() { return result; }

	/**
	 * Returns RESULT_ERR on a null argument, an escaping path or a failed file; otherwise it
	 * returns the code of the last file, so an empty name list gives RESULT_OK.
	 */
	public int runUpdate(Context ctx, @Nullable String opt, @Nullable String src, @Nullable String dest,
	                     @Nullable String[] fileNames, boolean mayAfterDownload, boolean verifyFile,
						 @NonNull UpdateProgressListener listener) {
		if (null == opt) {
			return UpdateConstants.RESULT_ERR;
		}
		if (null == src) {
			return UpdateConstants.RESULT_ERR;
		}
		if (null == dest) {
			return UpdateConstants.RESULT_ERR;
		}
		if (null == fileNames) {
			return UpdateConstants.RESULT_ERR;
		}
		// For the so type, the file count is reported first as the progress total that the
		// listener waits for.
		if (UpdateConstants.TYPE_SO == opt) {
			listener.onProgress(fileNames.length);
		}
		int retval = UpdateConstants.RESULT_OK;
		for (int i = 0; i < fileNames.length; ++i) {
			String srcFile = src + fileNames[i];
			String destFile = dest + fileNames[i];
			if (!isUnderPrefix(src, srcFile) || !isUnderPrefix(dest, destFile)) {
				return UpdateConstants.RESULT_ERR;
			}
			if (UpdateConstants.TYPE_DOCLISN == opt) {
				// needn't run anything
			} else if (UpdateConstants.TYPE_SO == opt) {
				retval = UpdateUtils.replaceLibraryByName(fileNames[i], ctx, srcFile, destFile,
						mayAfterDownload, verifyFile);
			} else {
				retval = UpdateUtils.copyFileSafely(ctx, srcFile, destFile, verifyFile);
			}
			if (UpdateConstants.RESULT_OK != retval && UpdateConstants.RESULT_SKIP != retval) {
				return UpdateConstants.RESULT_ERR;
			}
		}
		return retval;
	}

	/**
	 * With prefix /data/up/ and name ../x, the path canonicalizes to /data/x, which fails the
	 * /data/up/ test; a prefix without a trailing separator uses its parent directory as the base,
	 * and the separator appended to the base keeps /data/upx from matching /data/up.
	 */
	private static boolean isUnderPrefix(String prefix, String path) {
		try {
			File base = new File(prefix.isEmpty() ? "." : prefix);
			if (!prefix.endsWith(File.separator)) {
				base = base.getAbsoluteFile().getParentFile();
			}
			if (base == null) {
				return false;
			}
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			return new File(path).getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	public abstract int postProcess(Context ctx, boolean isVaried);
};

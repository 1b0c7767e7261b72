/*
 * Copier for the common data file type: it runs the base copy and calls postProcess only when that
 * returns RESULT_OK, and here postProcess reports success without doing any work.
 */
package com.sollatec.gamebox.update.datafile;

import android.support.annotation.NonNull;

import android.content.Context;

import com.sollatec.gamebox.update.UpdateConstants;
import com.sollatec.gamebox.update.UpdateProgressListener;

/** Data file copier for the common file type. */
public class CommonDataFileCopier extends DataFileCopier {
	@Override
	public int runUpdate(Context ctx, String opt, String src, String dest, String[] fileNames,
	                     boolean mayAfterDownload, boolean verifyFile, @NonNull UpdateProgressListener listener) {
		// Stored in the inherited result field, so getResult() reflects this run.
		result = super.runUpdate(ctx, opt, src, dest, fileNames, mayAfterDownload, verifyFile,
				listener);
		if (UpdateConstants.RESULT_OK == result) {
			result = postProcess(ctx, mayAfterDownload);
		}
		return result;
	}

	@Override
	public int postProcess(Context ctx, boolean isVaried) {
		return UpdateConstants.RESULT_OK;
	}
};

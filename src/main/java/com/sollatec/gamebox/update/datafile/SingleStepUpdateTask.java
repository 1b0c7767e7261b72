/*
 * Runs only the inherited DataFileCopier update and returns its result. postProcess is overridden
 * to return 0, but runUpdate never calls it.
 */
package com.sollatec.gamebox.update.datafile;

import android.support.annotation.NonNull;
import android.content.Context;

import com.sollatec.gamebox.update.UpdateProgressListener;

public class SingleStepUpdateTask extends DataFileCopier {

    @Override
    public int runUpdate(Context context, String opt, String src, String dest, String[] fileNames, boolean mayAfterDownload, boolean verifyFile, @NonNull UpdateProgressListener listener) {
        // The result is also stored in the inherited result field before returning.
        result = super.runUpdate(context, opt, src, dest, fileNames, mayAfterDownload, verifyFile, listener);
        return result;
    }

    @Override
    public int postProcess(Context context, boolean success) {
        return 0;
    }
}

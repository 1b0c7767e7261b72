/*
 * Runs the inherited DataFileCopier update and, only when it returns 0, follows it with a post
 * step that refreshes the dual-SIM telephony setup through DualSimManager.
 */
package com.sollatec.gamebox.update.datafile;

import android.content.Context;

import com.sollatec.gamebox.telephony.DualSimManager;
import com.sollatec.gamebox.update.UpdateProgressListener;

public class ApkUpdateTask extends DataFileCopier {
    private static final String logTag = ApkUpdateTask.class.getSimpleName();

    @Override
    public int runUpdate(Context context, String opt, String src, String dest, String[] fileNames, boolean mayAfterDownload, boolean verifyFile, UpdateProgressListener listener) {
        result = super.runUpdate(context, opt, src, dest, fileNames, mayAfterDownload, verifyFile, listener);
        if (result == 0) {
            // The mayAfterDownload flag is passed on as postProcess's success argument, and a
            // nonzero copy result skips this step.
            result = postProcess(context, mayAfterDownload);
        }
        return result;
    }

    @Override
    public int postProcess(Context context, boolean success) {
        DualSimManager.upgradeTelephonyManager(context);
        return 0;
    }

}

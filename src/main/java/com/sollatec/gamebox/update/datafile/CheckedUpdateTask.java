package com.sollatec.gamebox.update.datafile;

import android.support.annotation.NonNull;
import android.content.Context;

import com.sollatec.gamebox.update.UpdateListener2;

public class CheckedUpdateTask extends DataFileCopier {
    private static final String logTag = CheckedUpdateTask.class.getSimpleName();

    @Override
    public int runUpdate(Context context, String srcPath, String destPath, String backupPath, String[] files, boolean runSymlink, boolean deleteSource, @NonNull UpdateListener2 l) {
        result = super.runUpdate(context, srcPath, destPath, backupPath, files, runSymlink, deleteSource, l);
        if (result == 0) {
            result = postProcess(context, runSymlink);
        }
        return result;
    }

    @Override
    public int postProcess(Context context, boolean success) {
        return 0;
    }
}

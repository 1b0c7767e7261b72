package com.sollatec.gamebox.update.datafile;

import android.support.annotation.NonNull;
import android.content.Context;

import com.sollatec.gamebox.update.UpdateListener2;

public class SingleStepUpdateTask extends DataFileCopier {

    @Override
    public int runUpdate(Context context, String srcPath, String destPath, String backupPath, String[] files, boolean runSymlink, boolean deleteSource, @NonNull UpdateListener2 l) {
        result = super.runUpdate(context, srcPath, destPath, backupPath, files, runSymlink, deleteSource, l);
        return result;
    }

    @Override
    public int postProcess(Context context, boolean success) {
        return 0;
    }
}

/*
 * Accepts file names that start with the file prefix ActionReporter gives for one upload type.
 * UpLoadManager uses it to gather or delete that type's record files.
 */
package com.sollatec.gamebox.uploadcenter;

import android.support.annotation.NonNull;
import java.io.File;
import java.io.FilenameFilter;

class PrefixByTypeFilter implements FilenameFilter {
    final UpLoadManager manager;

    final int type;

    PrefixByTypeFilter(UpLoadManager manager, int type) {
        this.manager = manager;
        this.type = type;
    }

    @Override
    public boolean accept(File file, @NonNull String name) {
        return name.startsWith(ActionReporter.getFilePrefix(this.type));
    }
}

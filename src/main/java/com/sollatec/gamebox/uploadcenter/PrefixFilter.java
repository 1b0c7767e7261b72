/*
 * Accepts file names that start with a fixed prefix. UpLoadManager uses it to list record files
 * when choosing the next file to append to.
 */
package com.sollatec.gamebox.uploadcenter;

import android.support.annotation.NonNull;
import java.io.File;
import java.io.FilenameFilter;

class PrefixFilter implements FilenameFilter {
    final UpLoadManager manager;

    final String prefix;

    PrefixFilter(UpLoadManager manager, String prefix) {
        this.manager = manager;
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File file, @NonNull String name) {
        return name.startsWith(this.prefix);
    }
}

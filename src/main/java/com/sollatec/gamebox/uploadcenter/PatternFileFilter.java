/*
 * Accepts a file name when it starts with the file prefix of any loaded upload entry's type.
 */
package com.sollatec.gamebox.uploadcenter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.regex.Pattern;

class PatternFileFilter implements FilenameFilter {
    final UpLoadManager manager;

    PatternFileFilter(UpLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean accept(File file, String name) {
        // Example: entry types with prefixes "a" and "b" give the pattern "^(a|b)". The prefixes
        // go into the regex unescaped, and the pattern is rebuilt for every name checked.
        StringBuilder sb = new StringBuilder("^(");
        Iterator iterator = this.manager.entries.iterator();
        while (iterator.hasNext()) {
            UploadEntry uploadEntry = (UploadEntry)iterator.next();
            sb.append(ActionReporter.getFilePrefix(uploadEntry.getType()));
            sb.append("|");
        }
        // With no entries only "^(" has been built, so every name is rejected.
        if (sb.charAt(sb.length() - 1) != '|') {
            return false;
        }
        sb.deleteCharAt(sb.length() - 1);
        Pattern p = Pattern.compile(sb.append(")").toString());
        return p.matcher(name).find();
    }
}

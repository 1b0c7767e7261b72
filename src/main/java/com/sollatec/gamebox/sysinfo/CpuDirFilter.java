package com.sollatec.gamebox.sysinfo;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

class CpuDirFilter implements FileFilter {
    final SysCheckUtils utils;

    CpuDirFilter(SysCheckUtils utils) {
        this.utils = utils;
    }

    @Override
    public boolean accept(File pathname) {
        return Pattern.matches("cpu[0-9]+", pathname.getName());
    }
}

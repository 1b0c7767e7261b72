package com.sollatec.gamebox.DataMgrr.cache2;

/**
 * Runs DiskCache.deleteFile off the caller's thread, one new thread per call.
 */
final class FileDeleteThread extends Thread {
    final String fileName;

    FileDeleteThread(String paramString) {
        fileName = paramString;
    }

    @Override
    public void run() {
        DiskCache.deleteFile(fileName);
    }
}

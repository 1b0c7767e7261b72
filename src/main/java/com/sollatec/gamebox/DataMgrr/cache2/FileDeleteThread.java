/*
 * Deletes one DiskCache entry off the calling thread via DiskCache.deleteFile.
 */
package com.sollatec.gamebox.DataMgrr.cache2;

final class FileDeleteThread extends Thread {
    final String key;

    FileDeleteThread(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        DiskCache.deleteFile(key);
    }
}

/*
 * Holds the description and progress of one download: source URL, save directory, file name, total
 * and downloaded byte counts, and a state code. Downloader fills in the lengths and state through
 * the package-private setters. The managers use copyTo when the same URL is requested again, so a
 * new instance takes over an existing task's progress. Directories are resolved through
 * StorageUtil paths.
 */
package com.sollatec.gamebox.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;

import com.sollatec.gamebox.util.StorageUtil;

import java.io.File;
import java.util.UUID;

public class DownloadInfo {
    private static final String TAG = DownloadInfo.class.getSimpleName();

    /**
     * State codes. The state is UNKNOWN until Downloader inspects the disk, then becomes
     * COMPLETED, DOWNLOADING or PAUSED as runs start, save progress or rename the finished file.
     */
    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_PAUSED = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_COMPLETED = 2;

    @Nullable
    private String url = null;
    private long totalLength = 0;
    /**
     * Running sum of the bytes written by all worker threads of a Downloader. It is compared with
     * totalLength to detect completion.
     */
    private int downloadedLength = 0;
    @Nullable
    private String fileName = null;
    @Nullable
    private File directory = null;

    private int state = STATE_UNKNOWN;

    public DownloadInfo(Context context, String url) {
        this(context, url, null);
    }

    /**
     * Saves into the update directory. A null fileName is derived from the URL later, in
     * getFileName.
     */
    public DownloadInfo(Context context, String url, String fileName) {
        this(url, fileName, getUpdateDir(context));
    }

    public DownloadInfo(String url, String fileName, File directory) {
        this.url = url;
        this.fileName = fileName;
        this.directory = directory;
    }

    @Nullable
    public static File getRootDir(Context context) {
        return StorageUtil.getStorageFile("Gamebox");
    }

    @NonNull
    public static File getDownloadDir(Context context) {
        return StorageUtil.getStorageFile("Gamebox/download");
    }

    @Nullable
    public static File getUpdateDir(Context context) {
		return StorageUtil.getStorageFile("GameboxUpdate");
    }

    /**
     * Returns the value just stored, like the other setters here.
     */
    int setDownloadedLength(int length) {
        return this.downloadedLength = length;
    }

    long setTotalLength(long length) {
        return this.totalLength = length;
    }

    @NonNull
    public DownloadInfo setExternalFilesDir(@NonNull Context context, String path) {
        this.directory = context.getExternalFilesDir(path);
        return this;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    public String setUrl(String url) {
        return this.url = url;
    }

    /**
     * Copies every field, including progress and state, into dest. The managers call this on a
     * running task's info so the caller's new object continues that progress before it replaces
     * the old one.
     */
    public void copyTo(@NonNull DownloadInfo dest) {
        dest.downloadedLength = downloadedLength;
        dest.totalLength = totalLength;
        dest.url = url;
        dest.directory = directory;
        dest.fileName = fileName;
        dest.state = state;
    }

    int setState(int state) {
        return this.state = state;
    }

    public long getTotalLength() {
        return totalLength;
    }

    @NonNull
    public DownloadInfo setDirectory(String path) {
        this.directory = StorageUtil.getStorageFile(path);
        return this;
    }

    public int getDownloadedLength() {
        return downloadedLength;
    }

    public int getState() {
        return state;
    }

    @Nullable
    public File getDirectory() {
        return directory;
    }

    /**
     * Derives and caches a name from the text after the last slash of the URL. A null url makes
     * substring throw here.
     */
    @Nullable
    public String getFileName() {
        if (fileName != null) {
            return fileName;
        } else {
            String fn = url.substring(url.lastIndexOf('/') + 1);
            if (fn == null || "".equals(fn.trim())) {
                UUID uuid = UUID.randomUUID();
                fn = uuid + ".tmp";
            }
            return fileName = fn;
        }
    }
}

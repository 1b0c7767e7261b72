package com.sollatec.gamebox.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers for packing cache files into single-entry zips and for the database marker file.
 */
public class FileHelper {

    public static final int BUFFER_SIZE = 4 * 1024;

    /**
     * Files whose name starts with "002" are packed once they exceed this size.
     */
    private final static long SMALL_SIZE_LIMIT = 2*1024;

    private final static long SIZE_THRESHOLD = 10*1024;

    private final static int MAX_CACHE_FILES = 20;

    private final static String TAG = FileHelper.class.getSimpleName();

    @NonNull
    public static File getCachedFile(String dirPath, String fileName) {
        // The two strings are joined as they are, with no separator added, so dirPath must
        // already end with one.
        final File untouchedFile = new File(dirPath+fileName);
        if (untouchedFile.exists()) {
            // Packing here is by size only. When the file is packed it is deleted, so the returned
            // File then no longer exists.
            zipFileToCache(untouchedFile, fileName, dirPath, false);
        }

        return untouchedFile;
    }

    /**
     * @param index The file to zip into packed cache.
     *
     * @return The path chosen for the packed cache file, or null if the file was left unpacked.
     */
    @Nullable
    public static String zipFileToCache(@NonNull File index, String entryName, String fileDirPath, boolean forceZip) {
        long size = index.length();
        String cachePath = null;

        // A 5 KB (5120-byte) file named "002…" is packed because it is over 2048 bytes. The same
        // file under another name stays unpacked until it exceeds 10240 bytes.
        if (forceZip || size > SIZE_THRESHOLD || (index.getName().startsWith("002") && size > SMALL_SIZE_LIMIT)) {
            final File cacheDir = new File(fileDirPath);
            final File[] files = cacheDir.listFiles();
            // Only one file is removed per call, so a folder already holding 20 or more stays at
            // or above the limit.
            if (files.length >= MAX_CACHE_FILES) {
                // delete oldest cache if there're enough caches
                File oldest = null;
                for (int i = 0, n = files.length; i < n; ++i) {
                    File file = files[i];
                    if (!file.getAbsoluteFile().equals(index.getAbsoluteFile())
                            && (oldest == null || oldest.lastModified() > file.lastModified())) {
                        oldest = file;
                    }
                }
                if (oldest != null) {
                    oldest.delete();
                }
            }

            // pack to cached file with "<dir_path><entry_name><hex_time_ms>"
            cachePath = fileDirPath + entryName + Long.toHexString(System.currentTimeMillis());
            try {
                // The source is deleted only after the zip is written without an exception. On
                // IOException the source remains and null is returned.
                writeZipEntry(cachePath, entryName, index);

                // remove index file
                index.delete();
            } catch (IOException e) {
                e.printStackTrace();
                cachePath = null;
            }
        }

        return cachePath;
    }

    /**
     * Creates or deletes the "ersc" marker in the app's databases folder. createNewFile leaves an
     * existing marker in place. This lock is shared with isDatabaseMarkerAbsent.
     */
    public static synchronized void updateDatabaseMarker(
            @NonNull Context context, boolean delete) throws IOException {
        File flag = new File(context.getApplicationInfo().dataDir + "/databases/ersc");
        if (delete) {
            flag.delete();
        } else {
            flag.createNewFile();
        }
    }

    /**
     * Copies in 4 KB chunks until end of stream. Neither stream is flushed or closed here; the
     * caller owns both.
     */
    public static void copyStream(
            @NonNull OutputStream stdout,
            @NonNull InputStream stream
    ) throws IOException {
        final byte[] buffer = new byte[BUFFER_SIZE];

        int count;
        while ((count = stream.read(buffer, 0, BUFFER_SIZE)) != -1) {
            stdout.write(buffer, 0, count);
        }
    }

    /**
     * Writes one entry named relativePath, replacing any existing file at packedFilePath because
     * append is false.
     */
    private static void writeZipEntry(String packedFilePath,
            String relativePath, File inputFile) throws IOException {
        boolean append = false;
        final FileOutputStream fos = new FileOutputStream(packedFilePath, append);
        final ZipOutputStream zipos = new ZipOutputStream(fos);
        try {
            zipos.setLevel(Deflater.BEST_COMPRESSION);
            ZipEntry zipEntry = new ZipEntry(relativePath);
            zipos.putNextEntry(zipEntry);
            FileInputStream fis = new FileInputStream(inputFile);
            try {
                FileHelper.copyStream(zipos, fis);
            } finally {
                fis.close();
            }
        } finally {
            zipos.close();
        }
    }

    /**
     * True when the marker file made by updateDatabaseMarker does not exist.
     */
    public static synchronized boolean isDatabaseMarkerAbsent(@NonNull Context context) {
        final File flag = new File(context.getApplicationInfo().dataDir + "/databases/ersc");
        return !flag.exists();
    }
}

/*
 * Stores string values as files named by Md5Util.md5String of their key, writing into an
 * external-storage folder and reading from it with an internal files-folder fallback. The
 * directory paths are static and shared: the constructor fills them once, and initStorage resets
 * the external ones before every save and delete. save goes through initStorage to writeFile and
 * returns its integer code. read looks in diskDir first and then in internalContentDir, which only
 * the constructor sets, so read depends on an instance having been built. deleteInBackground hands
 * the key to a FileDeleteThread, which calls the synchronized deleteFile.
 */
package com.sollatec.gamebox.DataMgrr.cache2;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.util.Md5Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 外部存储介质，根据请求的Id获取磁盘中的数据
 * 
 */
public class DiskCache {

    /**
     * External content folder, ending in a slash; read looks here first and initStorage creates
     * it.
     */
    protected static String diskDir;

    static String internalRoot;

    /**
     * Internal fallback folder for read; set only by the constructor.
     */
    protected static String internalContentDir;

    static String externalRoot;

    /**
     * Path whose free space writeFile measures; it must be set before writeFile runs, which save
     * ensures by calling initStorage first.
     */
    static String storageRoot;

    static DiskCache instance;

    /**
     * Folder that save writes into; initStorage makes it equal to diskDir.
     */
    protected static String contentDir;

    /**
     * Any exception is printed and swallowed, leaving the paths after the failing step unset.
     */
    protected DiskCache() {
        try {
            Context context = MainApplication.getApplicationInstance();

            internalRoot = context.getFilesDir().getAbsolutePath();
            internalContentDir = internalRoot + "/diskContent";
            new File(internalRoot).mkdirs();

            externalRoot = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            diskDir = externalRoot + "/.yxmt/diskContent/";
            new File(diskDir).mkdirs();
            storageRoot = externalRoot;
            contentDir = storageRoot + diskDir;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the bytes to the file.
     *
     * @return 0 on success, 1 if there is no data, 2 if free space is too low,
     *         3 if writing failed
     */
    static int writeFile(File filepath, byte[] bts) {
        if (bts == null) {
            return 1;
        }
        StatFs statFs = new StatFs(storageRoot);
        // Multiplying by 1.0F first makes the product a float, so blocks × size can't overflow
        // int: 3,000,000 blocks of 4096 bytes give 12,288,000,000, beyond int's 2,147,483,647.
        // Writes are refused with 2 when free bytes fall below the fixed threshold on the left.
        if (1.232896E+007F > statFs.getAvailableBlocks() * 1.0F
                * statFs.getBlockSize()) {
            return 2;
        }
        File parentDir = filepath.getParentFile();
        // Creates missing parent folders; if that fails or the parent is a plain file, the
        // isDirectory check below fails and 3 is returned.
        if (!parentDir.exists()) {
            filepath.getParentFile().mkdirs();
        }
        if (parentDir.isDirectory()) {
            FileOutputStream out = null;
            // Any previous file for the key is deleted and recreated, so the result holds only
            // these bytes.
            filepath.delete();
            try {
                filepath.createNewFile();
                out = new FileOutputStream(filepath);
                out.write(bts);
                out.flush();
                return 0;
            } catch (IOException e) {
                // write failed: reported as 3 below
            } finally {
                // Also runs after return 0, so the stream is closed on success and on failure
                // alike.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return 3;
    }

    /**
     * Returns at once; the delete happens later on a new thread, so a read right after this call
     * may still find the file.
     */
    public static void deleteInBackground(String key) {
        new FileDeleteThread(key).start();
    }

    /**
     * Returns false when external storage isn't mounted, leaving the static paths as they were;
     * otherwise resets them and reports whether diskDir is writable.
     */
    public static boolean initStorage() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return false;
        }
        externalRoot = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        diskDir = externalRoot + "/.yxmt/diskContent/";
        storageRoot = externalRoot;
        contentDir = diskDir;

        if (TextUtils.isEmpty(diskDir)) {
            return false;
        }
        File dir = new File(diskDir);
        dir.mkdirs();
        return dir.canWrite();
    }

    public static DiskCache getInstance() {
        if (instance == null) {
            instance = new DiskCache();
        }
        return instance;
    }

    /**
     * Synchronized on the class, so background deletes run one at a time. The folder follows the
     * current storage state: internal diskContent when initStorage fails, the external folder
     * otherwise. A missing file is ignored, since File.delete just returns false.
     */
    static synchronized void deleteFile(String key) {
        String dir = null;
        if (!initStorage()) {
            dir = MainApplication.getApplicationInstance().getFilesDir()
                    .getAbsolutePath()
                    + "/diskContent";
        } else {
            dir = Environment.getExternalStorageDirectory()
                    + "/.yxmt/diskContent/";
        }
        File f = new File(dir, Md5Util.md5String(key));
        f.delete();
    }

    /**
     * Returns 1 for a null value, 4 when initStorage fails, otherwise writeFile's code (0 on
     * success). Bytes use the platform default charset, the same one read decodes with, so text
     * round-trips.
     */
    public int save(String key, String value) {
        if (value == null) {
            return 1;
        }

        if (!initStorage()) {
            return 4;
        }

        return writeFile(new File(contentDir, Md5Util.md5String(key)),
                value.getBytes());
    }

    /**
     * Returns null for a null key, or when neither folder holds a readable file for it.
     */
    public String read(String key) {

        String result = null;
        if (key != null) {
            File file = new File(diskDir, Md5Util.md5String(key));

            // Falls back to the internal folder only when the external file is missing, not when
            // it exists but can't be read.
            if (!file.exists()) {
                file = new File(internalContentDir,
                        Md5Util.md5String(key));
            }

            FileInputStream in = null;
            try {
                in = new FileInputStream(
                        file);
                InputStreamReader reader = new InputStreamReader(
                        in);
                BufferedReader bufferedReader = new BufferedReader(
                        reader);
                StringBuffer sb = new StringBuffer();
                // Reads in 4096-char chunks; each read's count limits what is appended, so a short
                // last chunk adds no stale characters.
                char[] chars = new char[4096];
                // Read as characters, so line breaks come back as stored.
                while (true) {
                    int count = bufferedReader.read(chars);
                    if (count != -1) {
                        sb.append(chars, 0, count);

                    } else {
                        break;
                    }
                }
                bufferedReader.close();
                reader.close();
                in.close();
                result = sb.toString();
            } catch (Exception e) {
                // missing or unreadable file: null is returned
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return result;
    }
}

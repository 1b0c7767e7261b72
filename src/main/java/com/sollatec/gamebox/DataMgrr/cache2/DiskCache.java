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
     * Public directory on external storage; initStorage resets it on every save and every
     * deleteFile.
     */
    protected static String diskDir;

    static String internalRoot;

    /**
     * Fallback directory in app-private storage; read() looks here only when the external file is
     * missing.
     */
    protected static String internalContentDir;

    static String externalRoot;

    static String storageRoot;

    static DiskCache instance;

    protected static String contentDir;

    /**
     * Path setup errors are only printed, so the fields can stay null if the context or storage is
     * unavailable.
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
        // Null data is refused before any disk check, so nothing is deleted or created.
        if (bts == null) {
            return 1;
        }
        // Free space is measured on the external root, even for files written elsewhere.
        StatFs localStatFs = new StatFs(storageRoot);
        // Float math keeps blocks times block size from overflowing int on large volumes. Writing
        // is refused with 2 when free bytes fall below this fixed threshold.
        if (1.232896E+007F > localStatFs.getAvailableBlocks() * 1.0F
                * localStatFs.getBlockSize()) {
            return 2;
        }
        File localFile = filepath.getParentFile();
        if (!localFile.exists()) {
            filepath.getParentFile().mkdirs();
        }
        // If the parent could not be created, or is not a directory, nothing is written and 3 is
        // returned.
        if (localFile.isDirectory()) {
            FileOutputStream localFileOutputStream = null;
            // The old file is removed first, so the new bytes always replace the old content
            // rather than being appended.
            filepath.delete();
            try {
                filepath.createNewFile();
                localFileOutputStream = new FileOutputStream(filepath);
                localFileOutputStream.write(bts);
                localFileOutputStream.flush();
                return 0;
            } catch (IOException e) {
                // write failed: reported as 3 below
            } finally {
                if (localFileOutputStream != null) {
                    try {
                        localFileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return 3;
    }

    public static void deleteInBackground(String paramString) {
        FileDeleteThread localFileDeleteThread = new FileDeleteThread(
                paramString);
        localFileDeleteThread.start();
    }

    /**
     * Needs mounted external storage. Returns true only when the cache directory exists or was
     * created and is writable.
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
        // From here on save() writes into diskDir.
        contentDir = diskDir;

        if (TextUtils.isEmpty(diskDir)) {
            return false;
        }
        File localFile = new File(diskDir);
        localFile.mkdirs();
        return localFile.canWrite();
    }

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static DiskCache getInstance() {
        if (instance == null) {
            instance = new DiskCache();
        }
        return instance;
    }

    /**
     * The file name is the MD5 of the key, the same naming save and read use. Without writable
     * external storage the app-private directory is used instead.
     */
    static synchronized void deleteFile(String paramString) {
        String str = null;
        if (!initStorage()) {
            str = MainApplication.getApplicationInstance().getFilesDir()
                    .getAbsolutePath()
                    + "/diskContent";
        } else {
            str = Environment.getExternalStorageDirectory()
                    + "/.yxmt/diskContent/";
        }
        File f = new File(str, Md5Util.md5String(paramString));
        f.delete();
    }

    public int save(String paramString1, String paramString2) {
        if (paramString2 == null) {
            return 1;
        }

        // 4 means external storage is not usable; nothing falls back to internal storage when
        // saving.
        if (!initStorage()) {
            return 4;
        }

        // The string is encoded with the platform default charset, and read() decodes with the
        // same default.
        return writeFile(new File(contentDir, Md5Util.md5String(paramString1)),
                paramString2.getBytes());
    }

    /**
     * Returns null for a null key, or when neither the external nor the internal file can be
     * opened.
     */
    public String read(String paramString1) {

        String str = null;
        if (paramString1 != null) {
            File localFile = new File(diskDir, Md5Util.md5String(paramString1));

            if (!localFile.exists()) {
                localFile = new File(internalContentDir,
                        Md5Util.md5String(paramString1));
            }

            FileInputStream localFileInputStream = null;
            try {
                localFileInputStream = new FileInputStream(
                        localFile);
                InputStreamReader localInputStreamReader = new InputStreamReader(
                        localFileInputStream);
                BufferedReader localBufferedReader = new BufferedReader(
                        localInputStreamReader);
                StringBuffer localStringBuffer = new StringBuffer();
                // readLine strips line endings and the lines are joined directly, so "a\nb" comes
                // back as "ab".
                while (true) {
                    String tmp = localBufferedReader.readLine();
                    if (tmp != null) {
                        localStringBuffer.append(tmp);

                    } else {
                        break;
                    }
                }
                localBufferedReader.close();
                localInputStreamReader.close();
                localFileInputStream.close();
                str = localStringBuffer.toString();
            } catch (Exception localObject) {
                // missing or unreadable file: null is returned
            } finally {
                if (localFileInputStream != null) {
                    try {
                        localFileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return str;
    }
}

/*
 * Builds a new APK from the installed one plus a binary patch and starts its installation.
 * installPatch copies the installed APK and feeds the copy, target path and patch to the native
 * bspatch. On success it deletes the copy and the patch, then opens the package installer on the
 * result. getApk works from a patch path alone: it derives the APK name and patches the installed
 * file directly. The native library is loaded from a fixed path when the class initializes, so a
 * missing library makes class initialization fail.
 */
package com.sollatec.gamebox.update.patch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.sollatec.gamebox.util.StorageUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiffApkComposer {

    private static final String TAG = DiffApkComposer.class.getName();

    /**
     * Set only by a successful getOldApk copy and never reset. compose therefore deletes its old
     * APK input only after this instance has made a copy, so patching straight from sourceDir on a
     * fresh instance leaves that file alone.
     */
    private boolean mCopyedOldApk = false;

    static {
        System.load("/data/data/com.sollatec.gamebox/so/libStoneSoftBspatch.so");
    }

    /**
     * Native patcher. The callers treat a return of 1 as success and anything else as failure.
     */
    public native static int bspatch(String oldPath, String newPath, String patchPath);

    @Nullable
    private String getOldApk(@Nullable String srcPath, @Nullable String destPath) {
        String result = null;
        do {
            if (srcPath == null || destPath == null) {
                break;
            }

            File src = new File(srcPath);
            if (!src.exists()) {
                break;
            }

            File dest = new File(destPath);
            if (dest.exists()) {
                dest.delete();
            }

            final int BUFF_SIZE = 1024;
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(src);
                out = new FileOutputStream(dest);

                byte[] buffer = new byte[BUFF_SIZE];
                int length;
                // Copies in 1024-byte chunks until read signals end of stream with -1.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                in.close();
                out.close();
                // The copy flag and result are set only after both streams closed without error.
                // Any exception leaves the result null and the flag unchanged.
                mCopyedOldApk = true;
                result = destPath;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        } while (false);
        return result;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public static String getOldApkPath(@NonNull Context c) {
        String path = null;
        do {
            PackageManager pm = c.getPackageManager();
            PackageInfo info;
            try {
                info = pm.getPackageInfo("com.sollatec.gamebox", 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                break;
            }

            // sourceDir is the path of the installed APK file for this package.
            path = info.applicationInfo.sourceDir;
        } while (false);
        return path;
    }

    public static long getOldApkSize(@NonNull Context c) {
        String path = getOldApkPath(c);
        // A package that cannot be found yields size 0.
        return (path == null)? 0 : new File(path).length();
    }

    public static boolean hasEnoughSpace(@NonNull Context c, @NonNull String sdcardRoot) {
        // Requires free space of three times the installed APK size, and StorageUtil returning 1
        // counts as enough. Example: a 20 MB APK needs 60 MB free.
        long size = 3 * getOldApkSize(c);
        return StorageUtil.hasEnoughSpace(sdcardRoot, size) == 1;
    }

    @Nullable
    public String compose(String oldApk, String apk, String patch) {
        // On success the patch is deleted, and so is the old APK if this instance copied it. On
        // failure no file is deleted and null is returned.
        if (bspatch(oldApk, apk, patch) == 1) {
            if (mCopyedOldApk) {
                deleteFile(oldApk);
            }
            deleteFile(patch);
        } else {
            apk = null;
        }
        return apk;
    }

    public final void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    @Nullable
    public File getApk(@Nullable Context c, @Nullable String patchPath) {
        File file = null;
        do {
            if (c == null || patchPath == null) {
                break;
            }

            String oldApkPath = getOldApkPath(c);
            if (oldApkPath == null) {
                break;
            }

            // Example: "/sdcard/dl/game.v2.patch" gives directory "/sdcard/dl/" and the name up to
            // the first dot, "game". The APK path is then "/sdcard/dl/game.apk".
            int index = patchPath.lastIndexOf("/");
            String path = patchPath.substring(0, index + 1);
            String patchName = patchPath.substring(index + 1);
            index = patchName.indexOf(".");
            String apkName = patchName.substring(0, index) + ".apk";
            String apkPath = path + apkName;

            file = getApk(c, oldApkPath, apkPath, patchPath);
        } while (false);
        return file;
    }

    @Nullable
    public File getApk(@Nullable Context c, @Nullable String oldApkPath, @Nullable String apkPath, @Nullable String patchPath) {
        File apk = null;
        do {
            if (c == null || oldApkPath == null || apkPath == null || patchPath == null) {
                break;
            }

            apk = new File(apkPath);
            // An APK already at the target path is returned as is, without patching.
            if (apk.exists()) {
                break;
            }

            String composePath = compose(oldApkPath, apkPath, patchPath);
            if (composePath != null) {
                apk = new File(composePath);
            } else {
                apk = null;
            }
        } while (false);
        return apk;
    }

    public void installApk(@NonNull Context c, String apkPath) {
        Intent installApkIntent = new Intent("android.intent.action.VIEW");
        installApkIntent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        c.startActivity(installApkIntent);
    }

    public boolean installPatch(@NonNull Context c, String oldApkPath, String oldApkCopyPath, String apkPath, String patchPath) {
        boolean result = false;
        do {
            // Works on a copy of the old APK, which sets the flag so compose deletes the copy
            // afterwards.
            String path = getOldApk(oldApkPath, oldApkCopyPath);
            if (path == null) {
                break;
            }

            String apk = compose(path, apkPath, patchPath);
            if (apk == null) {
                break;
            }

            // Installs from apkPath, which compose returned unchanged on success.
            installApk(c, apkPath);
            result = true;
        } while (false);
        return result;
    }
}

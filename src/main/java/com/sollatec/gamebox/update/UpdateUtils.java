/*
 * Static helpers for applying an update. They copy files through a temporary file, replace native
 * libraries through MainLibHelper and run data-file copiers listed in an INI file. They also clean
 * up downloaded packages and the pending-install state, and build request parameter lists from
 * version and device data. File operations report 0 for success and -1 for failure instead of
 * throwing. getAppVersion refills the shared AppVersion instance, so any holder of that object
 * sees the latest values.
 */
package com.sollatec.gamebox.update;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sollatec.gamebox.DataMgrr.NameValue;
import com.sollatec.gamebox.main.MainLibHelper;
import com.sollatec.gamebox.setting.net.FeedbackUtils;
import com.sollatec.gamebox.support.IniParser;
import com.sollatec.gamebox.update.datafile.DataFileCopier;
import com.sollatec.gamebox.update.datafile.DataFileRegistry;
import com.sollatec.gamebox.util.JsonParser;
import com.sollatec.gamebox.util.PrefStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdateUtils {
    public static final String DATA_DIR = "/data/data/com.sollatec.gamebox/";
    /**
     * Chunk size for each read in copyFileSafely; a 12000-byte file is copied in three reads of
     * 5120, 5120 and 1760 bytes.
     */
    private static final int BUFFER_SIZE = 5120;
    private static final String TAG = UpdateUtils.class.getSimpleName();

    /**
     * An index of -1 returns 0 without touching any file. Otherwise MainLibHelper is notified
     * before and after the copy, and the result is 0 only when copyFileSafely returned 0.
     */
    private static int replaceLibrary(final Context context, final String sourcePath, final String targetPath,
                                      final int index, final boolean libraryFlag, final boolean flag)
            throws RemoteException {
        int result = -1;
        if (-1 == index) {
            result = 0;
        } else {
            MainLibHelper.getInstance().canReplaceLibrary(index);
            if (UpdateUtils.copyFileSafely(context, sourcePath, targetPath, flag) == 0) {
                result = 0;
            }
            // Called whether the copy succeeded or not, so MainLibHelper hears that the attempt
            // ended; a RemoteException from canReplaceLibrary skips both the copy and this call.
            MainLibHelper.getInstance().updated(index);
        }
        return result;
    }

    /**
     * Same contract as copyFileSafely: 0 on success, -1 on failure.
     */
    public static int copyFile(final Context context, final String sourcePath, final String targetPath, final boolean flag) {
        return UpdateUtils.copyFileSafely(context, sourcePath, targetPath, flag);
    }

    /**
     * Looks up the library index by name and replaces it, turning a RemoteException from
     * MainLibHelper into -1.
     */
    public static int replaceLibraryByName(final String soName, final Context context, final String sourcePath,
                                           final String targetPath, final boolean libraryFlag, final boolean flag) {
        int index = MainLibHelper.indexOfSoName(soName);
        int result;
        try {
            result = UpdateUtils.replaceLibrary(context, sourcePath, targetPath, index, libraryFlag, flag);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.e(UpdateUtils.TAG, e.toString());
            result = -1;
        }
        return result;
    }

    /**
     * Reads the installed package's version name, code and APK path. If the package lookup fails,
     * the defaults "1.0", 0 and null are stored instead. The shared AppVersion is overwritten in
     * place and returned rather than a new object.
     */
    public static AppVersion getAppVersion(@NonNull Context context) {
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        String version = "1.0";
        String path = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            path = packageInfo.applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppVersion appVersion = AppVersion.getInstance();
        appVersion.versionName = version;
        appVersion.versionCode = versionCode;
        appVersion.path = path;
        return appVersion;
    }

    @Nullable
    public static List<Map<String, String>> readConfigFile(String file) {
        return JsonParser.parseMapList(file);
    }

    /**
     * When the stored state is upd_install_apk, deletes the directory holding the stored file and
     * resets state and path to upd_none. With force the reset also happens in any other state. For
     * a stored path /a/b/x.apk, /a/b and everything under it are removed.
     */
    public static void finishPendingUpdate(Context context, boolean force) {
        boolean needsCleanup = force;
        UpdateStateManager stateManager = new UpdateStateManager(context);
        UpdateState state = stateManager.loadState();

        if (state.state.equals("upd_install_apk")) {
            int pathLen = state.filePath.length();
            int separatorIdx = state.filePath.lastIndexOf(File.separatorChar);
            // A path with no separator gives -1, so nothing is deleted, but the state is still
            // reset below.
            if (separatorIdx > -1 && separatorIdx < pathLen) {
                String dirPath = state.filePath.substring(0, separatorIdx);
                UpdateUtils.deleteDirectory(dirPath);
            }
            needsCleanup = true;
        }
        if (needsCleanup) {
            state.state = "upd_none";
            state.filePath = "upd_none";
            stateManager.saveState(state);
        }
    }

    /**
     * Deletes the .apk and .patch files sharing currentPath's base name when its file name ends in
     * apk or patch and its text before the first dot differs from targetPath's. For example,
     * current /d/app_5.apk with target app_6.apk compares app_5 with app_6, so /d/app_5.apk and
     * /d/app_5.patch are removed; with target app_5.patch nothing is removed.
     */
    public static void deleteStalePackages(@Nullable String currentPath, @Nullable String targetPath) {
        if (currentPath != null && targetPath != null) {
            String lastSegment = currentPath.substring(currentPath.lastIndexOf("/") + 1);
            if ((lastSegment.endsWith("apk") || lastSegment.endsWith("patch")) &&
                    !lastSegment.substring(0, lastSegment.indexOf(".")).equals(
                            targetPath.substring(0, targetPath.indexOf(".")))) {
                String baseName = currentPath.substring(0, currentPath.lastIndexOf("."));
                File apkFile = new File(baseName + ".apk");
                File patchFile = new File(baseName + ".patch");
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                if (patchFile.exists()) {
                    patchFile.delete();
                }
            }
        }
    }

    /**
     * Deletes children depth first, before the directory itself. The non-short-circuit & keeps
     * deleting the remaining entries after a failure while still reporting false. With removeSelf
     * false, only the contents are removed.
     */
    private static boolean deleteRecursively(@NonNull File target, boolean removeSelf) {
        boolean success = true;
        if (target.isDirectory()) {
            File[] children = target.listFiles();
            for (File child : children) {
                success = deleteRecursively(child, true) & success;
            }
        }
        return removeSelf ? success & target.delete() : success;
    }

    /**
     * For each type name from DataFileRegistry, reads that type's section in the INI file at
     * configPath. Its path key is looked up in the path section to get the source, and its
     * comma-separated file value lists the files. For example, path=main and file=a.dat,b.dat give
     * the source stored under main in the path section and the names {a.dat, b.dat}. A new
     * instance of the type's copier class then runs into the app data directory's update folder.
     */
    @NonNull
    public static int[] runDataFileUpdates(final Context context, final String configPath, final boolean primaryFlag,
                                           final boolean secondaryFlag, @NonNull final UpdateProgressListener listener) {
        File file = new File(configPath);
        IniParser parser = new IniParser();
        parser.load(file);
        String[] typeNames = DataFileRegistry.getInstance().getTypeNames();
        // Each slot matches a type name's index and stays 0 when its section, path or file value
        // is missing; any exception while creating or running the copier sets it to -1.
        int[] results = new int[typeNames.length];
        int i = 0;
        while (i < typeNames.length) {
            if (parser.hasSection(typeNames[i])) {
                String pathKey = parser.getValue(typeNames[i], "path");
                if (pathKey != null) {
                    String srcPath = parser.getValue("path", pathKey);
                    if (srcPath != null) {
                        String configValue = parser.getValue(typeNames[i], "file");
                        if (configValue != null) {
                            String[] fileNames = configValue.split(",");
                            Class<?> copierClass = DataFileRegistry.getInstance().getClassForType(typeNames[i]);
                            try {
                                DataFileCopier copier = (DataFileCopier) copierClass.newInstance();
                                results[i] = copier.runUpdate(context, typeNames[i], context.getApplicationInfo().dataDir + "/update/", srcPath, fileNames, primaryFlag, secondaryFlag, listener);
                            } catch (Exception e) {
                                e.printStackTrace();
                                results[i] = -1;
                            }
                        }
                    }
                }
            }
            ++i;
        }
        return results;
    }

    // Copies source to dest; an existing dest is replaced only after a temporary copy completed.
    public static int copyFileSafely(Context context, @Nullable String source, @Nullable String dest, boolean flag) {
        File src_file;
        File dest_file;
        File tmp_file;
        int ret_val = 0;
        boolean bUseTmp = false;
        // A null path or a missing, non-regular or unreadable source returns -1 before dest is
        // touched.
        if (source == null) {
            // if source path is null
            ret_val = -1;
        } else if (dest == null) {
            // if destination path is null
            ret_val = -1;
        } else {
            FileInputStream fis;
            FileOutputStream fos;
            String tmp_name;
            byte[] buffer;
            src_file = new File(source);
            if (!src_file.exists()) {
                // if source file not exist
                ret_val = -1;
            } else if (!src_file.isFile()) {
                // is not file
                ret_val = -1;
            } else if (!src_file.canRead()) {
                // is not readable
                ret_val = -1;
            } else {
                dest_file = new File(dest);
                // An existing dest gets the copy under dest plus the _._*_tmp suffix; a new dest
                // is written directly under its own name.
                if (dest_file.exists()) {
                    bUseTmp = true;
                    tmp_name = dest + "_._*_tmp";
                } else {
                    tmp_name = dest;
                }
                tmp_file = new File(tmp_name);
                // A temporary file left by an earlier attempt is deleted so the copy starts from
                // an empty file.
                if (tmp_file.exists()) {
                    tmp_file.delete();
                }

                try {
                    tmp_file.createNewFile();
                    try {
                        fis = new FileInputStream(src_file);
                        try {
                            fos = new FileOutputStream(tmp_file);
                            try {
                                buffer = new byte[BUFFER_SIZE];

                                // Reads until read returns -1 at end of stream, and each chunk is
                                // written with its actual length so a short last buffer adds no
                                // extra bytes.
                                while (true) {
                                    int readCount = fis.read(buffer);
                                    if (readCount <= 0) {
                                        break;
                                    }
                                    fos.write(buffer, 0, readCount);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                ret_val = -1;
                            } finally {
                                try {
                                    fos.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    fis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (FileNotFoundException e) {
                            // If the output cannot be opened, the already open input is closed and
                            // -1 returned at once.
                            e.printStackTrace();
                            try {
                                fis.close();
                            } catch (IOException closeEx) {
                                closeEx.printStackTrace();
                            }
                            return -1;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // An input that cannot be opened returns -1 before any rename happens.
                        return -1;
                    }

                    // Only a successful copy over an existing dest swaps files. dest is deleted,
                    // then the temporary file is renamed to its name with the suffix cut off, for
                    // example /x/lib.so_._*_tmp back to /x/lib.so. A failed rename returns -1.
                    if (ret_val == 0 && bUseTmp) {
                        dest_file.delete();
                        if (!tmp_file.renameTo(new File(tmp_name.substring(0, tmp_name.indexOf("_._*_tmp"))))) {
                            ret_val = -1;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ret_val = -1;
                }
            }
        }
        return ret_val;
    }

    /**
     * Removes path and everything under it, and also deletes a plain file; returns false if any
     * entry could not be deleted.
     */
    public static boolean deleteDirectory(String path) {
        return deleteRecursively(new File(path), true);
    }

    /**
     * Builds the update request parameters in a fixed order: version code, file code, device id,
     * user id and the fixed value 3001. A null device id from TelephonyManager is sent as fifteen
     * zeros, and the call also refreshes the shared AppVersion.
     */
    public static ArrayList<NameValue> buildUpdateParams(@NonNull Context context) {
        ArrayList<NameValue> result = new ArrayList<NameValue>();
        AppVersion appVersionInfo = getAppVersion(context);

        TelephonyManager telephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyMgr.getDeviceId();
        if(deviceId == null) {
            deviceId = "000000000000000";
        }

        String fileCode = PrefStore.getFileCode(context);
        String synchedUserId = FeedbackUtils.getUserId(context);

        result.add(new NameValue("vercode", String.valueOf(appVersionInfo.versionCode)));
        result.add(new NameValue("filecode", fileCode));
        result.add(new NameValue("imeino", deviceId));
        result.add(new NameValue("devid", synchedUserId));
        result.add(new NameValue("mkid", String.valueOf(3001)));
        return result;
    }

    /**
     * Builds the sign-log parameters in this order: device id (fifteen zeros when null), version
     * code, device model, Android release, version name, lowercased manufacturer, the fixed value
     * 3001, stored install time, user id and file code. A null model or release is sent as an
     * empty string.
     */
    public static ArrayList<NameValue> buildSignLogParams(Context context) {
        ArrayList<NameValue> result = new ArrayList<NameValue>();
        TelephonyManager telephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyMgr.getDeviceId();
        if(deviceId == null) {
            deviceId = "000000000000000";
        }

        AppVersion appVersionInfo = getAppVersion(context);

        String fileCode = PrefStore.getFileCode(context);
        String synchedUserId = FeedbackUtils.getUserId(context);

        String modelName = Build.MODEL;
        if(modelName == null) {
            modelName = "";
        }

        String androidVersion = Build.VERSION.RELEASE;
        if(androidVersion == null) {
            androidVersion = "";
        }

        String factory = Build.MANUFACTURER.toLowerCase();
        if(factory == null) {
            factory = "";
        }

        result.add(new NameValue("signlogImei", deviceId));
        result.add(new NameValue("signlogAnCode", String.valueOf(appVersionInfo.versionCode)));
        result.add(new NameValue("signlogPhoneType", modelName));
        result.add(new NameValue("signlogAnSysVersion", androidVersion));
        result.add(new NameValue("signlogClientVersion", appVersionInfo.versionName));
        result.add(new NameValue("signlogFactory", factory));
        result.add(new NameValue("signlogMarketNum", String.valueOf(3001)));
        result.add(new NameValue("signlogInstallTime", PrefStore.getInstallTime(context)));
        result.add(new NameValue("signlogDeviceId", synchedUserId));
        result.add(new NameValue("signlogFileCode", fileCode));
        return result;
    }

    /**
     * Requires a non-empty path whose parsed list has a first map with at least one entry. An
     * empty list, an empty first map or any exception gives false; a file parsed as [{}] fails,
     * while [{a=1}] passes.
     */
    public static boolean hasValidConfig(@NonNull String cfgPath) {
        boolean result = true;

        if(cfgPath.isEmpty()) {
            result = false;
        } else {
            try {
                List<Map<String, String>> configList = readConfigFile(cfgPath);
                if(configList != null) {
                    if(configList.size() == 0) {
                        result = false;
                    }
                    else {
                        Map<String, String> firstMap = configList.get(0);
                        if(firstMap.size() == 0) {
                            result = false;
                        }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }
}

/*
 * Obtains and keeps an 18-digit numeric device id, stored DES-encrypted both in preferences and in
 * a file under the download root directory. getDeviceId reads the preference copy first and falls
 * back to the file. It decrypts and validates the value, then writes a valid one to the other
 * store so the two copies stay in step. When neither store holds a valid id, syncDeviceId asks the
 * server for one, sending the encrypted "&"-separated description from buildDeviceInfoParams, and
 * saves the encrypted reply to both stores. reportDeviceUpdate posts the device description only
 * when its encrypted digest differs from the one saved in preferences.
 */
package com.sollatec.gamebox.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sollatec.gamebox.download.DownloadInfo;
import com.sollatec.gamebox.endpoints.HttpTransfer;
import com.sollatec.gamebox.sysinfo.SysCheckUtils;
import com.sollatec.gamebox.telephony.DualSimManager;
import com.sollatec.gamebox.util.DesCipher;
import com.sollatec.gamebox.util.PrefStore;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.regex.Pattern;

public class DeviceIdManager {
    /**
     * Appended directly to the root directory's absolute path in getDeviceIdFile, so it carries
     * its own leading slash.
     */
    public static final String DEVICE_ID_FILE = "/.deviceid";
    /**
     * Joins fields in the device description and the update payload; free-text fields have any "&"
     * replaced so the field count stays fixed.
     */
    private static final String SEPARATOR = "&";
    private static final String TAG = DeviceIdManager.class.getSimpleName();
    private static DeviceIdManager instance;
    private final String ownerTag = "DeviceIdUpdate";

    public DeviceIdManager() {
    }

    /**
     * Lazily creates the shared instance under the class lock; the constructor is public, so
     * separate instances can still be made.
     */
    public static synchronized DeviceIdManager getInstance() {
        DeviceIdManager idManager = null;
        synchronized (DeviceIdManager.class) {
            if (instance == null) {
                instance = new DeviceIdManager();
            }
            idManager = instance;
        }
        return idManager;
    }

    @NonNull
    public static String getOperatorName(@Nullable String imsi, Context context) {
        String result = "";
        if (imsi == null) {
            return result;
        }
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
            return "CMCC";
        }
        if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009")) {
            return "Unicom";
        }
        if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
            return "Telecom";
        }
        return result;
    }

    /**
     * Only null and "" count as empty; a string of spaces does not.
     */
    public static boolean isEmptyString(@Nullable String str) {
        return str == null || "".equals(str);
    }

    @Nullable
    private String appendHashedInfo(String url, @NonNull Context context) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url);
        String abstractInfo = DesCipher.encrypt(buildDeviceInfoParams(context));
        if (abstractInfo != null) {
            urlBuilder.append(abstractInfo);
            return urlBuilder.toString();
        }
        return null;
    }

    /**
     * Valid means exactly 18 characters and no non-digit; "12345678901234567a" fails on the "a",
     * and a 17-digit string fails on length. Callers check decrypted values, never the stored
     * encrypted form.
     */
    private boolean isValidDeviceId(@Nullable String str) {
        if (str == null || str.length() != 18 || Pattern.compile("\\D").matcher(str).find()) {
            return false;
        }
        return true;
    }

    @NonNull
    private String getEmptyInfo(Context context) {
        return new StringBuilder().toString();
    }

    @Nullable
    public String getDeviceId(Context context) {
        String tmpValue = getSettingsDeviceId(context);
        String deviceId = "";
        // With preferences empty, the file copy is used and, when it decrypts to a valid id,
        // written back into preferences.
        if (isEmptyString(tmpValue)) {
            tmpValue = getStoredDeviceId(context);
            if (!isEmptyString(tmpValue)) {
                deviceId = DesCipher.decrypt(tmpValue);
                if (isValidDeviceId(deviceId)) {
                    saveDeviceIdToPrefs(context, tmpValue);
                }
            }
        } else {
            // A valid preference copy is rewritten to the file, so a deleted or emptied file is
            // restored on the next read.
            deviceId = DesCipher.decrypt(tmpValue);
            if (isValidDeviceId(deviceId)) {
                saveDeviceId(context, tmpValue);
            }
        }
        // decrypt can return null, so this is checked before validating.
        if (deviceId == null || !isValidDeviceId(deviceId)) {
            return "";
        }
        return deviceId;
    }

    /**
     * Expects the encrypted form; every caller passes a value read from storage or the server
     * reply unchanged.
     */
    public void saveDeviceId(Context context, String deviceId) {
        writeDeviceIdFile(context, deviceId);
    }

    @NonNull
    public UpdateCheckResult checkUpdateResult(@NonNull Context context) {
        UpdateCheckResult result = UpdateCheckResult.UD_CHECK_NONE;
        if (isEmptyString(syncDeviceId(context))) {
            return UpdateCheckResult.UD_CHECK_ERR_UNKONW;
        }
        return result;
    }

    public void saveDeviceIdToPrefs(Context context, String deviceId) {
        PrefStore.setEncryptedDeviceId(context, deviceId);
    }

    /**
     * Overwrites the file (append is false) with the value plus a newline; readDeviceIdFile reads
     * back only the first line, so the newline never reaches callers. Failures are printed and
     * otherwise swallowed.
     */
    public void writeDeviceIdFile(Context context, String deviceId) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            fileWriter = new FileWriter(getDeviceIdFile(context), false);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(deviceId);
            bufferedWriter.newLine();
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Closes whatever was opened; the empty nested catch also absorbs the
            // NullPointerException raised when a writer was never created.
            try {
                bufferedWriter.close();
                fileWriter.close();
            } catch (Exception e2) {
            }
        }
    }

    @Nullable
    public synchronized String syncDeviceId(@NonNull Context context) {
        String tmpValue;
        String str;
        tmpValue = getDeviceId(context);
        // getDeviceId returns "" rather than null, so this one test covers the no-id case.
        if (tmpValue.equals("")) {
            HttpTransfer httpTransfer = new HttpTransfer(context, appendHashedInfo("http://account.vendor.example/user/DeviceInsertAction.do?params=", context), "DeviceIdUpdate");
            // The reply body is expected to be the encrypted id; it is decrypted only to validate
            // it and is stored still encrypted.
            String entityContent = httpTransfer.postParams(null);
            if (entityContent == null) {
                str = "";
            } else {
                tmpValue = DesCipher.decrypt(entityContent);
                if (isEmptyString(entityContent) || !isValidDeviceId(tmpValue)) {
                    str = "";
                } else {
                    saveDeviceIdToPrefs(context, entityContent);
                    saveDeviceId(context, entityContent);
                    // Saves the digest of the current device info, so the next reportDeviceUpdate
                    // finds it unchanged and does not post.
                    PrefStore.setDeviceInfoDigest(context, DesCipher.encrypt(getEmptyInfo(context)));
                    str = tmpValue;
                }
            }
        } else {
            str = tmpValue;
        }
        return str;
    }

    @NonNull
    public UpdateCheckResult reportDeviceUpdate(@NonNull Context context) {
        StringBuilder urlBuilder;
        String entityContent;
        String deviceId = getDeviceId(context);
        UpdateCheckResult result = UpdateCheckResult.UD_CHECK_NONE;
        if (deviceId != null && !deviceId.equals("")) {
            String emptyInfo = getEmptyInfo(context);
            String abstractInfo = DesCipher.encrypt(emptyInfo);
            String storeinfo = PrefStore.getDeviceInfoDigest(context);
            if (storeinfo == null || storeinfo.equals("")) {
                PrefStore.setDeviceInfoDigest(context, abstractInfo);
                return UpdateCheckResult.UD_CHECK_ERR_NOT_UPDATE;
            } else if (abstractInfo == null || storeinfo == null || abstractInfo.equals(storeinfo)) {
                return UpdateCheckResult.UD_CHECK_ERR_NOT_UPDATE;
            } else {
                urlBuilder = new StringBuilder();
                urlBuilder.append("http://account.vendor.example/user/DeviceUpdateAction.do?params=");
                // Id and info are joined by "&", encrypted as one string and put in the query; the
                // response to the post is ignored.
                entityContent = DesCipher.encrypt(deviceId + SEPARATOR + emptyInfo);
                urlBuilder.append(entityContent);
                new HttpTransfer(context, urlBuilder.toString(), "DeviceIdUpdate").postParams(null);
                return result;
            }
        }
        return UpdateCheckResult.UD_CHECK_ERR_NOT_UPDATE;
    }

    /**
     * Builds the "&"-separated description of the device that is sent when a device id is requested.
     */
    @NonNull
    public String buildDeviceInfoParams(@NonNull Context context) {
        int freeSpaceMb = 0;
        int screenHeight;
        int screenWidth;
        int screenDpi;
        StringBuilder urlBuilder = new StringBuilder();
        // Field order is fixed. It runs: literal "D" marker, IMEI, two subscriber ids, their
        // carrier names, OS release, constant false, version name and code, fixed number, report
        // time, manufacturer, model, screen size, dpi, CPU fields, camera megapixels, memory, free
        // space, MAC.
        urlBuilder.append("D");
        urlBuilder.append(SEPARATOR);
        String imei = DualSimManager.getInstance(context).getDeviceId(-1);
        // A missing IMEI is sent as fifteen zeros, so the field is never empty.
        if (imei == null || imei.equals("")) {
            imei = "000000000000000";
        }
        urlBuilder.append(imei);
        urlBuilder.append(SEPARATOR);
        String slot0SubscriberId = DualSimManager.getInstance(context).getSubscriberId(-1);
        if (slot0SubscriberId == null) {
            slot0SubscriberId = "";
        }
        urlBuilder.append(slot0SubscriberId);
        urlBuilder.append(SEPARATOR);
        String slot1SubscriberId = DualSimManager.getInstance(context).getSubscriberId(1);
        if (slot1SubscriberId == null) {
            slot1SubscriberId = "";
        }
        urlBuilder.append(slot1SubscriberId);
        urlBuilder.append(SEPARATOR);
        urlBuilder.append(getOperatorName(slot0SubscriberId, context));
        urlBuilder.append(SEPARATOR);
        urlBuilder.append(getOperatorName(slot1SubscriberId, context));
        urlBuilder.append(SEPARATOR);
        urlBuilder.append("Android");
        urlBuilder.append(Build.VERSION.RELEASE.replaceAll(SEPARATOR, "_"));
        urlBuilder.append(SEPARATOR);
        urlBuilder.append(false);
        urlBuilder.append(SEPARATOR);
        AppVersion version = UpdateUtils.getAppVersion(context);
        urlBuilder.append(version.versionName);
        urlBuilder.append(SEPARATOR);
        urlBuilder.append(version.versionCode);
        urlBuilder.append(SEPARATOR);
        urlBuilder.append(String.valueOf(3001));
        urlBuilder.append(SEPARATOR);
        // The variable is reused for the stored report time; when none is stored, the current
        // epoch milliseconds are sent instead. UpdateCheckRunnable clears this value after a
        // check.
        imei = PrefStore.getReportTime(context);
        if (imei == null || imei.equals("")) {
            imei = String.valueOf(System.currentTimeMillis());
        }
        urlBuilder.append(imei);
        urlBuilder.append(SEPARATOR);
        urlBuilder.append(Build.MANUFACTURER.replaceAll("-", "_").replaceAll(SEPARATOR, "_"));
        urlBuilder.append(SEPARATOR);
        urlBuilder.append(Build.MODEL.replaceAll("-", "_").replaceAll(SEPARATOR, "_"));
        urlBuilder.append(SEPARATOR);
        // Without a window manager, width, height and dpi are all sent as 0, giving "0*0".
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            screenDpi = metrics.densityDpi;
        } else {
            screenDpi = 0;
            screenHeight = 0;
            screenWidth = 0;
        }
        // Width first, e.g. "1080*1920".
        urlBuilder.append(screenWidth + "*" + screenHeight);
        urlBuilder.append(SEPARATOR);
        urlBuilder.append(screenDpi);
        urlBuilder.append(SEPARATOR);
        SysCheckUtils sysInfo = new SysCheckUtils();
        String[] cpuinfo = sysInfo.getCpuInfo();
        String cpuMax = sysInfo.getMaxCpuFreq();
        String cpuMin = sysInfo.getMinCpuFreq();
        String maxFreq = "";
        String minFreq = "";
        // The frequency string is divided by 1000 and truncated; e.g. "1800000" becomes "1800".
        if (cpuMax != null && !cpuMax.equals("")) {
            maxFreq = String.valueOf((int) (Double.valueOf(cpuMax).doubleValue() / 1000.0d));
        }
        if (cpuMin != null && !cpuMin.equals("")) {
            minFreq = String.valueOf((int) (Double.valueOf(cpuMin).doubleValue() / 1000.0d));
        }
        // A null result becomes three empty strings so indexes 0 to 2 can be read.
        if (cpuinfo == null) {
            cpuinfo = new String[]{"", "", ""};
        }
        String text = cpuinfo[0];
        if (text == null) {
            text = "";
        }
        urlBuilder.append(text.replaceAll(SEPARATOR, "_"));
        urlBuilder.append(SEPARATOR);
        urlBuilder.append(sysInfo.getCpuCoreCount());
        urlBuilder.append(SEPARATOR);
        // without a frequency from the system, fall back to the one in the cpu info
        if (maxFreq.equals("")) {
            if (!(cpuinfo[1] == null || cpuinfo[1].equals(""))) {
                // the second cpuinfo line holds a number on ARM devices only (x86 names its vendor)
                try {
                    // Unlike the system value, this fallback is not divided by 1000, only
                    // truncated; e.g. "1.5" becomes "1". A non-numeric line leaves the field
                    // empty, and it is then sent as 0.
                    maxFreq = String.valueOf((int) Double.valueOf(cpuinfo[1]).doubleValue());
                } catch (NumberFormatException e) {
                }
            }
        }
        if (maxFreq.equals("")) {
            urlBuilder.append(0);
        } else {
            urlBuilder.append(maxFreq);
        }
        urlBuilder.append(SEPARATOR);
        if (minFreq.equals("")) {
            // The minimum falls back to the same cpu info line as the maximum, so both can end up
            // equal.
            if (!(cpuinfo[1] == null || cpuinfo[1].equals(""))) {
                try {
                    minFreq = String.valueOf((int) Double.valueOf(cpuinfo[1]).doubleValue());
                } catch (NumberFormatException e) {
                }
            }
        }
        if (minFreq.equals("")) {
            urlBuilder.append(0);
        } else {
            urlBuilder.append(minFreq);
        }
        urlBuilder.append(SEPARATOR);
        text = cpuinfo[2];
        if (text == null) {
            text = "";
        }
        urlBuilder.append(text.replaceAll(SEPARATOR, "_"));
        urlBuilder.append(SEPARATOR);
        urlBuilder.append(SysCheckUtils.getBackCameraMegapixels());
        urlBuilder.append(SEPARATOR);
        urlBuilder.append(SysCheckUtils.getFrontCameraMegapixels());
        urlBuilder.append(SEPARATOR);
        text = SysCheckUtils.getMemTotal();
        int memTotalMb;
        try {
            // E.g. "2048000" divided by 1024 gives 2000; null or unparseable text gives 0.
            memTotalMb = Integer.valueOf(text).intValue() / 1024;
        } catch (Exception ex) {
            ex.printStackTrace();
            memTotalMb = 0;
        }
        urlBuilder.append(memTotalMb);
        urlBuilder.append(SEPARATOR);
        long[] freeSpaceInfo = SysCheckUtils.getDataPartitionSpace();
        try {
            // The first element divided by 1024 twice, e.g. 1073741824 gives 1024; a null or empty
            // array leaves 0.
            freeSpaceMb = (int) ((freeSpaceInfo[0] / 1024) / 1024);
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
        urlBuilder.append(freeSpaceMb);
        urlBuilder.append(SEPARATOR);
        String macAddress;
        try {
            // Any failure, including a null manager or null MAC, sends ""; here "&" becomes ":"
            // rather than "_".
            macAddress = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getMacAddress()
                    .replaceAll(SEPARATOR, ":");
        } catch (Exception ex3) {
            ex3.printStackTrace();
            macAddress = "";
        }
        urlBuilder.append(macAddress);
        return urlBuilder.toString();
    }

    @Nullable
    public String getStoredDeviceId(Context context) {
        return readDeviceIdFile(context);
    }

    @Nullable
    public String getSettingsDeviceId(Context context) {
        return PrefStore.getEncryptedDeviceId(context);
    }

    /**
     * Compares the encrypted forms; an empty or unreadable file gives false.
     */
    public boolean isDeviceIdSame(Context context) {
        String id0 = getStoredDeviceId(context);
        if (id0 == null || id0.equals("")) {
            return false;
        }
        return id0.equals(getSettingsDeviceId(context));
    }

    /**
     * True as soon as any reported network is connected; false when the service or its list is
     * missing.
     */
    public boolean isNetworkConnected(@NonNull Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService("connectivity");
        if (conn != null) {
            NetworkInfo[] netInfos = conn.getAllNetworkInfo();
            if (netInfos != null) {
                for (NetworkInfo networkInfo : netInfos) {
                    if (networkInfo != null && networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Nullable
    public File getDeviceIdFile(Context context) {
        File dir = DownloadInfo.getRootDir(context);
        File file = null;
        try {
            String path = dir.getAbsolutePath() + DEVICE_ID_FILE;
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    @Nullable
    public String readDeviceIdFile(Context context) {
        String line = null;
        BufferedReader bufReader = null;
        FileReader fr = null;
        try {
            fr = new FileReader(getDeviceIdFile(context));
            bufReader = new BufferedReader(fr);
            line = bufReader.readLine();
            bufReader.close();
            fr.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                // Same pattern as in writeDeviceIdFile: the empty catch also absorbs a close on a
                // reader that was never created.
                bufReader.close();
                fr.close();
            } catch (Exception e) {
            }
        }
        if (line == null) {
            line = "";
        }
        return line;
    }
}

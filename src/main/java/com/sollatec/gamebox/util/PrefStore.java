/*
 * Persists app settings through static get/set pairs over two stores. Typed values go into one
 * private SharedPreferences file, which getPrefs opens once and caches. Text values go into the
 * PrefStore2 singleton, where every int, long and flag is written as decimal text or "1"/"0" and
 * parsed back on read. Each setter commits or saves at once rather than batching, and each reader
 * falls back to a per-key default when nothing is stored. Three recent-entry lists are each kept
 * as one separator-joined string, rebuilt whole by the addTo… methods and split by the matching
 * get… methods. Many later methods only forward to another method, so several names often share
 * one stored entry.
 */
package com.sollatec.gamebox.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

/**
 * Two stores sit behind these static accessors. The prefKey… keys, keyInterval, keyVersionCode,
 * keyHistory and "ShowHel" live in the SharedPreferences file named prefsFileName. Every other key is
 * kept as text through PrefStore2. Keys are decimal numbers turned into strings.
 */
public class PrefStore {
    public static final int modeB = 19518;
    public static final int modeC = 19519;
    public static final int modeD = 19520;
    public static final boolean enabledK = true;
    public static final String zeroText = "0";
    public static final boolean flagP = false;
    public static final boolean flagR = false;
    public static final byte tagByte = 0;
    public static final int modeY = 0;
    private static final boolean enabledAA = true;
    private static final boolean flagAC = false;
    private static final String emptyAF = "";
    /**
     * Filled by the first getPrefs call and reused afterwards, so the SharedPreferences object
     * comes from the application context of that first caller only.
     */
    private static SharedPreferences prefsCache;
    private static final String defaultVersionText = "1.0";
    private static final String emptyAV = "";
    public static final int modeAa = 0;
    public static final int modeAc = 0;
    public static final int modeAe = 0;
    public static final boolean flagAg = false;
    public static final boolean flagAh = false;
    public static final boolean flagAi = false;
    public static final String textAj = "";
    public static final boolean flagAk = false;
    public static final boolean flagAl = false;
    public static final String FLOATWINDOW_CBA_FILENAME_KEY = "FLOATWINDOW_CBA_FILENAME";
    /**
     * The only slot getPrefs accepts, and every SharedPreferences reader and writer here passes
     * it. Its digits match prefsFileName only because both are written as 12345; neither is
     * derived from the other.
     */
    private static final int defaultSlotId = 12345;
    private static final boolean flagAp = true;
    private static final boolean flagAr = true;
    private static final int versionNone = 0;
    private static final boolean flagAy = true;
    public static final boolean enabledC = true;
    /**
     * 24 × 60 × 60 × 1000 milliseconds. getInterval returns it when no interval has been stored.
     */
    public static final int DAY_MILLIS = 86400000;
    public static final String emptyF = "";
    public static final long longG = -1L;
    public static final String emptyHistory = "";
    public static final String emptyI = "";
    public static final boolean enabledJ = true;
    public static final int modeK = 0;
    public static final long longQ = 0L;
    public static final boolean flagS = false;
    public static final long longT = -1L;
    public static final long longU = 0L;
    /**
     * Gives the file name "12345". Changing it makes getPrefs open a different, empty file, so
     * every SharedPreferences reader falls back to its default.
     */
    public static final String prefsFileName = String.valueOf(12345);
    public static final String keyFirstBoot = String.valueOf(12346);
    private static final String prefKeySyncEnabled = String.valueOf(12349);
    private static final String prefKey12350 = String.valueOf(12350);
    private static final String keyInterval = String.valueOf(12351);
    public static final String key12352 = String.valueOf(12352);
    private static final String key12354 = String.valueOf(12354);
    /**
     * Stored as an int in the SharedPreferences file by saveVersionCode and compared with the
     * installed package by isVersionChanged.
     */
    private static final String keyVersionCode = String.valueOf(12356);
    private static final String keyDeviceInfoDigest = String.valueOf(12357);
    private static final String key12358 = String.valueOf(12358);
    private static final String key12359 = String.valueOf(12359);
    private static final String keyUpdateDialogShowing = String.valueOf(12360);
    /**
     * Holds the same text as keyUpdateDialogShowing. The two stay apart only because this one is
     * used with SharedPreferences and keyUpdateDialogShowing with PrefStore2.
     */
    private static final String prefKey12360 = String.valueOf(12360);
    public static final String keyFlagL = String.valueOf(12362);
    private static final String key12367 = String.valueOf(12367);
    private static final String keyNoticeDateStamp = String.valueOf(12368);
    public static final String KEY_FEEDBACK_TIME = String.valueOf(12370);
    public static final String prefKey12371 = String.valueOf(12371);
    public static final String keyGameUpdateFlag = String.valueOf(12372);
    public static final String key12373 = String.valueOf(12373);
    public static final String keyLastFetchTime = String.valueOf(12374);
    public static final String keyGameAdded = String.valueOf(12375);
    private static final String keyLastCheckTime = String.valueOf(12376);
    private static final String keyGuideNeeded = String.valueOf(12377);
    public static final String keyAssetsReady = String.valueOf(13369);
    public static final String key13371 = String.valueOf(13371);
    public static final String keyLastUploadTime = String.valueOf(19514);
    public static final String key19515 = String.valueOf(19515);
    public static final String prefKey19516 = String.valueOf(19516);
    public static final String prefKey19517 = String.valueOf(19517);
    public static final String prefKey19521 = String.valueOf(19521);
    public static final String prefKey19522 = String.valueOf(19522);
    /**
     * Base key of the three history lists, all kept in the SharedPreferences file: "19523" holds
     * the plain list, and "19523game" and "19523raider" hold the other two.
     */
    public static final String keyHistory = String.valueOf(19523);
    public static final String prefKeyCallMode = String.valueOf(21562);
    private static final String prefKeyDataVersion = String.valueOf(23610);
    private static final String prefKeyThreadId = String.valueOf(23611);
    public static final String keyFlagN = String.valueOf(23612);
    public static final String keyDailyTabShown = String.valueOf(16442);
    public static final String keyRaiderL = String.valueOf(16445);
    public static final String keyVersionName = String.valueOf(16446);
    public static final String key16448 = String.valueOf(16448);
    public static final String keyUpdating = String.valueOf(16449);
    public static final String keyUpdateStartTime = String.valueOf(16451);
    public static final String keyUpdateState = String.valueOf(16452);
    public static final String keyUpdateFilePath = String.valueOf(16453);
    public static final String keyUpdateNotifyCount = String.valueOf(16454);
    public static final String keyIconX = String.valueOf(20538);
    public static final String keyIconY = String.valueOf(20539);
    public static final String keyPanelX = String.valueOf(20540);
    public static final String keyPanelY = String.valueOf(20541);
    public static final String prefKeyPositionResetPending = String.valueOf(20542);
    private static final String keyRewardShown = String.valueOf(24634);
    private static final String keyHasNewReward = String.valueOf(24635);
    private static final String keyNoticeReceived = String.valueOf(25658);
    private static final String keySavedRewards = String.valueOf(25659);
    private static final String key25660 = String.valueOf(25660);
    private static final String keyServiceStarted = String.valueOf(26682);
    private static final String keyFeedbackText = String.valueOf(26683);
    /**
     * Refers to KEY_FEEDBACK_TIME rather than to its own number, so both names always address one
     * entry.
     */
    public static final String LAST_ANSWER_TIME = KEY_FEEDBACK_TIME;
    private static final String keyUpdateAvailable = String.valueOf(27706);
    private static final String keyIntentDispatched = String.valueOf(27707);
    private static final String keyPackageReplaced = String.valueOf(27708);
    private static final String key27709 = String.valueOf(27709);
    private static final String keyDataSavePath = String.valueOf(27710);

    /**
     * False until setUserLoggedIn stores true.
     */
    public static boolean isPrefFlag19517(@NonNull Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getBoolean(prefKey19517, false);
    }

    /**
     * Returns 0 until setPrefLong19521 has stored a value.
     */
    public static long getPrefLong19521(@NonNull Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getLong(prefKey19521, 0L);
    }

    /**
     * Reads the text that setReportTime and its alias setTextA store under prefKey19522, or the
     * empty string when nothing is stored.
     */
    public static String getReportTime(@NonNull Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getString(prefKey19522, "");
    }

    /**
     * Returns 0 until setCallMode runs. getBlockMode and getLockMode read this same entry, so all
     * three getters always agree.
     */
    public static int getCallMode(Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getInt(prefKeyCallMode, 0);
    }

    /**
     * Empty string until setDataVersion stores text.
     */
    public static String getDataVersion(Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getString(prefKeyDataVersion, "");
    }

    /**
     * The stored long is boxed, so the result is never null; it is 0 when putThreadId has not run.
     */
    public static Long getThreadId(Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getLong(prefKeyThreadId, 0L);
    }

    /**
     * Defaults to true, so the flag reads on until setPrefFlag12350 stores false.
     */
    public static final boolean isPrefFlag12350(Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getBoolean(prefKey12350, true);
    }

    /**
     * Returns null, not an empty array, both when the key is absent and when it holds the empty
     * string, so callers must null-check. Stored "a@#%%Orbit@#%%b" yields {"a", "b"}, and text
     * without the separator comes back as a one-element array.
     */
    public static String[] getHistory(Context application) {
        application = application.getApplicationContext();
        String ret = getPrefs(application, defaultSlotId).getString(keyHistory, null);
        if (ret == null || ret.equals(emptyHistory)) {
            return null;
        }
        // split takes a regular expression, but none of the separator's characters is special in
        // one, so it matches literally. Trailing empty pieces are dropped.
        if (ret.contains("@#%%Orbit@#%%")) {
            return ret.split("@#%%Orbit@#%%");
        }
        return new String[]{ret};
    }

    /**
     * Defaults to true, so a fresh install reports a pending reset until clearPositionResetPending
     * runs.
     */
    public static boolean isPositionResetPending(@NonNull Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getBoolean(prefKeyPositionResetPending, true);
    }

    /**
     * After this call, isPositionResetPending reads false until something stores true again.
     */
    public static void clearPositionResetPending(@NonNull Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putBoolean(prefKeyPositionResetPending, false);
        e.commit();
    }

    /**
     * Same parsing as getHistory, but on the key keyHistory + "game", which addToGameHistory
     * writes.
     */
    public static String[] getGameHistory(Context application) {
        application = application.getApplicationContext();
        String ret = getPrefs(application, defaultSlotId).getString(keyHistory + "game", null);
        if (ret == null || ret.equals(emptyHistory)) {
            return null;
        }
        if (ret.contains("@#%%Orbit@#%%")) {
            return ret.split("@#%%Orbit@#%%");
        }
        return new String[]{ret};
    }

    /**
     * Same parsing as getHistory, on keyHistory + "raider", the list that addToRaiderHistory
     * writes.
     */
    public static String[] getRaiderHistory(Context application) {
        application = application.getApplicationContext();
        String ret = getPrefs(application, defaultSlotId).getString(keyHistory + "raider", null);
        if (ret == null || ret.equals(emptyHistory)) {
            return null;
        }
        if (ret.contains("@#%%Orbit@#%%")) {
            return ret.split("@#%%Orbit@#%%");
        }
        return new String[]{ret};
    }

    /**
     * Stores false under the literal key "ShowHel" in the SharedPreferences file, which is the
     * value isShowHel then reports.
     */
    public static final void clearShowHel(@NonNull Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putBoolean("ShowHel", false);
        e.commit();
    }

    /**
     * Defaults to true, so this stays true until clearShowHel has been called.
     */
    public static final boolean isShowHel(@NonNull Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getBoolean("ShowHel", true);
    }

    /**
     * Reads keyRewardShown through getFlagValue. Only stored "1" gives true, and a missing value
     * gives false.
     */
    @Nullable
    public static final boolean isRewardShown(Context application) {
        return getFlagValue(keyRewardShown, false);
    }

    @Nullable
    public static final boolean hasNewReward(Context application) {
        return getFlagValue(keyHasNewReward, false);
    }

    @Nullable
    public static final boolean isNoticeReceived(Context application) {
        return getFlagValue(keyNoticeReceived, false);
    }

    /**
     * Returns the empty string when PrefStore2 has no text for keySavedRewards or has no instance.
     */
    @Nullable
    public static final String getSavedRewardsText(Context application) {
        return getText(keySavedRewards, "");
    }

    @Nullable
    public static final boolean isFlag25660(Context application) {
        // Reads key25660, the entry that setFlag25660 writes. False when nothing is stored.
        return getFlagValue(key25660, false);
    }

    @Nullable
    public static final boolean isServiceStarted(Context application) {
        return getFlagValue(keyServiceStarted, false);
    }

    @Nullable
    public static final String getFeedbackText(Context application) {
        return getText(keyFeedbackText, "");
    }

    /**
     * Parses the stored text as a decimal int and returns defValue when there is no text or no
     * PrefStore2 instance. Text that is not a valid int, such as "12.5" or "abc", makes
     * Integer.valueOf throw NumberFormatException, which is not caught here. A flag written by
     * putFlag under the same key reads back as 1 or 0.
     */
    public static int getIntValue(String key, int defValue) {
        String ret = getText(key, null);
        if (ret != null) {
            return Integer.valueOf(ret).intValue();
        }

        return defValue;
    }

    /**
     * Same as getIntValue but uses Long.valueOf, so "1700" gives 1700L and non-numeric text throws
     * NumberFormatException.
     */
    public static long getLongValue(String key, long defValue) {
        String ret = getText(key, null);
        if (ret != null) {
            return Long.valueOf(ret).longValue();
        }

        return defValue;
    }

    /**
     * getLoginPlatformName forwards here, so both names read key12352, with the empty string as
     * default.
     */
    @Nullable
    public static final String getAuthPlatformName(Context application) {
        return getText(key12352, "");
    }

    /**
     * The Integer is unboxed by putInt, so a null i throws NullPointerException before anything is
     * written. The commit result is discarded.
     */
    public static void setCallMode(Context application, Integer i) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putInt(prefKeyCallMode, i);
        e.commit();
    }

    /**
     * Unboxing works as in setCallMode, so a null Long throws before the editor commits.
     */
    public static void putThreadId(Context application, Long l) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putLong(prefKeyThreadId, l);
        e.commit();
    }

    /**
     * With a null context, only an error is logged and nothing is stored. Otherwise the context is
     * not read and putFlag writes "1" or "0" under key. The flag comes before the key in the
     * argument list.
     */
    public static final void logOrSetFlag(@Nullable Context context, boolean flag, String key) {
        if (context == null) {
            Log.e("xcs-noti", "Orbit err, need restart!");
            return;
        }
        putFlag(key, flag);
    }

    /**
     * Reads key16448, the entry setUpdateReady writes. False when it was never set.
     */
    public static boolean isUpdateReady() {
        return getFlagValue(key16448, false);
    }

    /**
     * Stored as decimal text. getUpdateNotifyCount parses it back and defaults to 0.
     */
    public static boolean setUpdateNotifyCount(int value) {
        return putInt(keyUpdateNotifyCount, value);
    }

    /**
     * Writes key12373, which getFirstStartTime reads back with 0 as default.
     */
    public static boolean setFirstStartTime(long l) {
        return putLong(key12373, l);
    }

    /**
     * Stored as decimal text under keyIconX. getIconX and its alias getModeX read it back with 0
     * as default.
     */
    public static final boolean setIconX(Context application, int value) {
        return putInt(keyIconX, value);
    }

    /**
     * Returns commit's result, so false means the interval was not persisted. getInterval reads it
     * back.
     */
    public static final boolean setInterval(@NonNull Context application, long l) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putLong(keyInterval, l);
        return e.commit();
    }

    /**
     * Writes the same key12352 text that getAuthPlatformName and getLoginPlatformName read.
     */
    public static final boolean setAuthPlatformName(Context application, String text) {
        return putTextAndCommit(key12352, text);
    }

    public static final boolean setSyncEnabled(@NonNull Context application, boolean flag) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putBoolean(prefKeySyncEnabled, flag);
        return e.commit();
    }

    public static boolean setUpdateState(String text) {
        return putTextAndCommit(keyUpdateState, text);
    }

    /**
     * Writes arbitrary PrefStore2 text under any key and gives the same result as
     * putTextAndCommit.
     */
    public static final boolean putText(String key, String text) {
        return putTextAndCommit(key, text);
    }

    /**
     * A stored value counts as true only when it is exactly "1"; "0", "true" or any other text
     * gives false. defValue is returned only when no text is stored or PrefStore2 has no instance.
     * Example: getFlagValue(k, true) gives true for a missing k, but false once putFlag(k, false)
     * has stored "0".
     */
    public static boolean getFlagValue(String key, boolean defValue) {
        String ret = getText(key, null);
        if (ret != null) {
            defValue = "1".equals(ret);
        }

        return defValue;
    }

    public static boolean setUpdateReady(boolean flag) {
        return putFlag(key16448, flag);
    }

    /**
     * Returns defValue when PrefStore2.getInstance() yields null or the key has no text. A stored
     * empty string is returned as is, not replaced by defValue.
     */
    @Nullable
    public static String getText(String key, String defValue) {
        String ret = null;
        PrefStore2 profileManager = PrefStore2.getInstance();
        if (profileManager != null) {
            ret = profileManager.get(key);
        }

        return (ret != null) ? ret : defValue;
    }

    /**
     * Writes keyRaiderL, the same key that getFileCode reads with "0" as its default.
     */
    public static void setGameList(Context context, String text) {
        putTextAndCommit(keyRaiderL, text);
    }

    public static boolean isUpdating() {
        return getFlagValue(keyUpdating, false);
    }

    /**
     * Stored as decimal text under key12367, and getInt12367 reads it back with 0 as default.
     */
    public static boolean setInt12367(int value) {
        return putInt(key12367, value);
    }

    public static boolean setUpdateStartTime(long l) {
        return putLong(keyUpdateStartTime, l);
    }

    /**
     * Defaults to true, so sync counts as on until setSyncEnabled stores false in the same
     * SharedPreferences entry.
     */
    public static final boolean isSyncEnabled(@NonNull Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getBoolean(prefKeySyncEnabled, true);
    }

    public static final boolean setPanelX(Context application, int value) {
        return putInt(keyPanelX, value);
    }

    public static boolean setLastFetchTime(Context application, long l) {
        return putLong(keyLastFetchTime, l);
    }

    /**
     * A null context logs an error and returns false without writing. setAssetsCopied forwards
     * here and behaves the same.
     */
    public static final boolean setAssetsReady(@Nullable Context application, boolean b) {
        if (application == null) {
            Log.e("xcs-noti", "Orbit err, need restart!");
            return false;
        }
        return putFlag(keyAssetsReady, b);
    }

    public static boolean setUpdateFilePath(String text) {
        return putTextAndCommit(keyUpdateFilePath, text);
    }

    /**
     * Every int write becomes decimal text, so 300 is stored as "300" and getIntValue parses it
     * back.
     */
    public static boolean putInt(String key, int value) {
        return putTextAndCommit(key, String.valueOf(value));
    }

    public static boolean putLong(String key, long value) {
        return putTextAndCommit(key, String.valueOf(value));
    }

    /**
     * Encodes true as "1" and false as "0", the forms that getFlagValue decodes.
     */
    public static boolean putFlag(String key, boolean flag) {
        return (flag ? putTextAndCommit(key, "1") : putTextAndCommit(key, "0"));
    }

    public static boolean setUpdating(boolean flag) {
        return putFlag(keyUpdating, flag);
    }

    /**
     * Returns 0 until setFirstStartTime has stored a value under key12373.
     */
    public static long getFirstStartTime() {
        return getLongValue(key12373, 0L);
    }

    /**
     * Falls back to DAY_MILLIS, one day, when setInterval has never stored a value.
     */
    public static final long getInterval(@NonNull Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getLong(keyInterval, DAY_MILLIS);
    }

    /**
     * Writes keyLastUploadTime, which getLastUploadTime reads with 0 as default. The save result
     * is not returned.
     */
    public static void setLastUploadTime(Context application, long l) {
        putLong(keyLastUploadTime, l);
    }

    /**
     * Stores the version name as text. getVersionName returns "1.0" until this has run.
     */
    public static void setVersionName(Context context, String version) {
        putTextAndCommit(keyVersionName, version);
    }

    /**
     * A null context logs and writes nothing. Otherwise this writes key13371, the entry
     * hasInstalledFile reads.
     */
    public static final void setFlag13371(@Nullable Context application, boolean b) {
        if (application == null) {
            Log.e("xcs-noti", "Orbit err, need restart!");
            return;
        }
        putFlag(key13371, b);
    }

    /**
     * isFlag12358 reads this key with true as default, so storing true looks the same as never
     * storing anything.
     */
    public static final void setDefaultsApplied(boolean flag) {
        putFlag(key12358, flag);
    }

    /**
     * getDateStamp reads this key back and returns -1 when nothing is stored.
     */
    public static boolean setDateStamp(long l) {
        return putLong(keyNoticeDateStamp, l);
    }

    public static final boolean setIconY(Context application, int value) {
        return putInt(keyIconY, value);
    }

    /**
     * A flag read where a missing value counts as on.
     */
    public static final boolean getFlagDefaultOn(String key) {
        return getFlagValue(key, true);
    }

    /**
     * Reports true only when PrefStore2's save returns 1. Each call saves at once, so every typed
     * setter above costs one save.
     */
    public static boolean putTextAndCommit(String key, String text) {
        PrefStore2 profileManager = PrefStore2.getInstance();
        profileManager.put(key, text);

        return (profileManager.save() == 1);
    }

    /**
     * Returns 0 until setUpdateStartTime has stored a value.
     */
    public static long getUpdateStartTime() {
        return getLongValue(keyUpdateStartTime, 0L);
    }

    public static void setPrefLong19521(@NonNull Context application, long l) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putLong(prefKey19521, l);
        e.commit();
    }

    /**
     * Writes key12354, the key getInstallTime reads, so the two names refer to one stored string.
     */
    public static void saveLaunchTime(Context context, String text) {
        putTextAndCommit(key12354, text);
    }

    /**
     * isDailyTabShown reads the same key with true as default.
     */
    public static final void setDailyTabShown(Context context, boolean on) {
        putFlag(keyDailyTabShown, on);
    }

    /**
     * isFlag12359 reads this key with true as default.
     */
    public static final void setWelcomeShown(boolean flag) {
        putFlag(key12359, flag);
    }

    public static boolean setLastCheckTime(long l) {
        return putLong(keyLastCheckTime, l);
    }

    /**
     * Unlike most readers, a null context returns false here, while a valid context with nothing
     * stored returns true.
     */
    public static final boolean isAssetsReady(@Nullable Context application) {
        if (application == null) {
            Log.e("xcs-noti", "Orbit err, need restart!");
            return false;
        }
        return getFlagValue(keyAssetsReady, true);
    }

    public static final boolean setPanelY(Context application, int value) {
        return putInt(keyPanelY, value);
    }

    /**
     * "upd_none" is returned when no state was stored. getUpdateFilePath uses the same default
     * text.
     */
    @Nullable
    public static String getUpdateState() {
        return getText(keyUpdateState, "upd_none");
    }

    /**
     * getPrefInt19516 returns modeB (19518) until this stores a value.
     */
    public static void setPrefInt19516(@NonNull Context application, int i) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putInt(prefKey19516, i);
        e.commit();
    }

    /**
     * getDeviceInfoDigest reads this text back, with the empty string as default.
     */
    public static void setDeviceInfoDigest(Context application, String t) {
        putTextAndCommit(keyDeviceInfoDigest, t);
    }

    public static void setGameUpdateFlag(Context application, boolean on) {
        putFlag(keyGameUpdateFlag, on);
    }

    /**
     * Writes the PrefStore2 entry under "12360". setPrefFlag12360 writes a SharedPreferences entry
     * with the same key name, and the two values are independent.
     */
    public static final void setUpdateDialogShowing(boolean flag) {
        putFlag(keyUpdateDialogShowing, flag);
    }

    /**
     * Reads key13371, the key setFlag13371 writes. False when it was never set.
     */
    public static final boolean hasInstalledFile(Context application) {
        return getFlagValue(key13371, false);
    }

    // Only the default slot is backed by a preferences file; any other slot yields null.
    @Nullable
    private static final SharedPreferences getPrefs(@NonNull Context application, int slotId) {
        SharedPreferences prefs = null;
        switch (slotId) {
            case defaultSlotId: {
                // Opened once. Later calls reuse the cached object whatever Context they pass.
                if (prefsCache == null)
                    prefsCache = application.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
                return prefsCache;
            }
            default:
                break;
        }
        return prefs;
    }

    @Nullable
    public static String getUpdateFilePath() {
        return getText(keyUpdateFilePath, "upd_none");
    }

    public static final boolean isDailyTabShown(Context application) {
        return getFlagValue(keyDailyTabShown, true);
    }

    /**
     * Writes nothing: a null context logs and returns false, and otherwise the flag stored under
     * key is read with true as default.
     */
    public static final boolean setTextSafe(@Nullable Context application, String key) {
        if (application == null) {
            Log.e("xcs-noti", "Orbit err, need restart!");
            return false;
        }
        return getFlagValue(key, true);
    }

    public static boolean setGameAdded(Context application, boolean flag) {
        return putFlag(keyGameAdded, flag);
    }

    /**
     * isGuideNeeded reads this key with true as default, so the guide counts as needed until false
     * is stored.
     */
    public static boolean setGuideNeeded(boolean flag) {
        return putFlag(keyGuideNeeded, flag);
    }

    public static int getUpdateNotifyCount() {
        return getIntValue(keyUpdateNotifyCount, 0);
    }

    /**
     * Stores the text under key19515. getEncryptedDeviceId reads it with an empty default.
     */
    public static void setEncryptedDeviceId(Context application, String txt) {
        putTextAndCommit(key19515, txt);
    }

    /**
     * Writes prefKey12371, the same entry isFirstLaunch reads with true as default, so storing
     * false makes isFirstLaunch report false.
     */
    public static final void setUploadPending(@NonNull Context application, boolean b) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putBoolean(prefKey12371, b);
        e.commit();
    }

    /**
     * Returns true for every input, including a null context.
     */
    public static final boolean isAlwaysTrue(Context application) {
        return true;
    }

    public static int getInt12367() {
        return getIntValue(key12367, 0);
    }

    /**
     * Reads keyRaiderL, which setGameList writes. Returns "0" when nothing is stored.
     */
    @Nullable
    public static String getFileCode(Context application) {
        return getText(keyRaiderL, zeroText);
    }

    /**
     * getReportTime reads this value back, and setTextA forwards here.
     */
    public static void setReportTime(@NonNull Context application, String f) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putString(prefKey19522, f);
        e.commit();
    }

    /**
     * isPrefFlag12360 reads this entry with true as default.
     */
    public static final void setPrefFlag12360(@NonNull Context application, boolean b) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putBoolean(prefKey12360, b);
        e.commit();
    }

    /**
     * Returns -1 when setDateStamp has never stored a value.
     */
    public static long getDateStamp() {
        return getLongValue(keyNoticeDateStamp, -1L);
    }

    @Nullable
    public static String getVersionName(Context application) {
        // Returns "1.0" until setVersionName has stored text.
        return getText(keyVersionName, defaultVersionText);
    }

    /**
     * getDataVersion reads this value back with the empty string as default.
     */
    public static void setDataVersion(Context application, String txt) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putString(prefKeyDataVersion, txt);
        e.commit();
    }

    /**
     * Writes prefKey19517, which isPrefFlag19517 reads. setLoginState forwards here.
     */
    public static void setUserLoggedIn(@NonNull Context application, boolean b) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putBoolean(prefKey19517, b);
        e.commit();
    }

    /**
     * Moves url to the front of the list and drops any saved entry equal to it ignoring case.
     * Example: saved "B@#%%Orbit@#%%a" plus url "A" gives [A, B], stored as "A@#%%Orbit@#%%B". A
     * null or empty url writes nothing. A url that itself contains the separator is read back
     * later as several entries.
     */
    public static void addToHistory(Context application, String url) {
        if (!TextUtils.isEmpty(url)) {
            ArrayList<String> newHistory = new ArrayList<String>();
            newHistory.add(url);
            String[] savedHistory = getHistory(application);
            if (savedHistory != null && savedHistory.length > 0) {
                for (String s : savedHistory) {
                    if (s.compareToIgnoreCase(url) != 0) {
                        newHistory.add(s);
                    }
                }
            }

            // Removes at most one element, the last and oldest, so the list stays at ten when the
            // saved list held ten or fewer.
            if (newHistory.size() > 10) {
                newHistory.remove(newHistory.size() - 1);
            }

            // newHistory always holds at least url, so the builder ends with one full separator
            // and the delete below never reaches past its start.
            StringBuilder sb = new StringBuilder();
            for (String s : newHistory) {
                sb.append(s + "@#%%Orbit@#%%");
            }
            // drop the trailing 13-character separator
            sb.delete(sb.length() - 13, sb.length());
            // Writes to the SharedPreferences file directly, not through PrefStore2, because that
            // is where getHistory reads.
            SharedPreferences historyPrefs = getPrefs(application.getApplicationContext(), defaultSlotId);
            Editor e = historyPrefs.edit();
            e.putString(keyHistory, sb.toString());
            e.commit();
        }
    }

    /**
     * Defaults to true until setDefaultsApplied stores false.
     */
    public static final boolean isFlag12358() {
        return getFlagValue(key12358, true);
    }

    /**
     * hasNewMark forwards here, and both setGameUpdateFlag overloads and setNewMark write this
     * key.
     */
    public static boolean isGameUpdateFlagSet(Context application) {
        return getFlagValue(keyGameUpdateFlag, false);
    }

    /**
     * Returns commit's result. isPrefFlag12350 reads the entry with true as default.
     */
    public static final boolean setPrefFlag12350(Context application, boolean b) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putBoolean(prefKey12350, b);
        return e.commit();
    }

    public static long getLastFetchTime(Context application) {
        return getLongValue(keyLastFetchTime, 0L);
    }

    /**
     * Same algorithm as addToHistory, kept under keyHistory + "game" so the lists never mix.
     */
    public static void addToGameHistory(Context application, String url) {
        if (!TextUtils.isEmpty(url)) {
            ArrayList<String> newHistory = new ArrayList<String>();
            newHistory.add(url);
            String[] savedHistory = getGameHistory(application);
            if (savedHistory != null && savedHistory.length > 0) {
                for (String s : savedHistory) {
                    if (s.compareToIgnoreCase(url) != 0) {
                        newHistory.add(s);
                    }
                }
            }

            if (newHistory.size() > 10) {
                newHistory.remove(newHistory.size() - 1);
            }

            StringBuilder sb = new StringBuilder();
            for (String s : newHistory) {
                sb.append(s + "@#%%Orbit@#%%");
            }
            sb.delete(sb.length() - 13, sb.length());
            SharedPreferences historyPrefs = getPrefs(application.getApplicationContext(), defaultSlotId);
            Editor e = historyPrefs.edit();
            e.putString(keyHistory + "game", sb.toString());
            e.commit();
        }
    }

    /**
     * Defaults to true until setWelcomeShown stores false.
     */
    public static final boolean isFlag12359() {
        return getFlagValue(key12359, true);
    }

    public static final boolean setRewardShown(Context application, boolean flag) {
        return putFlag(keyRewardShown, flag);
    }

    /**
     * Same algorithm as addToHistory, kept under keyHistory + "raider".
     */
    public static void addToRaiderHistory(Context application, String url) {
        if (!TextUtils.isEmpty(url)) {
            ArrayList<String> newHistory = new ArrayList<String>();
            newHistory.add(url);
            String[] savedHistory = getRaiderHistory(application);
            if (savedHistory != null && savedHistory.length > 0) {
                for (String s : savedHistory) {
                    if (s.compareToIgnoreCase(url) != 0) {
                        newHistory.add(s);
                    }
                }
            }

            if (newHistory.size() > 10) {
                newHistory.remove(newHistory.size() - 1);
            }

            StringBuilder sb = new StringBuilder();
            for (String s : newHistory) {
                sb.append(s + "@#%%Orbit@#%%");
            }
            sb.delete(sb.length() - 13, sb.length());
            SharedPreferences historyPrefs = getPrefs(application.getApplicationContext(), defaultSlotId);
            Editor e = historyPrefs.edit();
            e.putString(keyHistory + "raider", sb.toString());
            e.commit();
        }
    }

    /**
     * Reads the PrefStore2 entry that setUpdateDialogShowing writes, not the SharedPreferences
     * entry of the same name.
     */
    public static final boolean isUpdateDialogShowing() {
        return getFlagValue(keyUpdateDialogShowing, false);
    }

    public static boolean isGameAdded(Context application) {
        return getFlagValue(keyGameAdded, false);
    }

    public static final boolean setHasNewReward(Context application, boolean flag) {
        return putFlag(keyHasNewReward, flag);
    }

    public static final int getIconX(Context application) {
        return getIntValue(keyIconX, 0);
    }

    /**
     * && binds tighter than ||, so this is (12358 && 12359) || dialog showing. Example: with 12358
     * stored as "0" and the dialog flag as "1", the result is true; with the dialog flag absent,
     * it is false.
     */
    public static final boolean isFlagPairOrOverrideOn() {
        return isFlag12358() && isFlag12359() || isUpdateDialogShowing();
    }

    public static final boolean setSavedRewardsText(Context application, String text) {
        return putTextAndCommit(keySavedRewards, text);
    }

    public static final boolean setNoticeReceived(Context application, boolean flag) {
        return putFlag(keyNoticeReceived, flag);
    }

    public static final int getPanelX(Context application) {
        return getIntValue(keyPanelX, 0);
    }

    /**
     * Both flags default to true, so this is true until either setter stores false.
     */
    public static final boolean isFlagPairOn() {
        return isFlag12358() && isFlag12359();
    }

    public static final boolean setFeedbackText(Context application, String text) {
        return putTextAndCommit(keyFeedbackText, text);
    }

    public static final boolean setFlag25660(Context application, boolean flag) {
        return putFlag(key25660, flag);
    }

    public static final int getIconY(Context application) {
        return getIntValue(keyIconY, 0);
    }

    /**
     * Returns null, not empty text, when no file name is stored under
     * FLOATWINDOW_CBA_FILENAME_KEY.
     */
    @Nullable
    public static final String getFileNameCba() {
        return getText(FLOATWINDOW_CBA_FILENAME_KEY, null);
    }

    public static final boolean setServiceStarted(Context application, boolean flag) {
        return putFlag(keyServiceStarted, flag);
    }

    public static final int getPanelY(Context application) {
        return getIntValue(keyPanelY, 0);
    }

    public static long getLastCheckTime() {
        return getLongValue(keyLastCheckTime, 0L);
    }

    @Nullable
    public static String getInstallTime(Context application) {
        return getText(key12354, "");
    }

    public static boolean isGuideNeeded() {
        return getFlagValue(keyGuideNeeded, true);
    }

    @Nullable
    public static String getDeviceInfoDigest(Context application) {
        return getText(keyDeviceInfoDigest, "");
    }

    /**
     * True until setUploadPending stores false under the same key.
     */
    public static boolean isFirstLaunch(@NonNull Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getBoolean(prefKey12371, true);
    }

    /**
     * Compares the installed versionCode with the value saveVersionCode last stored, which
     * defaults to 0, so before any save this reports true for any nonzero code. It must run before
     * saveVersionCode, because after saving it reads false for the same install. If the package
     * lookup throws, the stack trace is printed and false is returned.
     */
    public static final boolean isVersionChanged(@NonNull Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        int savedVersion = prefs.getInt(keyVersionCode, versionNone);
        PackageInfo pInfo = null;
        PackageManager pm = application.getPackageManager();
        try {
            pInfo = pm.getPackageInfo(application.getPackageName(), 0);
            return pInfo.versionCode != savedVersion;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Nothing is written when the package lookup throws, so the next isVersionChanged still
     * compares against the older value.
     */
    public static final void saveVersionCode(@NonNull Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        PackageInfo pInfo = null;
        PackageManager pm = application.getPackageManager();
        try {
            pInfo = pm.getPackageInfo(application.getPackageName(), 0);
            Editor editor = prefs.edit();
            editor.putInt(keyVersionCode, pInfo.versionCode);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when no version code has been saved.
     */
    public static final int getSavedVersionCode(@NonNull Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getInt(keyVersionCode, versionNone);
    }

    /**
     * Defaults to true, read from the SharedPreferences file.
     */
    public static final boolean isPrefFlag12360(@NonNull Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getBoolean(prefKey12360, true);
    }

    /**
     * Returns 0 until setLastUploadTime has stored a value.
     */
    public static long getLastUploadTime(Context application) {
        return getLongValue(keyLastUploadTime, 0L);
    }

    @Nullable
    public static String getEncryptedDeviceId(Context application) {
        return getText(key19515, "");
    }

    public static int getPrefInt19516(@NonNull Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getInt(prefKey19516, modeB);
    }

    public static String getLoginPlatformName(Context application) {
        return getAuthPlatformName(application);
    }

    /**
     * getBlockMode and getLockMode both read prefKeyCallMode, so setting one mode changes what the
     * other returns.
     */
    public static int getBlockMode(Context application) {
        return getCallMode(application);
    }

    /**
     * The int is autoboxed into setCallMode's Integer, so no null can reach it from here.
     */
    public static void setBlockMode(Context application, int mode) {
        setCallMode(application, mode);
    }

    public static int getLockMode(Context application) {
        return getCallMode(application);
    }

    /**
     * getModeX and getModeZ return the stored icon X and Y positions.
     */
    public static final int getModeX(Context application) {
        return getIconX(application);
    }

    public static final int getModeZ(Context application) {
        return getIconY(application);
    }

    /**
     * setUpdateInProgress and setUpdateDownloading both write keyUpdating, so isUpdating cannot
     * tell them apart.
     */
    public static boolean setUpdateInProgress(boolean flag) {
        return setUpdating(flag);
    }

    public static boolean setUpdateDownloading(boolean flag) {
        return setUpdating(flag);
    }

    /**
     * setAutoCheckTriggered forwards here, so both names write keyFlagL.
     */
    public static boolean setCheckPending(boolean flag) {
        return putFlag(keyFlagL, flag);
    }

    public static boolean setAutoCheckTriggered(boolean flag) {
        return setCheckPending(flag);
    }

    /**
     * Reads the same keyGameAdded flag that setGameAdded writes.
     */
    public static boolean canAddOnlineGame(Context application) {
        return isGameAdded(application);
    }

    public static boolean hasNewMark(Context application) {
        return isGameUpdateFlagSet(application);
    }

    public static void setNewMark(Context application, boolean on) {
        setGameUpdateFlag(application, on);
    }

    /**
     * Writes the same keyGameUpdateFlag as the Context overload, without needing a Context.
     */
    public static void setGameUpdateFlag(boolean flag) {
        putFlag(keyGameUpdateFlag, flag);
    }

    /**
     * isRewardFlagSet and setRewardFlag share keyHasNewReward with hasNewReward and
     * setHasNewReward.
     */
    public static boolean isRewardFlagSet(Context application) {
        return hasNewReward(application);
    }

    public static boolean setRewardFlag(Context application, boolean flag) {
        return setHasNewReward(application, flag);
    }

    /**
     * Reads keyRewardShown, the key setRewardShown writes.
     */
    public static boolean isRewardEntryEnabled(Context application) {
        return isRewardShown(application);
    }

    public static boolean setAssetsCopied(Context application, boolean b) {
        return setAssetsReady(application, b);
    }

    public static void setLoginState(Context application, boolean b) {
        setUserLoggedIn(application, b);
    }

    public static boolean saveRewardActs(Context application, String text) {
        return setSavedRewardsText(application, text);
    }

    public static boolean putFeedbackText(Context application, String text) {
        return setFeedbackText(application, text);
    }

    public static void setTextA(Context application, String f) {
        setReportTime(application, f);
    }

    /**
     * Like the three setters below, this stores "1" or "0" through putFlag and returns whether
     * PrefStore2 saved.
     */
    public static boolean setUpdateAvailable(boolean flag) {
        return putFlag(keyUpdateAvailable, flag);
    }

    public static boolean setIntentDispatched(boolean flag) {
        return putFlag(keyIntentDispatched, flag);
    }

    public static boolean setPackageReplaced(boolean flag) {
        return putFlag(keyPackageReplaced, flag);
    }

    public static boolean setStartupFlag(boolean flag) {
        return putFlag(key27709, flag);
    }

    /**
     * Returns the empty string when no path is stored under keyDataSavePath.
     */
    @Nullable
    public static String getDataSavePath(Context application) {
        return getText(keyDataSavePath, "");
    }

    /**
     * Every member is static, so an instance carries no state.
     */
    public PrefStore() {

    }
}

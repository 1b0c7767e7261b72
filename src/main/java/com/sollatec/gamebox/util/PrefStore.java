package com.sollatec.gamebox.util;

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
 * keyHistory and "ShowHel" live in the SharedPreferences file named prefsName. Every other key is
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
    private static final int defaultSlotId = 12345;
    private static final boolean flagAp = true;
    private static final boolean flagAr = true;
    private static final int versionNone = 0;
    private static final boolean flagAy = true;
    public static final boolean enabledC = true;
    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000 ms. This is the default getInterval returns when
     * nothing is stored.
     */
    public static final int DAY_MILLIS = 86400000;
    public static final String emptyF = "";
    public static final long longG = -1L;
    public static final String emptyH = "";
    public static final String emptyI = "";
    public static final boolean enabledJ = true;
    public static final int modeK = 0;
    public static final long longQ = 0L;
    public static final boolean flagS = false;
    public static final long longT = -1L;
    public static final long longU = 0L;
    /**
     * Name of the SharedPreferences file that getPrefs opens for the default slot.
     */
    public static final String prefsName = String.valueOf(12345);
    public static final String key12346 = String.valueOf(12346);
    private static final String prefKey12349 = String.valueOf(12349);
    private static final String prefKey12350 = String.valueOf(12350);
    private static final String keyInterval = String.valueOf(12351);
    public static final String key12352 = String.valueOf(12352);
    private static final String key12354 = String.valueOf(12354);
    private static final String keyVersionCode = String.valueOf(12356);
    private static final String key12357 = String.valueOf(12357);
    private static final String key12358 = String.valueOf(12358);
    private static final String key12359 = String.valueOf(12359);
    private static final String key12360 = String.valueOf(12360);
    /**
     * Holds the same text as key12360. The two stay apart only because this one is used with
     * SharedPreferences and key12360 with PrefStore2.
     */
    private static final String prefKey12360 = String.valueOf(12360);
    private static final String key12362 = String.valueOf(12362);
    private static final String key12367 = String.valueOf(12367);
    private static final String key12368 = String.valueOf(12368);
    public static final String key12370 = String.valueOf(12370);
    public static final String prefKey12371 = String.valueOf(12371);
    public static final String key12372 = String.valueOf(12372);
    public static final String key12373 = String.valueOf(12373);
    public static final String key12374 = String.valueOf(12374);
    public static final String key12375 = String.valueOf(12375);
    private static final String key12376 = String.valueOf(12376);
    private static final String key12377 = String.valueOf(12377);
    public static final String key13369 = String.valueOf(13369);
    public static final String key13371 = String.valueOf(13371);
    public static final String key19514 = String.valueOf(19514);
    public static final String key19515 = String.valueOf(19515);
    public static final String prefKey19516 = String.valueOf(19516);
    public static final String prefKey19517 = String.valueOf(19517);
    public static final String prefKey19521 = String.valueOf(19521);
    public static final String prefKey19522 = String.valueOf(19522);
    public static final String keyHistory = String.valueOf(19523);
    public static final String prefKey21562 = String.valueOf(21562);
    private static final String prefKey23610 = String.valueOf(23610);
    private static final String prefKey23611 = String.valueOf(23611);
    public static final String key23612 = String.valueOf(23612);
    public static final String key16442 = String.valueOf(16442);
    public static final String key16445 = String.valueOf(16445);
    public static final String keyVersionName = String.valueOf(16446);
    public static final String key16448 = String.valueOf(16448);
    public static final String key16449 = String.valueOf(16449);
    public static final String key16451 = String.valueOf(16451);
    public static final String keyUpdateState = String.valueOf(16452);
    public static final String keySecondaryUpdateState = String.valueOf(16453);
    public static final String key16454 = String.valueOf(16454);
    public static final String key20538 = String.valueOf(20538);
    public static final String key20539 = String.valueOf(20539);
    public static final String key20540 = String.valueOf(20540);
    public static final String key20541 = String.valueOf(20541);
    public static final String prefKey20542 = String.valueOf(20542);
    private static final String key24634 = String.valueOf(24634);
    private static final String key24635 = String.valueOf(24635);
    private static final String key25658 = String.valueOf(25658);
    private static final String key25659 = String.valueOf(25659);
    private static final String key25660 = String.valueOf(25660);
    private static final String key26682 = String.valueOf(26682);
    private static final String key26683 = String.valueOf(26683);

    /**
     * False until setPrefFlag19517 stores true.
     */
    public static boolean isPrefFlag19517(@a.b.a.c Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getBoolean(prefKey19517, false);
    }

    public static long getPrefLong19521(@a.b.a.c Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getLong(prefKey19521, 0L);
    }

    public static String getPrefText19522(@a.b.a.c Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getString(prefKey19522, "");
    }

    public static int getPrefInt21562(Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getInt(prefKey21562, 0);
    }

    public static String getPrefText23610(Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getString(prefKey23610, "");
    }

    /**
     * Returns a boxed Long, 0 when the key was never written.
     */
    public static Long getPrefLong23611(Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getLong(prefKey23611, 0L);
    }

    /**
     * Reads true until setPrefFlag12350 stores false.
     */
    public static final boolean isPrefFlag12350(Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getBoolean(prefKey12350, true);
    }

    /**
     * Returns the entries newest first. Returns null, not an empty array, when the key is absent
     * or holds an empty string. One stored entry without a separator comes back as a one-element
     * array.
     */
    public static String[] getHistory(Context application) {
        application = application.getApplicationContext();
        String ret = getPrefs(application, defaultSlotId).getString(keyHistory, null);
        if (ret == null || ret.equals(emptyH)) {
            return null;
        }
        if (ret.contains("@#%%Orbit@#%%")) {
            // String.split takes a regex, but this separator has no regex metacharacters, so it
            // matches literally. Trailing empty pieces are dropped.
            return ret.split("@#%%Orbit@#%%");
        }
        return new String[]{ret};
    }

    public static boolean isPrefFlag20542(@a.b.a.c Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getBoolean(prefKey20542, true);
    }

    /**
     * After this call, isPrefFlag20542 reads false until something stores true again.
     */
    public static void clearPrefFlag20542(@a.b.a.c Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putBoolean(prefKey20542, false);
        e.commit();
    }

    public static String[] getGameHistory(Context application) {
        application = application.getApplicationContext();
        // Game history is stored under keyHistory + "game" in the same file, so it never mixes
        // with the plain or raider lists.
        String ret = getPrefs(application, defaultSlotId).getString(keyHistory + "game", null);
        if (ret == null || ret.equals(emptyH)) {
            return null;
        }
        if (ret.contains("@#%%Orbit@#%%")) {
            return ret.split("@#%%Orbit@#%%");
        }
        return new String[]{ret};
    }

    public static String[] getRaiderHistory(Context application) {
        application = application.getApplicationContext();
        // Raider history is stored under keyHistory + "raider", kept apart from the other two
        // lists.
        String ret = getPrefs(application, defaultSlotId).getString(keyHistory + "raider", null);
        if (ret == null || ret.equals(emptyH)) {
            return null;
        }
        if (ret.contains("@#%%Orbit@#%%")) {
            return ret.split("@#%%Orbit@#%%");
        }
        return new String[]{ret};
    }

    /**
     * Uses the literal key "ShowHel", not a numbered constant. isShowHel reads true until this
     * runs.
     */
    public static final void clearShowHel(@a.b.a.c Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putBoolean("ShowHel", false);
        e.commit();
    }

    public static final boolean isShowHel(@a.b.a.c Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getBoolean("ShowHel", true);
    }

    /**
     * The context is not used; the value comes from PrefStore2, with false when absent.
     */
    @a.b.a.d
    public static final boolean isFlag24634(Context application) {
        return getFlagValue(key24634, false);
    }

    @a.b.a.d
    public static final boolean isFlag24635(Context application) {
        return getFlagValue(key24635, false);
    }

    @a.b.a.d
    public static final boolean isFlag25658(Context application) {
        return getFlagValue(key25658, false);
    }

    @a.b.a.d
    public static final String getText25659(Context application) {
        return getText(key25659, "");
    }

    @a.b.a.d
    public static final boolean isFlag25660(Context application) {
        return getFlagValue(key25660, false);
    }

    @a.b.a.d
    public static final boolean isFlag26682(Context application) {
        return getFlagValue(key26682, false);
    }

    @a.b.a.d
    public static final String getText26683(Context application) {
        return getText(key26683, "");
    }

    /**
     * Throws NumberFormatException if the stored text is not a decimal int, such as "1.5" or "".
     * defValue applies only when the key is absent.
     */
    public static int getIntValue(String key, int defValue) {
        String ret = getText(key, null);
        if (ret != null) {
            return Integer.valueOf(ret).intValue();
        }

        return defValue;
    }

    /**
     * Throws NumberFormatException on stored text that is not a decimal long. defValue applies
     * only when the key is absent.
     */
    public static long getLongValue(String key, long defValue) {
        String ret = getText(key, null);
        if (ret != null) {
            return Long.valueOf(ret).longValue();
        }

        return defValue;
    }

    @a.b.a.d
    public static final String getText12352(Context application) {
        return getText(key12352, "");
    }

    public static void setPrefInt21562(Context application, Integer i) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putInt(prefKey21562, i);
        e.commit();
    }

    public static void setPrefLong23611(Context application, Long l) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putLong(prefKey23611, l);
        e.commit();
    }

    /**
     * A null context only logs and skips the write. Otherwise the context plays no part.
     */
    public static final void logOrSetFlag(@a.b.a.d Context context, boolean flag, String key) {
        if (context == null) {
            Log.e("xcs-noti", "Orbit err, need restart!");
            return;
        }
        putFlag(key, flag);
    }

    public static boolean isFlag16448() {
        return getFlagValue(key16448, false);
    }

    public static boolean setInt16454(int value) {
        return putInt(key16454, value);
    }

    public static boolean setLong12373(long l) {
        return putLong(key12373, l);
    }

    public static final boolean setInt20538(Context application, int value) {
        return putInt(key20538, value);
    }

    /**
     * commit() writes synchronously, and its success result is passed back to the caller.
     */
    public static final boolean setInterval(@a.b.a.c Context application, long l) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putLong(keyInterval, l);
        return e.commit();
    }

    public static final boolean setText12352(Context application, String text) {
        return putTextAndCommit(key12352, text);
    }

    public static final boolean setPrefFlag12349(@a.b.a.c Context application, boolean flag) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putBoolean(prefKey12349, flag);
        return e.commit();
    }

    public static boolean setUpdateState(String text) {
        return putTextAndCommit(keyUpdateState, text);
    }

    public static final boolean putText(String key, String text) {
        return putTextAndCommit(key, text);
    }

    /**
     * Only the exact text "1" reads as true. "0", "true" or any other stored text reads as false.
     * defValue is used only when nothing is stored.
     */
    public static boolean getFlagValue(String key, boolean defValue) {
        String ret = getText(key, null);
        if (ret != null) {
            defValue = "1".equals(ret);
        }

        return defValue;
    }

    public static boolean setFlag16448(boolean flag) {
        return putFlag(key16448, flag);
    }

    /**
     * Falls back to defValue when PrefStore2 has no instance or returns null for the key. Any
     * non-null stored value is returned as is.
     */
    @a.b.a.d
    public static String getText(String key, String defValue) {
        String ret = null;
        PrefStore2 profileManager = PrefStore2.getInstance();
        if (profileManager != null) {
            ret = profileManager.get(key);
        }

        return (ret != null) ? ret : defValue;
    }

    public static void setText16445(Context context, String text) {
        putTextAndCommit(key16445, text);
    }

    public static boolean isFlag16449() {
        return getFlagValue(key16449, false);
    }

    public static boolean setInt12367(int value) {
        return putInt(key12367, value);
    }

    public static boolean setLong16451(long l) {
        return putLong(key16451, l);
    }

    public static final boolean isPrefFlag12349(@a.b.a.c Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getBoolean(prefKey12349, true);
    }

    public static final boolean setInt20540(Context application, int value) {
        return putInt(key20540, value);
    }

    public static boolean setLong12374(Context application, long l) {
        return putLong(key12374, l);
    }

    /**
     * A null context logs, returns false and writes nothing.
     */
    public static final boolean setFlag13369(@a.b.a.d Context application, boolean b) {
        if (application == null) {
            Log.e("xcs-noti", "Orbit err, need restart!");
            return false;
        }
        return putFlag(key13369, b);
    }

    public static boolean setSecondaryUpdateState(String text) {
        return putTextAndCommit(keySecondaryUpdateState, text);
    }

    public static boolean putInt(String key, int value) {
        return putTextAndCommit(key, String.valueOf(value));
    }

    public static boolean putLong(String key, long value) {
        return putTextAndCommit(key, String.valueOf(value));
    }

    /**
     * Writes "1" or "0", the two forms getFlagValue reads back as true and false.
     */
    public static boolean putFlag(String key, boolean flag) {
        return (flag ? putTextAndCommit(key, "1") : putTextAndCommit(key, "0"));
    }

    public static boolean setFlag16449(boolean flag) {
        return putFlag(key16449, flag);
    }

    public static long getLong12373() {
        return getLongValue(key12373, 0L);
    }

    /**
     * Returns one day in milliseconds until setInterval stores a value.
     */
    public static final long getInterval(@a.b.a.c Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getLong(keyInterval, DAY_MILLIS);
    }

    public static void setLong19514(Context application, long l) {
        putLong(key19514, l);
    }

    public static void setVersionName(Context context, String version) {
        putTextAndCommit(keyVersionName, version);
    }

    public static final void setFlag13371(@a.b.a.d Context application, boolean b) {
        if (application == null) {
            Log.e("xcs-noti", "Orbit err, need restart!");
            return;
        }
        putFlag(key13371, b);
    }

    public static final void setFlag12358(boolean flag) {
        putFlag(key12358, flag);
    }

    public static boolean setLong12368(long l) {
        return putLong(key12368, l);
    }

    public static final boolean setInt20539(Context application, int value) {
        return putInt(key20539, value);
    }

    /**
     * An absent key counts as true here.
     */
    public static final boolean getFlagDefaultOn(String key) {
        return getFlagValue(key, true);
    }

    /**
     * Every PrefStore2 setter in this class ends here, so each call saves at once. Returns true
     * only when save() reports 1.
     */
    public static boolean putTextAndCommit(String key, String text) {
        PrefStore2 profileManager = PrefStore2.getInstance();
        profileManager.put(key, text);

        return (profileManager.save() == 1);
    }

    public static long getLong16451() {
        return getLongValue(key16451, 0L);
    }

    public static void setPrefLong19521(@a.b.a.c Context application, long l) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putLong(prefKey19521, l);
        e.commit();
    }

    public static void setText12354(Context context, String text) {
        putTextAndCommit(key12354, text);
    }

    public static final void setFlag16442(Context context, boolean on) {
        putFlag(key16442, on);
    }

    public static final void setFlag12359(boolean flag) {
        putFlag(key12359, flag);
    }

    public static boolean setLong12376(long l) {
        return putLong(key12376, l);
    }

    /**
     * A null context returns false, even though an absent key otherwise reads true.
     */
    public static final boolean isFlag13369(@a.b.a.d Context application) {
        if (application == null) {
            Log.e("xcs-noti", "Orbit err, need restart!");
            return false;
        }
        return getFlagValue(key13369, true);
    }

    public static final boolean setInt20541(Context application, int value) {
        return putInt(key20541, value);
    }

    @a.b.a.d
    public static String getUpdateState() {
        // Returns "upd_none" when no state has been stored.
        return getText(keyUpdateState, "upd_none");
    }

    public static void setPrefInt19516(@a.b.a.c Context application, int i) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putInt(prefKey19516, i);
        e.commit();
    }

    public static void setText12357(Context application, String t) {
        putTextAndCommit(key12357, t);
    }

    public static void setFlag12372(Context application, boolean on) {
        putFlag(key12372, on);
    }

    public static final void setFlag12360(boolean flag) {
        putFlag(key12360, flag);
    }

    public static final boolean isFlag13371(Context application) {
        return getFlagValue(key13371, false);
    }

    // Only the default slot is backed by a preferences file; any other slot yields null.
    @a.b.a.d
    private static final SharedPreferences getPrefs(@a.b.a.c Context application, int slotId) {
        SharedPreferences prefs = null;
        switch (slotId) {
            case defaultSlotId: {
                // The first call caches the SharedPreferences object for the process. Later calls
                // reuse it, whatever context they pass.
                if (prefsCache == null)
                    prefsCache = application.getSharedPreferences(prefsName, 0);
                return prefsCache;
            }
            default:
                break;
        }
        return prefs;
    }

    @a.b.a.d
    public static String getSecondaryUpdateState() {
        return getText(keySecondaryUpdateState, "upd_none");
    }

    public static final boolean isFlag16442(Context application) {
        return getFlagValue(key16442, true);
    }

    /**
     * A null context returns false. Otherwise an absent key reads true.
     */
    public static final boolean getFlag(@a.b.a.d Context application, String key) {
        if (application == null) {
            Log.e("xcs-noti", "Orbit err, need restart!");
            return false;
        }
        return getFlagValue(key, true);
    }

    public static boolean setFlag12375(Context application, boolean flag) {
        return putFlag(key12375, flag);
    }

    public static boolean setFlag12377(boolean flag) {
        return putFlag(key12377, flag);
    }

    public static int getInt16454() {
        return getIntValue(key16454, 0);
    }

    public static void setText19515(Context application, String txt) {
        putTextAndCommit(key19515, txt);
    }

    public static final void setPrefFlag12371(@a.b.a.c Context application, boolean b) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putBoolean(prefKey12371, b);
        e.commit();
    }

    /**
     * Ignores its argument and always returns true.
     */
    public static final boolean isAlwaysTrue(Context application) {
        return true;
    }

    public static int getInt12367() {
        return getIntValue(key12367, 0);
    }

    @a.b.a.d
    public static String getText16445(Context application) {
        // Defaults to the text "0", not an empty string.
        return getText(key16445, zeroText);
    }

    public static void setPrefText19522(@a.b.a.c Context application, String f) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putString(prefKey19522, f);
        e.commit();
    }

    public static final void setPrefFlag12360(@a.b.a.c Context application, boolean b) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putBoolean(prefKey12360, b);
        e.commit();
    }

    public static long getLong12368() {
        // Defaults to -1, unlike the other long getters, which default to 0.
        return getLongValue(key12368, -1L);
    }

    @a.b.a.d
    public static String getVersionName(Context application) {
        // Returns "1.0" until setVersionName stores a value.
        return getText(keyVersionName, defaultVersionText);
    }

    public static void setPrefText23610(Context application, String txt) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putString(prefKey23610, txt);
        e.commit();
    }

    public static void setPrefFlag19517(@a.b.a.c Context application, boolean b) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putBoolean(prefKey19517, b);
        e.commit();
    }

    /**
     * Puts url first, drops saved entries equal to it ignoring case, and keeps at most 10. A null
     * or empty url leaves the history untouched. Example: saved [b, A, c] plus url "a" gives [a,
     * b, c].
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

            // Removing a single entry is enough while the saved list holds at most 10. For
            // example, 10 saved plus 1 new gives 11, trimmed to 10. If url was already present the
            // size stays at 10 or less, so nothing is removed.
            if (newHistory.size() > 10) {
                newHistory.remove(newHistory.size() - 1);
            }

            StringBuilder sb = new StringBuilder();
            for (String s : newHistory) {
                // An entry that itself contains the separator would come back from getHistory as
                // several entries.
                sb.append(s + "@#%%Orbit@#%%");
            }
            // drop the trailing 13-character separator
            sb.delete(sb.length() - 13, sb.length());
            SharedPreferences historyPrefs = getPrefs(application.getApplicationContext(), defaultSlotId);
            Editor e = historyPrefs.edit();
            e.putString(keyHistory, sb.toString());
            e.commit();
        }
    }

    public static final boolean isFlag12358() {
        return getFlagValue(key12358, true);
    }

    public static boolean isFlag12372(Context application) {
        return getFlagValue(key12372, false);
    }

    public static final boolean setPrefFlag12350(Context application, boolean b) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        Editor e = prefs.edit();
        e.putBoolean(prefKey12350, b);
        return e.commit();
    }

    public static long getLong12374(Context application) {
        return getLongValue(key12374, 0L);
    }

    /**
     * Same rules as addToHistory, applied to the game list under keyHistory + "game".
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
            // 13 is the length of "@#%%Orbit@#%%". newHistory always holds url, so the start index
            // never drops below zero.
            sb.delete(sb.length() - 13, sb.length());
            SharedPreferences historyPrefs = getPrefs(application.getApplicationContext(), defaultSlotId);
            Editor e = historyPrefs.edit();
            e.putString(keyHistory + "game", sb.toString());
            e.commit();
        }
    }

    public static final boolean isFlag12359() {
        return getFlagValue(key12359, true);
    }

    public static final boolean setFlag24634(Context application, boolean flag) {
        return putFlag(key24634, flag);
    }

    /**
     * Same rules as addToHistory, applied to the raider list under keyHistory + "raider".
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
            // Strips the trailing 13-character separator. The list is never empty here.
            sb.delete(sb.length() - 13, sb.length());
            SharedPreferences historyPrefs = getPrefs(application.getApplicationContext(), defaultSlotId);
            Editor e = historyPrefs.edit();
            e.putString(keyHistory + "raider", sb.toString());
            e.commit();
        }
    }

    public static final boolean isFlag12360() {
        return getFlagValue(key12360, false);
    }

    public static boolean isFlag12375(Context application) {
        return getFlagValue(key12375, false);
    }

    public static final boolean setFlag24635(Context application, boolean flag) {
        return putFlag(key24635, flag);
    }

    public static final int getInt20538(Context application) {
        return getIntValue(key20538, 0);
    }

    /**
     * && binds tighter than ||, so this reads (12358 && 12359) || 12360. With nothing stored:
     * (true && true) || false = true.
     */
    public static final boolean isFlagPairOrOverrideOn() {
        return isFlag12358() && isFlag12359() || isFlag12360();
    }

    public static final boolean setText25659(Context application, String text) {
        return putTextAndCommit(key25659, text);
    }

    public static final boolean setFlag25658(Context application, boolean flag) {
        return putFlag(key25658, flag);
    }

    public static final int getInt20540(Context application) {
        return getIntValue(key20540, 0);
    }

    /**
     * Both flags default to true, so this is true until one of them is stored as false.
     */
    public static final boolean isFlagPairOn() {
        return isFlag12358() && isFlag12359();
    }

    public static final boolean setText26683(Context application, String text) {
        return putTextAndCommit(key26683, text);
    }

    public static final boolean setFlag25660(Context application, boolean flag) {
        return putFlag(key25660, flag);
    }

    public static final int getInt20539(Context application) {
        return getIntValue(key20539, 0);
    }

    @a.b.a.d
    public static final String getFileNameCba() {
        // Returns null, not an empty string, when no file name is stored.
        return getText(FLOATWINDOW_CBA_FILENAME_KEY, null);
    }

    public static final boolean setFlag26682(Context application, boolean flag) {
        return putFlag(key26682, flag);
    }

    public static final int getInt20541(Context application) {
        return getIntValue(key20541, 0);
    }

    public static long getLong12376() {
        return getLongValue(key12376, 0L);
    }

    @a.b.a.d
    public static String getText12354(Context application) {
        return getText(key12354, "");
    }

    public static boolean isFlag12377() {
        return getFlagValue(key12377, true);
    }

    @a.b.a.d
    public static String getText12357(Context application) {
        return getText(key12357, "");
    }

    public static boolean isPrefFlag12371(@a.b.a.c Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getBoolean(prefKey12371, true);
    }

    /**
     * Compares the installed versionCode with the one stored by saveVersionCode. An unsaved value
     * reads as 0, so the first run reports a change for any nonzero versionCode. The result stays
     * true until saveVersionCode runs. A failed package lookup reports no change.
     */
    public static final boolean isVersionChanged(@a.b.a.c Context application) {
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
     * If the package lookup fails, the previously saved code is left unchanged.
     */
    public static final void saveVersionCode(@a.b.a.c Context application) {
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

    public static final int getSavedVersionCode(@a.b.a.c Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getInt(keyVersionCode, versionNone);
    }

    public static final boolean isPrefFlag12360(@a.b.a.c Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        return prefs.getBoolean(prefKey12360, true);
    }

    public static long getLong19514(Context application) {
        return getLongValue(key19514, 0L);
    }

    @a.b.a.d
    public static String getText19515(Context application) {
        return getText(key19515, "");
    }

    public static int getPrefInt19516(@a.b.a.c Context application) {
        application = application.getApplicationContext();
        SharedPreferences prefs = getPrefs(application, defaultSlotId);
        // Defaults to modeB (19518) when never set.
        return prefs.getInt(prefKey19516, modeB);
    }

    public PrefStore() {

    }
}

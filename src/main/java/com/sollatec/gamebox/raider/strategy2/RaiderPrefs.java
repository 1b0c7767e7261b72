/*
 * Wraps two private SharedPreferences files. The read store holds the top_in counter and named
 * boolean flags; the common store holds the raider version, the updating flag, the prompt flag and
 * arbitrary int values. Each store is opened on first use and cached in a static field, so later
 * calls ignore the Context they pass until resetReadPrefs or resetComPrefs clears the cache. Every
 * write uses commit, which writes to disk before returning.
 */
package com.sollatec.gamebox.raider.strategy2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class RaiderPrefs {

	
	@Nullable
	private static final SharedPreferences getReadPrefs(@NonNull Context context) {
		if (readPrefs == null) {
			readPrefs = context.getSharedPreferences(RaiderConstants.READ_PREF_NAME, Context.MODE_PRIVATE);
		}
		return readPrefs;
	}

	/**
	 * 递增并返回top_in数值
	 */
	public static String nextTopIn(Context context) {
		SharedPreferences readPrefs = getReadPrefs(context);
		Editor edit = readPrefs.edit();
		// The stored value defaults to 1, so the first call stores and returns "2" and the next
		// call returns "3".
		Long top = readPrefs.getLong(RaiderConstants.TOP_IN_KEY, 1L) + 1;
		edit.putLong(RaiderConstants.TOP_IN_KEY, top);
		edit.commit();
		return String.valueOf(top);
	}
	
	private static SharedPreferences readPrefs = null;

	public static void resetReadPrefs() {
		RaiderPrefs.readPrefs = null;
	}
	
	/**
	 * 保存raider最新版本
	 * @param version 版本
	 */
	public static void saveRaiderVersion(Context context, int version) {
		SharedPreferences comPrefs = getComPrefs(context);
		Editor edit = comPrefs.edit();
		edit.putInt("raiderver", version);
		edit.commit();
	}
	
	/**
	 * 获取raider最新版本
	 */
	public static int getRaiderVersion(Context context) {
		SharedPreferences comPrefs = getComPrefs(context);
		// Returns the fixed default 9999 until saveRaiderVersion has stored a value.
		return comPrefs.getInt("raiderver", 9999);
	}
	
	/**
	 * 判断raider是否正在升级
	 */
	public static boolean isRaiderUpdating(Context context) {
		SharedPreferences comPrefs = getComPrefs(context);
		// Reads false when the key has never been written.
		return comPrefs.getBoolean("raiderupda", false);
	}

	/**
	 * 清除正在升级标记
	 */
	public static void clearRaiderUpdate(Context context, boolean updateSuccessful) {
		SharedPreferences comPrefs = getComPrefs(context);
		Editor edit = comPrefs.edit();
		edit.putBoolean("raiderupda", false);
		edit.commit();
	}

	/**
	 * 将标记设为true
	 * @param flagname 标记名称
	 */
	public static void setFlagTrue(Context context, String flagname) {
		SharedPreferences readPrefs = getReadPrefs(context);
		Editor edit = readPrefs.edit();
		// Flags live in the read store and can only be raised here; getFlag reads false for any
		// name that was never set.
		edit.putBoolean(flagname, true);
		edit.commit();
	}
	

	/**
	 * 获取攻略标记
	 * @param flagname 标记名称
	 * @return 标记值
	 */
	public static boolean getFlag(Context context, String flagname) {
		SharedPreferences readPrefs = getReadPrefs(context);
		boolean result = readPrefs.getBoolean(flagname, false);
		return result;
	}
	
	/**
	 * 重置ComPrefs
	 */
	public static void resetComPrefs() {
		comPrefs = null;
	}

	/**
	 * 通用SharedPreferences
	 */
	private static SharedPreferences comPrefs = null;

	private static final SharedPreferences getComPrefs(@NonNull Context context) {
		if (comPrefs == null) {
			comPrefs = context.getSharedPreferences(RaiderConstants.COM_PREF_NAME, Context.MODE_PRIVATE);
		}
		return comPrefs;
	}

	public static boolean isPromptDisplayed(Context context) {
		SharedPreferences prefs = getComPrefs(context);
		return prefs.getBoolean("prompt_displayed", false);
	}

	public static void setPromptDisplayed(Context context) {
		SharedPreferences prefs = getComPrefs(context);
		Editor edit = prefs.edit();
		edit.putBoolean("prompt_displayed", true);
		edit.commit();
	}
	
	/**
	 * 保存一个int型参数到prefs中
	 */
	public static void saveIntPref(Context context, String key, int value) {
		SharedPreferences prefs = getComPrefs(context);
		Editor edit = prefs.edit();
		edit.putInt(key, value);
		edit.commit();
	}
	
	/**
	 * 获取一个int类型的参数值
	 */
	public static int getIntPref(Context context, String key) {
		SharedPreferences prefs = getComPrefs(context);
		// A missing key reads as 0, so a stored 0 and an absent key look the same.
		int result = prefs.getInt(key, 0);
		return result;
	}
}

/*
 * Reads and edits SIM records in the telephony siminfo content provider, turning rows into SimInfo
 * objects through fromCursor, and keeps in Settings.System which SIM id is the default for SMS,
 * voice calls, video calls and data. Each method that queries or updates the provider first asks
 * SimSmsHelper.getInstance().isGeminiSupported() and returns early when it is false, and it closes
 * its cursor in a finally block. The two private slot mode helpers are reached only through
 * applySimModeForSlot; they step the stored dual SIM mode, or switch airplane mode, for one slot
 * and broadcast each change. The stored-default getters pair with getById, so an unset setting
 * resolves to no SimInfo.
 */
package com.sollatec.gamebox.sim;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.Settings;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SimInfo implements BaseColumns {

	/**
	 * Settings.System keys that hold a SIM row id as a long; the setters write them and the
	 * getters read them with INVALID_VALUE as the fallback.
	 */
	public static final String SMS_SIM_SETTING = "sms_sim_setting";
	public static final String VOICE_CALL_SIM_SETTING = "voice_call_sim_setting";
	public static final String GPRS_CONNECTION_SIM_SETTING = "gprs_connection_sim_setting";
	public static final String VIDEO_CALL_SIM_SETTING = "video_call_sim_setting";
	/**
	 * Returned when a default-SIM key is absent; because it is not positive, getById turns it into
	 * null, so for example getSmsSimInfo gives null before setSmsSim has ever run.
	 */
	public static final long INVALID_VALUE = -5;

	/**
	 * Provider column names, used both in query selections and in fromCursor, which throws if a
	 * queried row lacks any of them.
	 */
	public static final String DISPLAY_NAME = "display_name";
	public static final String ICC_ID = "icc_id";
	public static final String NUMBER = "number";
	public static final String SLOT = "slot";

	/**
	 * SLOT_NONE marks a record with no slot; getAll and getActiveSimCount build the selection
	 * "slot!=-1" from it to skip such rows.
	 */
	public static final int SLOT_INDEX_0 = 0;
	public static final int SLOT_INDEX_1 = 1;
	public static final int SLOT_NONE = -1;
	public static final int INVALID_SUB_ID = -1;
	/**
	 * Values stored under DUAL_SIM_MODE_SETTING; the slot mode helpers and isModeEnabled switch on
	 * them.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_SIM1 = 1;
	public static final int MODE_SIM2 = 2;
	public static final int MODE_BOTH = 3;
	public static final int MODE_4 = 4;
	public static final int MODE_5 = 5;
	public static final int MODE_6 = 6;
	public static final int MODE_7 = 7;
	public static final int MODE_8 = 8;
	/**
	 * ACTION_DUAL_SIM_MODE is broadcast with EXTRA_MODE carrying the newly stored mode, and
	 * ACTION_DATA_DEFAULT_SIM is broadcast by setDataSim with a "simid" extra.
	 */
	public static final String ACTION_DUAL_SIM_MODE = "android.intent.action.DUAL_SIM_MODE";
	public static final String ACTION_DATA_DEFAULT_SIM = "android.intent.action.DATA_DEFAULT_SIM";
	public static final String EXTRA_MODE = "mode";
	/**
	 * updateDisplayName broadcasts an action equal to this string, written there as a literal
	 * rather than through this constant.
	 */
	public static final String ACTION_NAME_DUP = "sim_settings_info_changed_name_dup";
	/**
	 * Base URI for all queries; a single record is addressed by appending its _ID with
	 * ContentUris.withAppendedId.
	 */
	public final static Uri CONTENT_URI = Uri
			.parse("content://telephony/siminfo");
	/**
	 * Int key in Settings.System; reads fall back to -1 when it is missing, and -1 matches no mode
	 * case.
	 */
	public static final String DUAL_SIM_MODE_SETTING = "dual_sim_mode_setting";

	/**
	 * Stays -1 unless fromCursor fills it from _ID; the lookup methods treat any id of 0 or less
	 * as invalid.
	 */
	public long id = -1;
	@Nullable
	public String iccId = null;
	@Nullable
	public String displayName = null;
	@Nullable
	public String number = null;
	public int slot = SLOT_NONE;
	/**
	 * Default of 5 is replaced in fromCursor by the value DeviceSimManager.getSimState returns for
	 * the record's slot.
	 */
	public int color = 5;

	/**
	 * The context is ignored, so a new instance holds only the field defaults until fromCursor
	 * sets them.
	 */
	public SimInfo(Context context) {

	}

	/**
	 * Returns ERROR_INVALID_PARAM for a null name or an id of 0 or less, 0 when gemini is
	 * unsupported, ERROR_DUPLICATE_NAME when the name is taken, and otherwise the number of rows
	 * the provider update reports.
	 */
	public static int updateDisplayName(@NonNull Context context,
			@Nullable String displayName, long id) {
		if (null == displayName || id <= 0) {
			return SimErrorCodes.ERROR_INVALID_PARAM;
		}
		if (!SimSmsHelper.getInstance().isGeminiSupported()) {
			return 0;
		}
		// Checks duplicate.
		Cursor cursor = context.getContentResolver().query(CONTENT_URI,
				new String[] { BaseColumns._ID },
				DISPLAY_NAME + "=?", new String[] { displayName }, null);
		try {
			if (null != cursor) {
				// The duplicate query does not exclude the row being renamed, so renaming record 3
				// to the name it already has still broadcasts and returns -2.
				if (cursor.getCount() > 0) {
					context.sendBroadcast(new Intent(
							"sim_settings_info_changed_name_dup"));
					return SimErrorCodes.ERROR_DUPLICATE_NAME;
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		// Updates.
		ContentValues value = new ContentValues(1);
		value.put(DISPLAY_NAME, displayName);
		try {
			// Yields 1 when the record exists and 0 when no row has that id; any exception from
			// the update is printed and the method falls through to return 0.
			return context.getContentResolver().update(
					ContentUris.withAppendedId(CONTENT_URI, id), value, null,
					null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * A negative slot returns null without a query; when several rows share the slot, only the
	 * first one the cursor returns is used.
	 */
	@Nullable
	public static SimInfo getBySlot(@NonNull Context context, int slot) {
		if (slot < 0 || !SimSmsHelper.getInstance().isGeminiSupported()) {
			return null;
		}
		SimInfo simInfo = null;
		Cursor cursor = context.getContentResolver().query(CONTENT_URI, null,
				SLOT + "=?", new String[] { String.valueOf(slot) }, null);
		try {
			if (null != cursor && cursor.moveToFirst()) {
				simInfo = fromCursor(context, cursor);
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return simInfo;
	}

	/**
	 * Queries the single-row URI for the id, so a missing record gives null rather than an
	 * exception.
	 */
	@Nullable
	public static SimInfo getById(@NonNull Context context, long id) {
		if (id <= 0 || !SimSmsHelper.getInstance().isGeminiSupported()) {
			return null;
		}
		SimInfo simInfo = null;
		Cursor cursor = context.getContentResolver().query(
				ContentUris.withAppendedId(CONTENT_URI, id), null, null, null,
				null);
		try {
			if (null != cursor && cursor.moveToFirst()) {
				simInfo = fromCursor(context, cursor);
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return simInfo;
	}

	/**
	 * Reads the row the cursor currently points at, so callers must position it first, and they
	 * query with a null projection so all five columns are present.
	 */
	@NonNull
	private static SimInfo fromCursor(@NonNull Context context,
			@NonNull Cursor cursor) {
		SimInfo simInfo = new SimInfo(context);
		simInfo.id = cursor.getLong(cursor.getColumnIndexOrThrow(_ID));
		simInfo.iccId = cursor.getString(cursor.getColumnIndexOrThrow(ICC_ID));
		simInfo.displayName = cursor.getString(cursor
				.getColumnIndexOrThrow(DISPLAY_NAME));
		simInfo.number = cursor.getString(cursor.getColumnIndexOrThrow(NUMBER));
		simInfo.slot = cursor.getInt(cursor.getColumnIndexOrThrow(SLOT));
		simInfo.color = DeviceSimManager.getSimState(context, simInfo.slot);
		return simInfo;
	}

	/**
	 * Matches the display name exactly through a bound argument and builds a SimInfo only from the
	 * first matching row.
	 */
	@Nullable
	public static SimInfo getByDisplayName(@NonNull Context context,
			@Nullable String displayName) {
		if (null == displayName
				|| !SimSmsHelper.getInstance().isGeminiSupported()) {
			return null;
		}
		SimInfo simInfo = null;
		Cursor cursor = context.getContentResolver().query(CONTENT_URI, null,
				DISPLAY_NAME + "=?", new String[] { displayName }, null);
		try {
			if (null != cursor && cursor.moveToFirst()) {
				simInfo = fromCursor(context, cursor);
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return simInfo;
	}

	/**
	 * Returns null when gemini is unsupported but an empty list when the provider returns no
	 * cursor or no rows, so callers must handle both.
	 */
	@Nullable
	public static List<SimInfo> getAll(@NonNull Context context) {
		if (!SimSmsHelper.getInstance().isGeminiSupported()) {
			return null;
		}
		List<SimInfo> simInfos = new ArrayList<SimInfo>();
		Cursor cursor = context.getContentResolver().query(CONTENT_URI, null,
				SLOT + "!=" + SLOT_NONE, null, null);
		try {
			if (null != cursor) {
				while (cursor.moveToNext()) {
					simInfos.add(fromCursor(context, cursor));
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return simInfos;
	}

	// Switches the dual SIM mode setting for a SIM in slot 0.
	private static void applyDefaultSlot0Mode(@NonNull Context context,
			boolean dualSimMode) {
		// Does nothing when dualSimMode is false; applySimModeForSlot always passes true.
		if (dualSimMode) {
			int currMode = Settings.System.getInt(
					context.getContentResolver(), DUAL_SIM_MODE_SETTING, -1);
			// While airplane mode is on, this branch turns it off, stores MODE_SIM1 and broadcasts
			// the airplane change with state false, then returns without looking at the current
			// mode.
			if (1 == Settings.System.getInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, -1)) {
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0);
				Settings.System.putInt(context.getContentResolver(),
						DUAL_SIM_MODE_SETTING, MODE_SIM1);
				Intent airplaneOffIntent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				airplaneOffIntent.putExtra("state", false);
				context.sendBroadcast(airplaneOffIntent);
				return;
			}

			// Toggles slot 0 within the current mode: SIM1 switches airplane mode on and leaves
			// the stored mode as it was, SIM2 becomes BOTH, BOTH becomes SIM2 and MODE_4 becomes
			// SIM1; for example a stored 2 turns into 3, broadcast with mode 3. Any other value,
			// including the -1 fallback, changes nothing.
			switch (currMode) {
			case MODE_SIM1:
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 1);
				Intent airplaneOnIntent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				airplaneOnIntent.putExtra("state", true);
				context.sendBroadcast(airplaneOnIntent);
				break;
			case MODE_SIM2:
				Settings.System.putInt(context.getContentResolver(),
						DUAL_SIM_MODE_SETTING, MODE_BOTH);
				Intent bothSimsIntent = new Intent(ACTION_DUAL_SIM_MODE);
				bothSimsIntent.putExtra(EXTRA_MODE, MODE_BOTH);
				context.sendBroadcast(bothSimsIntent);
				break;
			case MODE_BOTH:
				Settings.System.putInt(context.getContentResolver(),
						DUAL_SIM_MODE_SETTING, MODE_SIM2);
				Intent sim2OnlyIntent = new Intent(ACTION_DUAL_SIM_MODE);
				sim2OnlyIntent.putExtra(EXTRA_MODE, MODE_SIM2);
				context.sendBroadcast(sim2OnlyIntent);
				break;
			case MODE_4:
				Settings.System.putInt(context.getContentResolver(),
						DUAL_SIM_MODE_SETTING, MODE_SIM1);
				Intent sim1OnlyIntent = new Intent(ACTION_DUAL_SIM_MODE);
				sim1OnlyIntent.putExtra(EXTRA_MODE, MODE_SIM1);
				context.sendBroadcast(sim1OnlyIntent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Counts only rows whose slot is not SLOT_NONE, unlike getSimCount, which counts every row.
	 */
	public static int getActiveSimCount(@NonNull Context context) {
		if (!SimSmsHelper.getInstance().isGeminiSupported()) {
			return 0;
		}
		Cursor cursor = context.getContentResolver().query(CONTENT_URI, null,
				SLOT + "!=" + SLOT_NONE, null, null);
		try {
			if (null != cursor) {
				return cursor.getCount();
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * The projection holds only the slot column, so it sits at index 0; a missing record gives
	 * SLOT_NONE.
	 */
	public static int getSlotById(@NonNull Context context, long id) {
		if (id <= 0 || !SimSmsHelper.getInstance().isGeminiSupported()) {
			return SLOT_NONE;
		}
		Cursor cursor = context.getContentResolver().query(
				ContentUris.withAppendedId(CONTENT_URI, id),
				new String[] { SLOT }, null, null, null);
		try {
			if (null != cursor && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return SLOT_NONE;
	}

	/**
	 * Unlike updateDisplayName, this returns ERROR_INVALID_PARAM also when gemini is unsupported,
	 * skips the duplicate check and does not catch exceptions from the update.
	 */
	public static int updateNumber(@NonNull Context context,
			@Nullable String number, long id) {
		if (null == number || id <= 0
				|| !SimSmsHelper.getInstance().isGeminiSupported()) {
			return SimErrorCodes.ERROR_INVALID_PARAM;
		}
		// Updates.
		ContentValues value = new ContentValues(1);
		value.put(NUMBER, number);
		return context.getContentResolver().update(
				ContentUris.withAppendedId(CONTENT_URI, id), value, null, null);
	}

	@Nullable
	public static SimInfo getByIccId(@NonNull Context context,
			@Nullable String iccid) {
		if (null == iccid || !SimSmsHelper.getInstance().isGeminiSupported()) {
			return null;
		}
		SimInfo simInfo = null;
		Cursor cursor = context.getContentResolver().query(CONTENT_URI, null,
				ICC_ID + "=?", new String[] { iccid }, null);
		try {
			if (null != cursor && cursor.moveToFirst()) {
				simInfo = fromCursor(context, cursor);
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return simInfo;
	}

	/**
	 * getBySlot filters on the same slot, so the record's slot equals the argument; a negative
	 * slot, no matching row or gemini being unsupported gives null and nothing changes, and slots
	 * other than 0 and 1 are ignored.
	 */
	public static void applySimModeForSlot(@NonNull Context ctx, int slot) {
		SimInfo simInfo = getBySlot(ctx, slot);
		if (simInfo == null) {
			return;
		}
		if (simInfo.slot == 0) {
			applyDefaultSlot0Mode(ctx, true);
		} else if (SLOT_INDEX_1 == simInfo.slot) {
			applyDefaultSlot1Mode(ctx, true);
		}
	}

	// Switches the dual SIM mode setting for a SIM in slot 1.
	private static void applyDefaultSlot1Mode(@NonNull Context context,
			boolean dualSimMode) {
		// Mirrors the slot 0 helper with the two SIMs swapped: leaving airplane mode stores
		// MODE_SIM2, SIM1 becomes BOTH, SIM2 switches airplane mode on, BOTH becomes SIM1 and
		// MODE_4 becomes SIM2.
		if (dualSimMode) {
			int slot1DefaultMode = Settings.System
					.getInt(context.getContentResolver(),
							DUAL_SIM_MODE_SETTING, -1);

			if (1 == Settings.System.getInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, -1)) {
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0);
				Settings.System.putInt(context.getContentResolver(),
						DUAL_SIM_MODE_SETTING, MODE_SIM2);
				Intent airplaneOffIntent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				airplaneOffIntent.putExtra("state", false);
				context.sendBroadcast(airplaneOffIntent);
				return;
			}

			switch (slot1DefaultMode) {
			case MODE_SIM1:
				Settings.System.putInt(context.getContentResolver(),
						DUAL_SIM_MODE_SETTING, MODE_BOTH);
				Intent bothSimsIntent = new Intent(ACTION_DUAL_SIM_MODE);
				bothSimsIntent.putExtra(EXTRA_MODE, MODE_BOTH);
				context.sendBroadcast(bothSimsIntent);
				break;
			case MODE_SIM2:
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 1);
				Intent airplaneOnIntent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				airplaneOnIntent.putExtra("state", true);
				context.sendBroadcast(airplaneOnIntent);
				break;
			case MODE_BOTH:
				Settings.System.putInt(context.getContentResolver(),
						DUAL_SIM_MODE_SETTING, MODE_SIM1);
				Intent sim1OnlyIntent = new Intent(ACTION_DUAL_SIM_MODE);
				sim1OnlyIntent.putExtra(EXTRA_MODE, MODE_SIM1);
				context.sendBroadcast(sim1OnlyIntent);
				break;
			case MODE_4:
				Settings.System.putInt(context.getContentResolver(),
						DUAL_SIM_MODE_SETTING, MODE_SIM2);
				Intent sim2OnlyIntent = new Intent(ACTION_DUAL_SIM_MODE);
				sim2OnlyIntent.putExtra(EXTRA_MODE, MODE_SIM2);
				context.sendBroadcast(sim2OnlyIntent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Counts every row in the table, including records with slot SLOT_NONE.
	 */
	public static int getSimCount(@NonNull Context context) {
		if (!SimSmsHelper.getInstance().isGeminiSupported()) {
			return 0;
		}
		Cursor cursor = context.getContentResolver().query(CONTENT_URI, null,
				null, null, null);
		try {
			if (null != cursor) {
				return cursor.getCount();

			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * The null check comes before the gemini check, and both give SLOT_NONE; the first row
	 * matching the name supplies the slot.
	 */
	public static int getSlotByDisplayName(@NonNull Context ctx,
			@Nullable String displayName) {
		if (null == displayName) {
			return SLOT_NONE;
		}
		if (!SimSmsHelper.getInstance().isGeminiSupported()) {

			return SLOT_NONE;
		}
		Cursor cursor = ctx.getContentResolver().query(CONTENT_URI,
				new String[] { SLOT }, DISPLAY_NAME + "=?",
				new String[] { displayName }, null);
		try {
			if (null != cursor && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return SLOT_NONE;
	}

	/**
	 * Airplane mode on makes every mode report true. Otherwise a stored SIM1 or SIM2 is true only
	 * for that same mode, a stored MODE_4 is true for any mode, and any other stored value,
	 * including MODE_BOTH and the -1 fallback, is false. This reads settings only and does not
	 * check gemini support.
	 */
	public static boolean isModeEnabled(@NonNull Context ctx, int mode) {
		if (1 == Settings.System.getInt(ctx.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, -1)) {
			return true;
		} else {
			int settingsMode = Settings.System.getInt(
					ctx.getContentResolver(), DUAL_SIM_MODE_SETTING, -1);
			switch (settingsMode) {
			case MODE_SIM1:
				return (mode == MODE_SIM1);
			case MODE_SIM2:
				return (mode == MODE_SIM2);
			case MODE_4:
				return true;
			default:
				return false;
			}
		}
	}

	/**
	 * Stores the id without checking that a record exists; the result is putLong's success flag.
	 */
	public static boolean setVoiceCallSim(@NonNull Context ctx, long simId) {
		return Settings.System.putLong(ctx.getContentResolver(),
				VOICE_CALL_SIM_SETTING, simId);
	}

	public static long getVoiceCallSim(@NonNull Context ctx) {
		return Settings.System.getLong(ctx.getContentResolver(),
				VOICE_CALL_SIM_SETTING, INVALID_VALUE);
	}

	public static boolean setVideoCallSim(@NonNull Context ctx, long simId) {
		return Settings.System.putLong(ctx.getContentResolver(),
				VIDEO_CALL_SIM_SETTING, simId);
	}

	/**
	 * Gives null when the setting is unset or the stored id has no record.
	 */
	@Nullable
	public static SimInfo getVoiceCallSimInfo(@NonNull Context context) {
		return getById(context, getVoiceCallSim(context));
	}

	public static boolean setSmsSim(@NonNull Context ctx, long simId) {
		return Settings.System.putLong(ctx.getContentResolver(),
				SMS_SIM_SETTING, simId);
	}

	public static long getVideoCallSim(@NonNull Context ctx) {
		return Settings.System.getLong(ctx.getContentResolver(),
				VIDEO_CALL_SIM_SETTING, INVALID_VALUE);
	}

	/**
	 * Broadcasts the new id first and then writes GPRS_CONNECTION_SIM_SETTING; the return value
	 * reflects only the settings write.
	 */
	public static boolean setDataSim(@NonNull Context context, long simId) {
		Intent intent = new Intent(ACTION_DATA_DEFAULT_SIM);
		intent.putExtra("simid", simId);
		context.sendBroadcast(intent);
		return Settings.System.putLong(context.getContentResolver(),
				GPRS_CONNECTION_SIM_SETTING, simId);
	}

	@Nullable
	public static SimInfo getVideoCallSimInfo(@NonNull Context context) {
		return getById(context, getVideoCallSim(context));
	}

	public static long getSmsSim(@NonNull Context ctx) {
		return Settings.System.getLong(ctx.getContentResolver(),
				SMS_SIM_SETTING, INVALID_VALUE);
	}

	@Nullable
	public static SimInfo getSmsSimInfo(@NonNull Context ctx) {
		return getById(ctx, getSmsSim(ctx));
	}

	public static long getDataSim(@NonNull Context context) {
		return Settings.System.getLong(context.getContentResolver(),
				GPRS_CONNECTION_SIM_SETTING, INVALID_VALUE);
	}

	@Nullable
	public static SimInfo getDataSimInfo(@NonNull Context context) {
		return getById(context, getDataSim(context));
	}
}

package com.sollatec.gamebox.DataMgrr;

import android.database.Cursor;

/**
 * Simple helper with all static method for reading a value from a cursor with a given column name.<br>
 * 
 */
public class CursorReader {
	/**
	 * Read an int from the value from the cursor in the given column name.<br>
	 * Return 0 if column not found
	 */
	public static int getIntValue(String column, Cursor cursor) {
		return getIntOrDefault(column, cursor, 0);
	}

	/**
	 * Read an long from the value from the cursor in the given column name.<br>
	 * Return 0 if column not found
	 */
	public static long getLongValue(String column, Cursor cursor) {
		return getLongOrDefault(column, cursor, 0l);
	}

	/**
	 * Read an string from the value from the cursor in the given column name.<br>
	 * Return default value of 'null' if column not found
	 */
	public static String getString(String column, Cursor cursor) {
		return getStringOrDefault(column, cursor, null);
	}

	/**
	 * getColumnIndex gives -1 only when the column is absent, so the default is used just then; a
	 * present column holding SQL NULL still goes through the Cursor getter.
	 */
	public static int getIntOrDefault(String column, Cursor cursor, int defaultValue) {
		int index = cursor.getColumnIndex(column);
		return index > -1 ? cursor.getInt(index) : defaultValue;
	}

	public static long getLongOrDefault(String column, Cursor cursor, long defaultValue) {
		int index = cursor.getColumnIndex(column);
		return index > -1 ? cursor.getLong(index) : defaultValue;
	}

	/**
	 * A missing column returns defaultValue, which may itself be null, as getString passes.
	 */
	public static String getStringOrDefault(String column, Cursor cursor, String defaultValue) {
		int index = cursor.getColumnIndex(column);
		return index > -1 ? cursor.getString(index) : defaultValue;
	}
}

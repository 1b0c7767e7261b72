/*
 * Describes the timer database to the DataMgrr layer: version 1, a type for each column, and
 * readRow, which maps one cursor row onto a DownloadInfo. readRow puts columns into fields with
 * unrelated names, and code reading these records has to follow that mapping. The package name
 * goes in title, ring system time in endTime, elapsed time in startTime, description in
 * packageName and _id in lastUpdated.
 */
package com.sollatec.gamebox.timer;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollatec.gamebox.DataMgrr.CursorRecord;
import com.sollatec.gamebox.DataMgrr.DbConstructor;
import com.sollatec.gamebox.main.module.DownloadInfo;

import java.util.HashMap;

/**
 * 定时器数据库的配置。
 * 
 */
public class TimerDbConfig implements DbConstructor {
	private static final String TAG = "TimerDbConstructor";
	private static final int DB_VERSION = 1;
	public static final String DB_NAME = "timer.db";

	@Override
	public int getVersion() {
		return DB_VERSION;
	}

	@Override
	public CursorRecord readRow(String tableName, Cursor cursor) {
		// getColumnIndex returns -1 for a column that is absent, so the cursor must select all
		// five columns.
		String gamePkgName = cursor.getString(cursor
				.getColumnIndex(TimerColumns.GAME_PKG_NAME));

		long ringSysTime = cursor.getLong(cursor
				.getColumnIndex(TimerColumns.RING_SYSTEM_TIME));

		long ringElapsedTime = cursor.getLong(cursor
				.getColumnIndex(TimerColumns.RING_ELAPSED_TIME));

		String description = cursor.getString(cursor
				.getColumnIndex(TimerColumns.DESCRIPTION));

		int id = cursor.getInt(cursor.getColumnIndex(TimerColumns.ID));

		DownloadInfo record = new DownloadInfo();
		record.setTitle(gamePkgName);
		record.setEndTime(ringSysTime);
		record.setStartTime(ringElapsedTime);
		record.setPackageName(description);
		record.setLastUpdated(id);
		return record;
	}

	@Override
	public HashMap<String, String> getFieldTypes(String tableName) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(TimerColumns.ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		map.put(TimerColumns.GAME_PKG_NAME, "varchar(200)");
		map.put(TimerColumns.RING_SYSTEM_TIME, "Long");
		map.put(TimerColumns.RING_ELAPSED_TIME, "Long");
		map.put(TimerColumns.DESCRIPTION, "varchar(200)");
		return map;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public String getTableName() {
		// Returns the database file name, not timer_table.
		return DB_NAME;
	}

	@Override
	public String[] getCreateStatements() {
		// Returns the bare table name rather than SQL statement text.
		return new String[] { TimerTableContract.TABLE_NAME };
	}
}

/*
 * Describes the strategy database for the DataManager layer: version 1, three tables named hot,
 * local and single with the same five columns, and the mapping from a cursor row to a
 * RaiderRecord.
 */
package com.sollatec.gamebox.raider.strategy;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollatec.gamebox.DataMgrr.CursorReader;
import com.sollatec.gamebox.DataMgrr.CursorRecord;
import com.sollatec.gamebox.DataMgrr.DbConstructor;

import java.util.HashMap;

public class RaiderDbSchema implements DbConstructor {
	@Override
	public int getVersion() {
		return 1;
	}

	public static final String DB_NAME = "radStor.db";

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_GAMENAME = "gamename";
	public static final String COLUMN_CID = "cid";
	public static final String COLUMN_COUNT = "count";
	public static final String COLUMN_TIME = "time";

	public static final String TYPE_HOT = "hot";
	public static final String TYPE_LOCAL = "local";
	public static final String TYPE_SINGLE = "single";

	@Override
	public CursorRecord readRow(String table, Cursor row) {
		RaiderRecord record = null;
		// A null cursor yields null rather than an empty record.
		if (row == null)
			return record;
		record = new RaiderRecord();
		// For a table name outside the three types the record comes back with its default field
		// values.
		if (table.equals(TYPE_HOT) || table.equals(TYPE_LOCAL) || table.equals(TYPE_SINGLE)) {
			record.cid = CursorReader.getIntValue(COLUMN_CID, row);
			record.gameName = CursorReader.getString(COLUMN_GAMENAME, row);
			record.count = CursorReader.getIntValue(COLUMN_COUNT, row);
			record.time = CursorReader.getString(COLUMN_TIME, row);
		}

		return record;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public HashMap<String, String> getFieldTypes(String table) {
		HashMap<String, String> typeMap = new HashMap<String, String>();
		if (table.equals(TYPE_HOT) || table.equals(TYPE_LOCAL) || table.equals(TYPE_SINGLE)) {
			// id is the only key; cid has no uniqueness constraint, so duplicate cids are kept out
			// only by the lookup in RaiderCache.insert.
			typeMap.put(COLUMN_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
			typeMap.put(COLUMN_CID, "INTEGER");
			typeMap.put(COLUMN_GAMENAME, "TEXT");
			typeMap.put(COLUMN_COUNT, "INTEGER");
			typeMap.put(COLUMN_TIME, "TEXT");
		}
		return typeMap;
	}

	@Override
	public String getTableName() {
		// Returns the database file name, not one of the table names.
		return DB_NAME;
	}

	@Override
	public String[] getCreateStatements() {
		// Returns the three type names, the same names that readRow and getFieldTypes recognise.
		return new String[] { TYPE_HOT, TYPE_LOCAL, TYPE_SINGLE };
	}

}

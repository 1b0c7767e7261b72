package com.sollatec.gamebox.DataMgrr;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * Describes a local database and creates a {@link CursorRecord} from each
 * row read from it.
 * 
 * @see CursorRecord
 */
public interface DbConstructor extends DataSpec {

	public String[] getCreateStatements();

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	/**
	 * @return the version of the database described here
	 */
	public int getVersion();

	/**
	 * According to the {@link Cursor} passed in this method, define what java
	 * Object (defined as a {@link CursorRecord} ) should be generated on this
	 * row.
	 * 
	 * @param from
	 *            The source table name
	 * @param cursor
	 *            The current row/record in Cursor to be read.
	 */
	public CursorRecord readRow(String from, Cursor cursor);

	/**
	 * When a request names several tables, readRow is called once per table name on the same
	 * cursor row, and each result is stored under that name.
	 */
	public String getTableName();

	/**
	 * Give the field types of the given table.
	 * 
	 * @param tableName
	 */
	public HashMap<String, String> getFieldTypes(String tableName);
}

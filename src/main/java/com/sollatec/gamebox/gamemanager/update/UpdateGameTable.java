/*
 * Describes the update-game database for the DbConstructor interface: a table with an
 * auto-increment integer id and a text pkg column, at schema version 1. readRow turns each row
 * into an UpdateGameRecord.
 */
package com.sollatec.gamebox.gamemanager.update;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollatec.gamebox.DataMgrr.CursorReader;
import com.sollatec.gamebox.DataMgrr.CursorRecord;
import com.sollatec.gamebox.DataMgrr.DbConstructor;

import java.util.HashMap;

public class UpdateGameTable implements DbConstructor{
	
	public static String dbName = "gameupdate.db" ;
	public static String tableName = "moregame" ;
	public static String idColumn = "id" ;
	public static String pkgColumn = "pkg" ;
	
	
	@Override
	public String getTableName() {
		return dbName;
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public String[] getCreateStatements() {
		return new String[]{tableName};
	}

	@Override
	public CursorRecord readRow(String tableName, Cursor cursor) {
		
		// Only the pkg column is read; the id and the tableName argument are ignored.
		UpdateGameRecord record = new UpdateGameRecord(CursorReader.getString(pkgColumn, cursor) );
		
		return record;
	}

	@Override
	public HashMap<String, String> getFieldTypes(String tableName) {
		HashMap<String, String> map = new HashMap<String, String>() ;
		// Any other table name gets an empty map.
		if( tableName.equals(UpdateGameTable.tableName) ){
			map.put(idColumn, "INTEGER PRIMARY KEY AUTOINCREMENT" );
			map.put(pkgColumn, "TEXT") ;
		}
		return map ;
	}
	
	/**
	 * Version 1 is the only schema version, so there are no migration steps.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}

/*
 * Owns one table whose name comes from FeedbackUris. onCreate creates it with an integer key and
 * four text columns. insertRow and buildQuery act on it only when given FEEDBACK_CODE. onUpgrade
 * drops and recreates it, discarding any rows.
 */
package com.sollatec.gamebox.setting.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;

import com.sollatec.gamebox.asyncquery.DatabaseTable;

import java.util.HashMap;

import android.support.annotation.NonNull;

public class FeedbackTable extends DatabaseTable {

	@SuppressWarnings("unused")
	private static final String TAG = FeedbackTable.class.getSimpleName();
	
	/**
	 * Identity mapping of the five allowed columns; once it is set on a builder,
	 * SQLiteQueryBuilder rejects any requested column that is not a key here.
	 */
	private static HashMap<String, String> projectionMap = new HashMap<String, String>();
	static {
		projectionMap.put(BaseColumns._ID, BaseColumns._ID);
		projectionMap.put(FeedbackUris.COLUMN_A, FeedbackUris.COLUMN_A);
		projectionMap.put(FeedbackUris.COLUMN_B, FeedbackUris.COLUMN_B);
		projectionMap.put(FeedbackUris.COLUMN_C, FeedbackUris.COLUMN_C);
		projectionMap.put(FeedbackUris.COLUMN_D, FeedbackUris.COLUMN_D);
	}
	
	@Override
	public int getVersion() {
		return 0x4439;
	}

	@Override
	public long insertRow(@NonNull SQLiteDatabase db, int tag, ContentValues values) {
		// Any tag other than FEEDBACK_CODE inserts nothing and returns 0; for the matching tag,
		// db.insert returns the new row id or -1 on failure.
		switch (tag) {
		case FeedbackUris.FEEDBACK_CODE:
			return db.insert(FeedbackUris.FEEDBACK_TABLE, null, values);
		}
		
		return 0;
	}

	@Override
	public @NonNull SQLiteQueryBuilder buildQuery(int tag, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		
		// For an unknown tag the builder comes back with no table and no projection map set.
		switch (tag) {
		case FeedbackUris.FEEDBACK_CODE:
			builder.setTables(FeedbackUris.FEEDBACK_TABLE);
			builder.setProjectionMap(projectionMap);
			break;
		}
		
		return builder;
	}

	@Override
	public void onCreate(@NonNull SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " 
		   		+ FeedbackUris.FEEDBACK_TABLE 
		   		+ " (" 
		   		+ BaseColumns._ID + " INTEGER PRIMARY KEY," 
		   		+ FeedbackUris.COLUMN_A + " TEXT,"
		   		+ FeedbackUris.COLUMN_B + " TEXT,"
		   		+ FeedbackUris.COLUMN_C + " TEXT,"
		   		+ FeedbackUris.COLUMN_D + " TEXT" 
		   		+ ");");
	}

	@Override
	public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drop comes first so that a schema change takes effect; onCreate's IF NOT EXISTS
		// would otherwise keep the old table.
		db.execSQL("DROP TABLE IF EXISTS " + FeedbackUris.FEEDBACK_TABLE);
		onCreate(db);
	}
	
}

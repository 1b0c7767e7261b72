/*
 * Describes the download-progress table to the app's DatabaseTable layer: a schema version, an
 * insert routine and a query builder, all keyed on DownloadTable.TABLE_ID as the URI code.
 * onCreate issues the CREATE TABLE statement, and onUpgrade drops and recreates the table. Each
 * row holds the per-thread byte counts, the total downloaded bytes and a state for one URL.
 */
package com.sollatec.gamebox.download;

import android.support.annotation.NonNull;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.sollatec.gamebox.asyncquery.DatabaseTable;

import java.util.HashMap;

public class DownloadProvider extends DatabaseTable {
	private static final String TAG = DownloadProvider.class.getSimpleName();
	
	/**
	 * Identity map covering every column name that DownloadTable defines.
	 */
	private static HashMap<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {
        PROJECTION_MAP.put(DownloadTable.COLUMN_ID, DownloadTable.COLUMN_ID);
        PROJECTION_MAP.put(DownloadTable.COLUMN_URL, DownloadTable.COLUMN_URL);
        PROJECTION_MAP.put(DownloadTable.COLUMN_FILE, DownloadTable.COLUMN_FILE);
        PROJECTION_MAP.put(DownloadTable.COLUMN_THREAD_1, DownloadTable.COLUMN_THREAD_1);
        PROJECTION_MAP.put(DownloadTable.COLUMN_THREAD_2, DownloadTable.COLUMN_THREAD_2);
        PROJECTION_MAP.put(DownloadTable.COLUMN_THREAD_3, DownloadTable.COLUMN_THREAD_3);
        PROJECTION_MAP.put(DownloadTable.COLUMN_DOWNLOADED, DownloadTable.COLUMN_DOWNLOADED);
        PROJECTION_MAP.put(DownloadTable.COLUMN_STATE, DownloadTable.COLUMN_STATE);
    }
    
    @Override
	public int getVersion() {
		// Schema version reported to DatabaseTable. As onUpgrade below shows, an upgrade recreates
		// the table empty.
		return 16441;
	}
    
    @Override
    public long insertRow(@NonNull SQLiteDatabase db, int uriCode, ContentValues values) {
        long row = 0;
        // Any URI code other than TABLE_ID inserts nothing and returns 0. SQLiteDatabase.insert
        // itself returns -1 on failure.
        switch (uriCode) {
            case DownloadTable.TABLE_ID:
                row = db.insert(DownloadTable.TABLE_NAME, null, values);
                break;
            default:
                break;
        }
        return row;
    }
    
    @Override
    @NonNull
    public SQLiteQueryBuilder buildQuery(int uriCode, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // An unknown code returns a builder with no table set.
        switch (uriCode) {
            case DownloadTable.TABLE_ID:
                qb.setTables(DownloadTable.TABLE_NAME);
                break;
            default:
                break;
        }
        return qb;
    }
    
    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        // Columns are created in a different order from their declaration in DownloadTable.
        // Readers select them by name, so the order has no effect. The primary key is the only
        // constraint, so nothing in the schema prevents two rows for one URL.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(DownloadTable.TABLE_NAME);
        sb.append(" (");
        sb.append(DownloadTable.COLUMN_ID);
        sb.append(" INTEGER PRIMARY KEY,");
        
        sb.append(DownloadTable.COLUMN_URL);
        sb.append(" varchar(100),");
        
        sb.append(DownloadTable.COLUMN_DOWNLOADED);
        sb.append(" INTEGER, ");
        
        sb.append(DownloadTable.COLUMN_THREAD_1);
        sb.append(" INTEGER, ");
        
        sb.append(DownloadTable.COLUMN_THREAD_2);
        sb.append(" INTEGER, ");
        
        sb.append(DownloadTable.COLUMN_FILE);
        sb.append(" INTEGER, ");
        
        sb.append(DownloadTable.COLUMN_THREAD_3);
        sb.append(" INTEGER, ");
        
        sb.append(DownloadTable.COLUMN_STATE);
        sb.append(" INTEGER );");
        
        String sql = sb.toString();
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldV, int newV) {
        // Discards all saved rows. A leftover .tmp file then has no row, restoreProgress leaves
        // the thread map empty, and runDownload restarts that file from byte 0.
        db.execSQL("DROP TABLE IF EXISTS " + DownloadTable.TABLE_NAME);
        onCreate(db);
    }
}

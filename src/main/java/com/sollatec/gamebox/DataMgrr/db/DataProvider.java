/*
 * Wraps one DatabaseHelper behind ContentProvider methods, keeping one shared instance per schema
 * name in a static map. query reads from tableName, which setConfig or setTableName must supply
 * first, while updateRows, deleteRows and insertRow take the table as an argument. The query, row
 * and SQL methods are synchronized on the instance, as is closeDatabases, so none of them overlap.
 * The deprecated delete, insert and update overrides do nothing and return 0 or null.
 */
package com.sollatec.gamebox.DataMgrr.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.DataMgrr.DbConstructor;

import java.util.HashMap;

/**
 * 内部存储介质，根据请求的Id获取磁盘中的数据
 *
 */
public class DataProvider extends ContentProvider {

    /**
     * Keyed by schema.getTableName(), which DatabaseHelper also uses as the database name, so each
     * database gets one provider.
     */
    static HashMap<String, DataProvider> providers = new HashMap<String, DataProvider>();

    /**
     * 数据库操作
     */
    DatabaseHelper helper = null;

    DataRequest config = null;

    /**
     * Table that query reads; null until setConfig or setTableName sets it.
     */
    String tableName = null;

    String dbName = null;

    private DataProvider(Context ctx, DbConstructor schema) {
        this.helper = new DatabaseHelper(ctx, schema);
    }

    /**
     * Static synchronization stops two threads from each creating a provider for the same key; ctx
     * and schema are used only when the key is new, and later calls get the existing provider.
     */
    public static synchronized DataProvider getInstance(Context ctx,
            DbConstructor schema) {
        DataProvider cp = providers.get(schema.getTableName());
        if (cp == null) {
            cp = new DataProvider(ctx, schema);
            providers.put(schema.getTableName(), cp);
        }
        return cp;
    }

    @Deprecated
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {  
        return null;
    }

    @Deprecated
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {  
        return false;
    }

    /**
     * tableName must be set first; projection, selection, arguments and sortOrder pass straight to
     * SQLiteDatabase.query.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {

        Cursor cursor = null;

        SQLiteDatabase db = null;
        db = this.helper.getReadableDatabase();
        cursor = db.query(tableName, projection, selection, selectionArgs,
                null,   // no grouping
                null,   // no filtering by row groups
                sortOrder);
        // Fills the cursor's window while the lock is held, so that closeDatabases on another
        // thread (or a DataManager's finalizer) can't close the pool before the rows are read.
        cursor.getCount();
        return cursor;
    }

    @Deprecated
    @Override
    public synchronized int update(Uri uri, ContentValues values,
            String selection, String[] selectionArgs) {
        return 0;
    }

    public synchronized int updateRows(String table, ContentValues values,
            String whereClause, String[] whereArgs) {

        return helper.getWritableDatabase().update(table, values, whereClause,
                whereArgs);
    }

    public synchronized int deleteRows(String table, String whereClause,
            String[] whereArgs) {

        return helper.getWritableDatabase().delete(table, whereClause,
                whereArgs);
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, or -1 when the insert fails.
     */
    public synchronized long insertRow(String tableName, ContentValues values) {

        return helper.getWritableDatabase().insert(tableName, null, values);
    }

    /**
     * Uses the writable database; getCount fills the cursor under the lock, as in query.
     */
    public synchronized Cursor rawQuery(String sql, String[] selectionArgs) {
        Cursor cursor = helper.getWritableDatabase().rawQuery(sql, selectionArgs);
        cursor.getCount();
        return cursor;
    }

    /**
     * Being synchronized, it waits for any running query or write on this provider to finish
     * before closing.
     */
    public synchronized void closeDatabases() {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != null) {
            db.close();
        }

        db = helper.getReadableDatabase();
        if (db != null) {
            db.close();
        }
    }

    /**
     * Takes only the first table of the request: tables {"tbl1","tbl2"} give tableName "tbl1". A
     * null request or an empty table list leaves tableName unchanged.
     */
    public void setConfig(DataRequest config) {
        if (config != null && config.getTables() != null
                && config.getTables().length>0)
            this.tableName = config.getTables()[0];
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Returns nothing, so it suits statements without results; objects bind to the ? placeholders
     * in order.
     */
    public synchronized void execSql(String sql, Object[] objects) {  
        this.helper.getWritableDatabase().execSQL(sql, objects);
    }
}

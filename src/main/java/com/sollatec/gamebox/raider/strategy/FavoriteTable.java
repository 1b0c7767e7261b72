/*
 * Describes the favorites database for the DataMgrr layer: one table, detail, with an
 * auto-increment id and text columns for title, priority, game name, url and package name, and
 * readRow turns a cursor row into a FavoriteItem. Priority is stored as TEXT, so numeric ordering
 * happens in FavoriteComparator rather than in SQL.
 */
package com.sollatec.gamebox.raider.strategy;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollatec.gamebox.DataMgrr.CursorReader;
import com.sollatec.gamebox.DataMgrr.CursorRecord;
import com.sollatec.gamebox.DataMgrr.DbConstructor;

import java.util.HashMap;

/**
 * 收藏表
 *
 */
public class FavoriteTable  implements DbConstructor {
    /**
     * 收藏数据库名称
     */
	public static final String DB_NAME = "radfav.db";
    public static final String TABLE_DETAIL = "detail";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_PRI = "pri";
    public static final String COLUMN_GAMENAME = "gamename";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_PACKAGENAME = "packagename";

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public CursorRecord readRow(String table, Cursor cursor) {
        // A null cursor yields null; a table other than detail yields a FavoriteItem whose fields
        // are all null.
        FavoriteItem item = null;
        if(null == cursor){
            return  item;
        }
        item = new FavoriteItem();
        if(table.equals(TABLE_DETAIL)){
            item.title = CursorReader.getString(COLUMN_TITLE, cursor);
            item.priority=CursorReader.getString(COLUMN_PRI, cursor);
            item.gameName = CursorReader.getString(COLUMN_GAMENAME, cursor);
            item.url = CursorReader.getString(COLUMN_URL, cursor);
            item.packageName = CursorReader.getString(COLUMN_PACKAGENAME, cursor);
        }
        return item;
    }

    /**
     * Unknown table names get an empty map.
     */
    @Override
    public HashMap<String, String> getFieldTypes(String tableName) {
        final HashMap<String, String> map = new HashMap<>();
        if(tableName.equals(TABLE_DETAIL)){
            // The id fixes insertion order for FavoriteManager's newest-first queries and is never
            // read into FavoriteItem.
            map.put(COLUMN_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");// 自动增长
            map.put(COLUMN_TITLE, "TEXT");
            map.put(COLUMN_PRI, "TEXT");
            map.put(COLUMN_GAMENAME, "TEXT");
            map.put(COLUMN_URL, "TEXT");
            map.put(COLUMN_PACKAGENAME, "TEXT");
        }
        return map;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns DB_NAME, the same name FavoriteManager sets as the database name on its requests.
     */
    @Override
    public String getTableName() {
        return DB_NAME;
    }

    @Override
    public String[] getCreateStatements() {
        return new String[]{TABLE_DETAIL};
    }
}

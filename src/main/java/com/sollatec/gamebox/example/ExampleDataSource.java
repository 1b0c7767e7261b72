/*
 * Example schema and network source: it names one database with four tables, gives each table's
 * column types for DatabaseHelper, maps cursor rows to record objects, and parses network replies
 * as JSON maps. Table3 and table4 share one record class and one id column name.
 */
package com.sollatec.gamebox.example;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollatec.gamebox.DataMgrr.CursorRecord;
import com.sollatec.gamebox.DataMgrr.DbConstructor;
import com.sollatec.gamebox.DataMgrr.NetConstructor;
import com.sollatec.gamebox.util.JsonParser;

import java.util.HashMap;

public class ExampleDataSource implements DbConstructor, NetConstructor {

    public static final String TABLE1_NAME = "table1";
    public static final String TABLE2_NAME = "table2";
    public static final String TABLE3_NAME = "table3";
    public static final String TABLE4_NAME = "table4";

    /**
     * Appended to getBaseUrl; set it before the URL is built, or the text null is appended.
     */
    String deviceId = null;

    @Override
    public int getVersion() {
        // Raising this makes SQLiteOpenHelper call onUpgrade, which here does nothing, so existing
        // tables stay as they are.
        return 1;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public String getTableName() {
        // Used by DatabaseHelper as the database name and by DataProvider as its map key, so it is
        // a file path, not a table.
        return "/sdcard/test/example.db";
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String getBaseUrl() {
        return "http://host/server/xxx_Action;net[http://xxx.xxx/xxx?dev="
                + deviceId;
    }

    /**
     * An unknown table name gives an empty map.
     */
    @Override
    public HashMap<String, String> getFieldTypes(String tableName) {
        HashMap<String, String> fields = new HashMap<String, String>();
        if (tableName.equals(TABLE1_NAME)) {
            fields.put("col1", "INTEGER PRIMARY KEY AUTOINCREMENT");
            fields.put("col2", "TEXT");
        } else if (tableName.equals(TABLE2_NAME)) {
            fields.put("colx", "INTEGER PRIMARY KEY AUTOINCREMENT");
            fields.put("colm", "TEXT");
        } else if (tableName.equals(TABLE3_NAME)) {
            fields.put("col_x", "INTEGER PRIMARY KEY AUTOINCREMENT");
            fields.put("col_m", "TEXT");
        }  else if (tableName.equals(TABLE4_NAME)) {
            fields.put("col_x", "INTEGER PRIMARY KEY AUTOINCREMENT");
            fields.put("col_2", "TEXT");
        }
        return fields;
    }

    @Override
    public String[] getCreateStatements() {

        return new String[] { TABLE1_NAME, TABLE2_NAME, TABLE3_NAME, TABLE4_NAME };
    }

    @Override
    public CursorRecord readRow(String tableName, Cursor cursor) {
        CursorRecord record = null;

        if (tableName.equals(TABLE1_NAME)) {
            Table1Record r = new Table1Record();
            record = r;
            int index = cursor.getColumnIndex("col1");
            r.id = cursor.getInt(index);

        } else if (tableName.equals(TABLE2_NAME)) {

            Table2Record r = new Table2Record();
            record = r;
            int index = cursor.getColumnIndex("colx");
            r.id = cursor.getInt(index);
        } else if (tableName.equals(TABLE3_NAME) || tableName.equals(TABLE4_NAME) ) {

            Table3Record r = new Table3Record();
            record = r;
            int index = cursor.getColumnIndex("col_x");
            r.id = cursor.getInt(index);
        }

        return record;
    }

    @Override
    public Object requestData(int id, String jsonStr) {
        return JsonParser
                .parseStringMap(jsonStr);
    }

    @Override
    public void close() {
    }
}

/*
 * Opens the database whose name and version come from a DbConstructor, creates each listed table
 * from the schema's column map when the database is first created, and leaves upgrades to the
 * schema.
 */
package com.sollatec.gamebox.DataMgrr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sollatec.gamebox.DataMgrr.DbConstructor;

import java.util.HashMap;

/**
 * 数据库操作类
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    DbConstructor schema;

    public DatabaseHelper(Context context, DbConstructor schema) {
        super(context, schema.getTableName(), null,
                schema.getVersion());
        this.schema = schema;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getCreateStatements supplies table names, not SQL: table1 with col1 INTEGER PRIMARY KEY
        // AUTOINCREMENT and col2 TEXT becomes CREATE TABLE IF NOT EXISTS table1 (col1 INTEGER
        // PRIMARY KEY AUTOINCREMENT,col2 TEXT ), with columns in HashMap order.
        for (String tableName : schema.getCreateStatements()) {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                    .append(" (");

            HashMap<String, String> fields = schema.getFieldTypes(tableName);
            for (String name : fields.keySet()) {
                sb.append(name).append(" ").append(fields.get(name))
                        .append(",");
            }
            // Drops the comma after the last column.
            sb.deleteCharAt(sb.length() - 1);
            sb.append(" )");
            String sql = sb.toString();
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        schema.onUpgrade(db, oldVersion, newVersion);
    }

}

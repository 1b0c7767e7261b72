/*
 * Describes the local games database to the data manager: its version, the columns of its two
 * tables, how a row becomes an AppEntry and how older versions are upgraded. Both tables have the
 * same five columns. readRow rebuilds each entry from its package name through PackageManager, so
 * rows for removed apps come back marked invalid.
 */
package com.sollatec.gamebox.main.module.localgames;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollatec.gamebox.DataMgrr.CursorReader;
import com.sollatec.gamebox.DataMgrr.CursorRecord;
import com.sollatec.gamebox.DataMgrr.DbConstructor;

import java.util.HashMap;

public class LocalGamesDbHelper implements DbConstructor{

    public static String DB_NAME = "localgames.db";

    public static String TABLE_LOCAL_GAMES = "lgs";

    public static String TABLE_DOWNLOADED_GAMES = "dgs";

    public static String COL_ID = "id";

    public static String COL_PACKAGE = "pkg";

    public static String COL_NAME = "name";

    public static String COL_POS = "pos";

    public static String COL_PLAYMARK = "playmark";

    @Override
    public int getVersion() {

        // Raising this value makes onUpgrade run with the old number, so it needs a matching case
        // there.
        return 4;
    }

    @Override
    public CursorRecord readRow(String table, Cursor c) {

        // The stored name then replaces the PackageManager label. position is set directly, with
        // -1 as the default, so positionSet stays false.
        AppEntry entry = new AppEntry(CursorReader.getString(COL_PACKAGE, c));
        entry.parseHistory(CursorReader.getString(COL_PLAYMARK, c));
        entry.label = CursorReader.getString(COL_NAME, c);
        entry.position = CursorReader.getIntOrDefault(COL_POS, c, -1);
        return entry;
    }

    @Override
    public HashMap<String, String> getFieldTypes(String table) {

        HashMap<String,String> types = new HashMap<String,String>();
        // Column order in a CREATE statement follows HashMap iteration, which has no set order; an
        // unknown table name gives an empty map.
        if (table.equals(TABLE_LOCAL_GAMES)){
            types.put(COL_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
            types.put(COL_PACKAGE, "TEXT");
            types.put(COL_NAME, "TEXT");
            types.put(COL_POS, "INTEGER");
            types.put(COL_PLAYMARK, "TEXT");
        }else if (table.equals(TABLE_DOWNLOADED_GAMES)){
            types.put(COL_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
            types.put(COL_PACKAGE, "TEXT");
            types.put(COL_NAME, "TEXT");
            types.put(COL_POS, "INTEGER");
            types.put(COL_PLAYMARK, "TEXT");
        }
        return types;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StringBuilder builder;
        // Cases fall through so every step after the old version is applied
        switch (oldVersion){
            // Example from version 2: lgs gains playmark, then case 3 adds it to dgs. From version
            // 1, dgs is created with playmark taken from getFieldTypes and lgs gains the column.
            // From version 3 only dgs is altered.
            case 1:
                builder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
                builder.append(TABLE_DOWNLOADED_GAMES).append(" (");
                HashMap<String, String> types = getFieldTypes(TABLE_DOWNLOADED_GAMES);
                for (String col : types.keySet()) {
                    builder.append(col).append(" ").append(types.get(col)).append(",");
                }
                // Removes the trailing comma before closing the column list.
                builder.deleteCharAt(builder.length() - 1).append(" )");
                db.execSQL(builder.toString());
            case 2:
                builder = new StringBuilder("ALTER TABLE "+TABLE_LOCAL_GAMES+
                        " ADD COLUMN "+COL_PLAYMARK+" TEXT");
                db.execSQL(builder.toString());
            case 3:
                // A table created in case 1 already has this column.
                if (oldVersion != 1) {
                    builder = new StringBuilder("ALTER TABLE "+TABLE_DOWNLOADED_GAMES+
                            " ADD COLUMN "+COL_PLAYMARK+" TEXT");
                    db.execSQL(builder.toString());
                }
                break;
            default:
        }
    }

    @Override
    public String getTableName() {
        // Returns the database file name, not a table name.
        return DB_NAME;
    }

    @Override
    public String[] getCreateStatements() {
        // Returns the two table names, not SQL; their columns come from getFieldTypes.
        String[] statement = new String[2];
        statement[0] = TABLE_LOCAL_GAMES;
        statement[1] = TABLE_DOWNLOADED_GAMES;
        return statement;
    }

}

/*
 * Describes the downinfo.db table of per-apk download records through the DbConstructor hooks:
 * database name, table list, column types, version and row mapping. readRow turns one cursor row
 * into an ApkInfo. It expands the stored URL field into DownUrl entries and fills the progress
 * state from the size, finish-code and time columns. onUpgrade does nothing, so the schema stays
 * at version 1.
 */
package com.sollatec.gamebox.downloadcenter.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sollatec.gamebox.DataMgrr.CursorRecord;
import com.sollatec.gamebox.DataMgrr.CursorReader;
import com.sollatec.gamebox.DataMgrr.DbConstructor;
import com.sollatec.gamebox.downloadcenter.api.DownloadConstants;

import java.util.ArrayList;
import java.util.HashMap;

public class DownInfoTable implements DbConstructor {


    public static final String DB_NAME = "downinfo.db";
    public static final String TABLE_NAME = "filedowninfo";
    public static final String COLUMN_APK_ID = "apkid";                  //appid
    public static final String COLUMN_PKG_NAME = "pkgname";                 //包名
    public static final String COLUMN_APP_NAME = "appname";                 //应用名字
    public static final String COLUMN_VERSION = "version";
    public static final String COLUMN_FILE_SIZE = "filesize";
    public static final String COLUMN_IS_FINISH = "isfinish";               //是否下载成功
    public static final String COLUMN_DOWN_URL = "downurl";
    public static final String COLUMN_REFER = "refer";
    public static final String COLUMN_ICON_PATH = "iconpath";
    public static final String COLUMN_DOWN_TIME = "downtime";
    private static final int DB_VERSION = 1;

    /**
     * Returns the database file name, not TABLE_NAME.
     */
    @Override
    public String getTableName() {
        return DB_NAME;
    }

    @Override
    public String[] getCreateStatements() {
        // The single entry is the table name rather than SQL text.
        String[] statements = new String[1];
        statements[0] = TABLE_NAME;
        return statements;
    }

    @Override
    public HashMap<String, String> getFieldTypes(String statement) {
        HashMap<String, String> fieldTypes = new HashMap<String, String>();

        // apkid is the primary key, so the table holds at most one row per apk.
        fieldTypes.put(COLUMN_APK_ID, "INTEGER primary key");
        fieldTypes.put(COLUMN_PKG_NAME, "varchar(50)");
        fieldTypes.put(COLUMN_APP_NAME, "varchar(50)");
        fieldTypes.put(COLUMN_VERSION, "varchar(50)");
        fieldTypes.put(COLUMN_FILE_SIZE, "verchar(20)");
        fieldTypes.put(COLUMN_IS_FINISH, "INTEGER");

        fieldTypes.put(COLUMN_DOWN_URL, "varchar(100)");
        fieldTypes.put(COLUMN_REFER, "varchar(100)");
        fieldTypes.put(COLUMN_ICON_PATH, "varchar(50)");

        fieldTypes.put(COLUMN_DOWN_TIME, "BIGINT");
        return fieldTypes;
    }

    @Override
    public int getVersion() {
        return DB_VERSION;
    }

    @Override
    public CursorRecord readRow(String statement, Cursor c) {
        ApkInfo info = new ApkInfo();
        info.apkId = CursorReader.getIntValue(COLUMN_APK_ID, c);
        info.pkgName = CursorReader.getStringOrDefault(COLUMN_PKG_NAME, c, "");
        info.appName = CursorReader.getStringOrDefault(COLUMN_APP_NAME, c, "");
        info.versionName = CursorReader.getStringOrDefault(COLUMN_VERSION, c, "");
        info.iconPath = CursorReader.getStringOrDefault(COLUMN_ICON_PATH, c, "");
        
        String downUrl = CursorReader.getStringOrDefault(COLUMN_DOWN_URL, c, "");
        String refer = CursorReader.getStringOrDefault(COLUMN_REFER, c, "");
        // Several URLs are packed into one column with "&&" between them, e.g. "a&&b" gives two
        // DownUrl entries. An empty column gives one entry with an empty URL, because "".split
        // returns a single empty string.
        String[] items = downUrl.split("&&");
        refer.split("&&");
        info.downloadUrls = new ArrayList<DownUrl>();
        for (int i = 0; items != null && i < items.length; ++i) {
            DownUrl url = new DownUrl();
            url.downUrl = items[i];
            // Each entry gets the same fixed referer that DownUrl(String) sets, not the value from
            // the refer column.
            url.referer = "http://www.download-referer.example";
            info.downloadUrls.add(url);
        }

        info.state.lastUpdateTime = CursorReader.getLongOrDefault(COLUMN_DOWN_TIME, c, 0l);

        // The size is stored as text. An empty value means 0, and non-numeric text makes
        // Long.parseLong throw NumberFormatException.
        String downloadSize = CursorReader.getStringOrDefault(COLUMN_FILE_SIZE, c, "");
        long length = 0;
        if (!TextUtils.isEmpty(downloadSize)) {
            length = Long.parseLong(downloadSize);
        }
        info.state.totalSize = length;
        int isFinish = CursorReader.getIntValue(COLUMN_IS_FINISH, c);

        // The stored finish code is mapped to an AppStatus through DownloadConstants and goes into
        // state.state; status keeps its default.
        info.state.state = DownloadConstants.statusFromCode(isFinish);
        return info;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}

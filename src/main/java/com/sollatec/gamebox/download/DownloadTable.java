/*
 * Names the download table and its columns. The table name is an underscore plus TABLE_ID in hex,
 * and TABLE_ID is also the URI code that DownloadProvider switches on.
 */
package com.sollatec.gamebox.download;

import com.sollatec.gamebox.asyncquery.TableColumns;

public interface DownloadTable extends TableColumns {
    // download database
    public static final int TABLE_ID = 16442;
    public static final String TABLE_NAME = "_" + Integer.toHexString(TABLE_ID);

    // Columns
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_FILE = "a";
    public static final String COLUMN_URL = /* url */"b";
    /**
     * Bytes downloaded by worker threads 1, 2 and 3, each counted from the start of that thread's
     * range.
     */
    public static final String COLUMN_THREAD_1 = "c";
    public static final String COLUMN_THREAD_2 = "d";
    public static final String COLUMN_THREAD_3 = "e";
    public static final String COLUMN_DOWNLOADED = /* 已下载的文件大小 */"f";
    public static final String COLUMN_STATE = /* 下载状态 */"h";

}

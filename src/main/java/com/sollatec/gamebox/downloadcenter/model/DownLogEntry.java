/*
 * Per-thread download progress for one apk, turned into ContentValues keyed by DownLogTable
 * columns. The id field is not included in those values.
 */
package com.sollatec.gamebox.downloadcenter.model;

import android.content.ContentValues;

import com.sollatec.gamebox.DataMgrr.CursorRecord;

import java.io.Serializable;

public class DownLogEntry implements CursorRecord, Serializable {
    public int id;
    public int apkId;
    public int threadId;
    public long downLength;

    public ContentValues toContentValues() {
        ContentValues vals = new ContentValues();
        vals.put(DownLogTable.COLUMN_APK_ID, apkId);
        vals.put(DownLogTable.COLUMN_THREAD_ID, threadId);
        vals.put(DownLogTable.COLUMN_DOWN_LENGTH, downLength);

        return vals;
    }
}

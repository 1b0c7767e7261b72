/*
 * Abstract contract for one SQLite table: subclasses create and upgrade its schema, report its
 * version, insert rows and build a non-null SQLiteQueryBuilder for an int key. context stays null
 * until setContext is called.
 */
package com.sollatec.gamebox.asyncquery;

import android.support.annotation.NonNull;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

public abstract class DatabaseTable {

    protected Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract long insertRow(SQLiteDatabase db, int key, ContentValues values);

    public abstract int getVersion();

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public
    @NonNull
    abstract SQLiteQueryBuilder buildQuery(int key, String[] columns, String selection, String[] selectionArgs, String sortOrder);
}

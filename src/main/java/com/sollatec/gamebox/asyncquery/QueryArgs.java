/*
 * Mutable holder placed in a Message's obj by the start methods. The worker reads the inputs,
 * stores the provider's return value in result, and sends the same object back to replyHandler.
 */
package com.sollatec.gamebox.asyncquery;

import android.support.annotation.Nullable;
import android.content.ContentValues;
import android.os.Handler;

public final class QueryArgs {

    public Handler replyHandler;

    public String tableName;

    public String[] projection;

    public String selection;

    public String[] selectionArgs;

    public String sortOrder;

    public ContentValues values;

    public Object cookie;

    public int token;

    @Nullable
    public Object result;

    public StringBuilder sql;

    protected QueryArgs() {
    }
}

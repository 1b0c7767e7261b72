package com.sollatec.gamebox.asyncquery;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.sollatec.gamebox.main.MainProvider;

import java.lang.ref.WeakReference;

/**
 * A helper class to help make handling asynchronous {@link MainProvider} operations easier.
 * The operations run on a shared worker thread and their results are delivered back to this
 * handler. A subclass should override any of the following methods to receive the results
 * of insert, update, delete, or query : <p/>
 * <pre>
 *      onInsertComplete()
 *      onUpdateComplete()
 *      onDeleteComplete()
 *      onQueryComplete()
 * </pre>
 * Subclasses need to be sure and implement a constructor.
 */
public abstract class BaseAsyncQueryHandler extends Handler {

    static final int EVENT_ARG_QUERY = 1;

    static final int EVENT_ARG_INSERT = 2;

    static final int EVENT_ARG_UPDATE = 3;

    static final int EVENT_ARG_DELETE = 4;

    static final int EVENT_ARG_QUERY_SQL = 5;

    static final String TAG = BaseAsyncQueryHandler.class.getSimpleName();

    @Nullable
    private static Looper sharedLooper = null;

    @NonNull
    final WeakReference<MainProvider> providerRef;

    private Handler workerHandler;

    public BaseAsyncQueryHandler(MainProvider provider) {
        super();
        providerRef = new WeakReference<MainProvider>(provider);
        synchronized (BaseAsyncQueryHandler.class) {
            if (sharedLooper == null) {
                HandlerThread thread = new HandlerThread("BaseAsyncQueryWorker");
                thread.start();
                sharedLooper = thread.getLooper();
            }
        }
        workerHandler = createHandler(sharedLooper);
    }

    protected
    @NonNull
    Handler createHandler(@NonNull Looper looper) {
        return new QueryWorker(this, looper);
    }

    /**
     * Cancel the pending operations started with the given argument.
     *
     * @param argument : the argument passed to one of the start methods
     */
    public final void cancelOperation(int argument) {
        workerHandler.removeMessages(argument);
    }

    /**
     * Begin an asynchronous insert operation.
     * The result will be passed to {@link BaseAsyncQueryHandler#onInsertComplete(int, Object, long)}
     *
     * @param token the token passed to the provider's insert
     * @param argument : the argument of this insertion operation, passed back to onInsertComplete
     * @param cookie : the cookie object that's passed back as the same object to onInsertComplete
     * @param values : the ContentValues to insert.
     */
    public final void startInsert(int token, int argument, Object cookie, ContentValues values) {
        Message message = workerHandler.obtainMessage(argument);
        message.arg1 = EVENT_ARG_INSERT;
        QueryArgs queryArgs = new QueryArgs();
        queryArgs.replyHandler = this;
        queryArgs.token = token;
        queryArgs.cookie = cookie;
        queryArgs.values = values;
        message.obj = queryArgs;
        workerHandler.sendMessage(message);
    }

    public void startQuerySql(
            int token, int argument, Object cookie, StringBuilder sql,
            String[] selectionArgs
    ) {
        Message message = workerHandler.obtainMessage(argument);
        message.arg1 = EVENT_ARG_QUERY_SQL;
        QueryArgs queryArgs = new QueryArgs();
        queryArgs.replyHandler = this;
        queryArgs.token = token;
        queryArgs.sql = sql;
        queryArgs.selectionArgs = selectionArgs;
        queryArgs.cookie = cookie;
        message.obj = queryArgs;
        workerHandler.sendMessage(message);
    }

    /**
     * Begin an asynchronous query with the given argument.
     * When the query is completed, the result method
     * {@link BaseAsyncQueryHandler#onQueryComplete(int, Object, Cursor)} will be called.
     *
     * @param token : the token passed to the provider's query
     * @param argument : the argument of this query operation, passed back to onQueryComplete
     * @param cookie : the cookie object that's passed back as the same object to onQueryComplete
     * @param projection : a list of which columns to return
     * @param selection : a filter declaring which rows to return, formatted as an SQL WHERE clause
     *                  (excluding the WHERE itself).
     * @param selectionArgs : the values for the ?s in selection
     * @param sortOrder : sort order
     */
    public void startQuery(
            int token, int argument, Object cookie, String[] projection, String selection,
            String[] selectionArgs, String sortOrder
    ) {
        Message message = workerHandler.obtainMessage(argument);
        message.arg1 = EVENT_ARG_QUERY;
        QueryArgs queryArgs = new QueryArgs();
        queryArgs.replyHandler = this;
        queryArgs.token = token;
        queryArgs.projection = projection;
        queryArgs.selection = selection;
        queryArgs.selectionArgs = selectionArgs;
        queryArgs.sortOrder = sortOrder;
        queryArgs.cookie = cookie;
        message.obj = queryArgs;
        workerHandler.sendMessage(message);
    }

    /**
     * Called when an asynchronous query is completed.
     *
     * @param argument the argument passed to startQuery or startQuerySql.
     * @param cookie the cookie object passed to startQuery or startQuerySql
     * @param cursor the cursor object returned by the provider.
     *               Will be null if the query resulted in an exception.
     */
    protected void onQueryComplete(int argument, Object cookie, Cursor cursor) {
    }

    /**
     * Begin an asynchronous update with the given argument.
     * When the update is completed, {@link BaseAsyncQueryHandler#onUpdateComplete(int, Object, int)}
     * will be called with the provided argument.
     *
     * @param tableName : the name of table
     * @param argument : the argument of this update operation.
     * @param cookie : the cookie object that's passed back as the same object to onUpdateComplete
     * @param values : the new column names and values.
     * @param whereClause : the optional WHERE clause to append when updating
     * @param selectionArgs : the values for the tags optionally included in the WHERE clause
     */
    public final void startUpdate(
            String tableName, int argument, Object cookie, ContentValues values,
            String whereClause, String[] selectionArgs
    ) {
        Message message = workerHandler.obtainMessage(argument);
        message.arg1 = EVENT_ARG_UPDATE;
        QueryArgs queryArgs = new QueryArgs();
        queryArgs.replyHandler = this;
        queryArgs.tableName = tableName;
        queryArgs.cookie = cookie;
        queryArgs.values = values;
        queryArgs.selection = whereClause;
        queryArgs.selectionArgs = selectionArgs;
        message.obj = queryArgs;
        workerHandler.sendMessage(message);
    }

    /**
     * Begin an asynchronous delete with the given argument.
     * When delete completed, {@link BaseAsyncQueryHandler#onDeleteComplete(int, Object, int)}
     * will called with the provided argument
     *
     * @param tableName : the name of table
     * @param argument : the argument of this delete operation.
     * @param cookie : the cookie object that's passed back as the same object to onDeleteComplete
     * @param whereClause : the optional WHERE cluase to append when deleting
     * @param selectionArgs : the values for the tags optionally included in the SQL where clause
     */
    public final void startDelete(
            String tableName, int argument, Object cookie, String whereClause,
            String[] selectionArgs
    ) {
        Message message = workerHandler.obtainMessage(argument);
        message.arg1 = EVENT_ARG_DELETE;
        QueryArgs queryArgs = new QueryArgs();
        queryArgs.replyHandler = this;
        queryArgs.tableName = tableName;
        queryArgs.cookie = cookie;
        queryArgs.selection = whereClause;
        queryArgs.selectionArgs = selectionArgs;
        message.obj = queryArgs;
        workerHandler.sendMessage(message);
    }

    /**
     * Called when it finished inserting into the database
     *
     * @param token the argument passed into {@link BaseAsyncQueryHandler#startInsert(int, int,
     *              Object, ContentValues)}
     * @param cookie the object that we passed in {@link BaseAsyncQueryHandler#startInsert(int, int,
     *               Object, ContentValues)}
     * @param uri : the value returned by the provider's insert
     */
    protected void onInsertComplete(int token, Object cookie, long uri) {
    }

    /**
     * Called when an asynchronous update is completed.
     *
     * @param token the argument passed into {@link BaseAsyncQueryHandler#startUpdate(String, int,
     *              Object, ContentValues, String, String[])}
     * @param cookie the cookie object passed in {@link BaseAsyncQueryHandler#startUpdate(String, int,
     *               Object, ContentValues, String, String[])}
     * @param result the number of rows that been updated
     */
    protected void onUpdateComplete(int token, Object cookie, int result) {
    }

    /**
     * Called when an asynchronous delete is completed.
     *
     * @param token the argument passed into {@link BaseAsyncQueryHandler#startDelete(String, int,
     *              Object, String, String[])}
     * @param cookie the cookie object passed into {@link BaseAsyncQueryHandler#startDelete(String, int,
     *               Object, String, String[])}
     * @param result the number of rows that been deleted
     */
    protected void onDeleteComplete(int token, Object cookie, int result) {
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        QueryArgs queryArgs = (QueryArgs) msg.obj;
        int what = msg.what;
        switch (msg.arg1) {
            case EVENT_ARG_QUERY:
            case EVENT_ARG_QUERY_SQL: {
                Cursor cursor = (Cursor) queryArgs.result;
                onQueryComplete(what, queryArgs.cookie, cursor);
                break;
            }
            case EVENT_ARG_INSERT: {
                long result = ((Long) queryArgs.result);
                onInsertComplete(what, queryArgs.cookie, result);
                break;
            }
            case EVENT_ARG_UPDATE: {
                int result = ((Integer) queryArgs.result);
                onUpdateComplete(what, queryArgs.cookie, result);
                break;
            }
            case EVENT_ARG_DELETE: {
                int result = ((Integer) queryArgs.result);
                onDeleteComplete(what, queryArgs.cookie, result);
                break;
            }
        }
    }
}

/*
 * Runs provider calls on the looper it is given. Each message carries QueryArgs in obj and an
 * event type in arg1. The matching provider call runs here, and its return value goes into
 * QueryArgs.result. The same object is then sent to replyHandler with the original what and arg1.
 * Workers on the one shared looper run their operations one at a time, in send order.
 */
package com.sollatec.gamebox.asyncquery;

import android.support.annotation.NonNull;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.sollatec.gamebox.main.MainProvider;

public class QueryWorker extends Handler {

    /**
     * Used only for its providerRef; the reply goes to queryArgs.replyHandler instead.
     */
    final BaseAsyncQueryHandler owner;

    public QueryWorker(BaseAsyncQueryHandler handler, @NonNull Looper looper) {
        super(looper);
        owner = handler;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        MainProvider provider = owner.providerRef.get();
        Cursor cursor = null;
        // When the provider has been collected, no reply is sent, so the owner's completion
        // callback for this argument is never called.
        if (provider == null) return;
        QueryArgs queryArgs = (QueryArgs) msg.obj;
        int what = msg.what;
        switch (msg.arg1) {
            case BaseAsyncQueryHandler.EVENT_ARG_QUERY: {
                try {
                    cursor = provider.queryTable(
                            queryArgs.token, queryArgs.projection,
                            queryArgs.selection,
                            queryArgs.selectionArgs, queryArgs.sortOrder
                    );
                    // Calling getCount() causes the cursor window to be filled,
                    // which will make the first access on the main thread a lot faster
                    if (cursor != null) {
                        cursor.getCount();
                    }
                } catch (Exception e) {
                    // Any failure in the query or in getCount becomes a null cursor, and
                    // onQueryComplete receives that null.
                    Log.w(BaseAsyncQueryHandler.TAG, "Exception thrown during handling EVENT_ARG_QUERY", e);
                    cursor = null;
                }
                queryArgs.result = cursor;
                break;
            }

            case BaseAsyncQueryHandler.EVENT_ARG_QUERY_SQL: {
                try {
                    cursor = provider.rawQuery(
                            queryArgs.token, queryArgs.sql, queryArgs.selectionArgs
                    );
                    // Calling getCount() causes the cursor window to be filled,
                    // which will make the first access on the main thread a lot faster
                    if (cursor != null) {
                        cursor.getCount();
                    }
                } catch (Exception e) {
                    Log.w(BaseAsyncQueryHandler.TAG, "Exception thrown during handling EVENT_ARG_QUERY_SQL", e);
                    cursor = null;
                }
                queryArgs.result = cursor;
                break;
            }

            case BaseAsyncQueryHandler.EVENT_ARG_INSERT: {
                // BaseAsyncQueryHandler unboxes this result as Long, and the update and delete
                // results as Integer. These three calls are not in a try, so a provider exception
                // propagates out of handleMessage and no reply is sent.
                queryArgs.result =
                        provider.insertRecord(queryArgs.token, queryArgs.values);

                break;
            }
            case BaseAsyncQueryHandler.EVENT_ARG_UPDATE: {
                queryArgs.result = provider.updateRecords(
                        queryArgs.tableName, queryArgs.values, queryArgs.selection, queryArgs.selectionArgs
                );
                break;
            }
            case BaseAsyncQueryHandler.EVENT_ARG_DELETE: {
                queryArgs.result = provider.deleteRecords(queryArgs.tableName, queryArgs.selection, queryArgs.selectionArgs);

                break;
            }
        }
        // reply to the owner with the same what and the event type in arg1.
        Message replyMsg = queryArgs.replyHandler.obtainMessage(what);
        // Copying what and arg1 lets the owner's handleMessage pick the same case and hand back
        // the start method's argument. For example, startQuery with argument 7 replies with what
        // 7. cancelOperation(7) removes only the messages still queued here.
        replyMsg.obj = queryArgs;
        replyMsg.arg1 = msg.arg1;
        replyMsg.sendToTarget();
    }
}

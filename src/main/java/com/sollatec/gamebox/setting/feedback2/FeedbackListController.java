/*
 * Drives the feedback message list. It loads rows from the messages table asynchronously through
 * FeedbackQueryHandler, which hands the cursor to the QueryCallback, and shows confirmation
 * dialogs for resolving or deleting one entry. register opens a cursor over unread rows, caches
 * its count and attaches a CursorObserver; when that count changes, RefreshHandler reruns the list
 * query. unregister detaches the observer and closes that cursor. Package-private fields such as
 * context3, the dialogs, cachedCount and the callbacks are read and written directly by those
 * helper classes.
 */
package com.sollatec.gamebox.setting.feedback2;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.base.ContextHelper;
import com.sollatec.gamebox.main.MainProvider;
import com.sollatec.gamebox.setting.data.FeedbackConstants;
import com.sollatec.gamebox.sui.AlertDialog;
import com.sollatec.gamebox.sui.AlertDialogBuilder;

public class FeedbackListController extends ContextHelper{
    private static final String tag = "dev";
	
	Context context3;
    private FeedbackQueryHandler queryHandler;
    private CursorObserver observer;
    private Cursor cursor;
    /**
     * Non-null while a dialog is in use. The show methods do nothing until a click listener resets
     * the field to null.
     */
    AlertDialog resolveDialog = null;
    AlertDialog deleteDialog = null;
    public Handler handler = new RefreshHandler(this);
    
    private final int token = 2;
    /**
     * Unread row count taken in register, compared by CursorObserver on each change.
     */
    int cachedCount = 0;
    /**
     * Which of deleteCallback or resolveCallback is set depends on the constructor used; the other
     * stays null.
     */
    QueryCallback callback;
    DeleteCallback deleteCallback;
    ResolveCallback resolveCallback;
    
    static final String[] PROJECTION = new String[]{
    	FeedbackConstants.COLUMN_ID,
    	FeedbackConstants.COLUMN_TITLE,
    	FeedbackConstants.COLUMN_CONTENT,
    	FeedbackConstants.COLUMN_URL,
    	FeedbackConstants.COLUMN_TIMESTAMP,
    	FeedbackConstants.COLUMN_TYPE
    };
    
    public FeedbackListController(Context context, QueryCallback callback){
    	super(context);
        context3 = context;
        queryHandler = new FeedbackQueryHandler(this,context3.getContentResolver());
        this.callback = callback;
    }
    
    public FeedbackListController(Context context,QueryCallback callback,DeleteCallback deleteCallback){
    	super(context);
        context3 = context;
        queryHandler = new FeedbackQueryHandler(this,context3.getContentResolver());
        this.callback = callback;
        this.deleteCallback = deleteCallback;
    }
    
    public FeedbackListController(Context context,QueryCallback callback,ResolveCallback resolveCallback){
    	super(context);
        context3 = context;
        queryHandler = new FeedbackQueryHandler(this,context3.getContentResolver());
        this.callback = callback;
        this.resolveCallback = resolveCallback;
    }
    
    /**
     * Counts rows with f = 1 using a count(_id) projection. Returns 0 on a null cursor, an empty
     * result or any exception.
     */
    public static int countUnread(Context context){
    	int count = 0;
    	try{
    		Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(MainProvider.BASE_URI, FeedbackConstants.CODE_MESSAGES), new String[]{"count(_id)"}, "f =1", null, null);
    		if (cursor != null && cursor.moveToFirst()) {
    			count = cursor.getInt(0);
            }
    		if (cursor != null) {
    			cursor.close();
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return count;
    }
    
    public void loadList(){
    	// Token 0 and the null cookie reach QueryCallback unchanged; rows come newest first by
    	// column d.
    	startQuery(FeedbackConstants.CODE_MESSAGES, 0, null, PROJECTION, null, null, "d desc");
    }

    public void showResolveDialog(final int id,int theme){
    	Resources res = context3.getResources();
    	if(resolveDialog == null){
        	// The id is fixed inside the listener when the dialog is built, so a second call with
        	// another id while a dialog exists is ignored.
        	resolveDialog = new AlertDialogBuilder(context3,theme).
        			    setTitle(res.getString(R.string.feedback_resolve_title)).
                        setMessage(res.getString(R.string.feedback_resolve_msg)).
                        setNegativeButton(res.getString(R.string.feedback_resolve_cancel), new ResolveDismissClickListener(this)).
                        setPositiveButton(res.getString(R.string.feedback_resolve_ok), new ResolveClickListener(this,id)).
                        setOnKeyListener(new ResolveBackKeyListener(this)).
                        create();
        	resolveDialog.show();
    	}
    	return;
    }
    
    public void startQuery(int table_id, int token, Object cookie, String[] projection, String selection,String[] selectionArgs, String orderBy) {
        // table_id is appended to the provider base URI as a numeric segment that selects the
        // table.
        Uri nuri = ContentUris.withAppendedId(
        		MainProvider.BASE_URI, table_id);
        queryHandler.startQuery(token, cookie, nuri, projection, selection,
                selectionArgs, orderBy);
    }
    
    public Cursor queryUnread(){
    	return context3.getContentResolver().query(ContentUris.withAppendedId(MainProvider.BASE_URI, FeedbackConstants.CODE_MESSAGES), new String[]{FeedbackConstants.COLUMN_ID}, "f = 1", null, null);
    }
    
    public void showDeleteDialog(final int id,int theme){
    	Resources res = context3.getResources();
    	if(deleteDialog == null){
    		// Reuses the resolve message and button texts; only the title differs.
    		deleteDialog = new AlertDialogBuilder(context3,theme).
    			setTitle(res.getString(R.string.feedback_delete_title)).
                setMessage(res.getString(R.string.feedback_resolve_msg)).
                setNegativeButton(res.getString(R.string.feedback_resolve_cancel), new DeleteDismissClickListener(this)).
                setPositiveButton(res.getString(R.string.feedback_resolve_ok), new DeleteClickListener(this,id)).
                setOnKeyListener(new DeleteBackKeyListener(this)).
                create();
    		deleteDialog.show();
    	}
    	return;
    }
    
    public void register(){
        // If the provider returns null, no observer is attached and unregister has nothing to
        // release.
        cursor = queryUnread();
        if(cursor != null){
        	cachedCount = cursor.getCount();
        	observer = new CursorObserver(this,handler);
        	cursor.registerContentObserver(observer);
        }
    }
    
    public void unregister(){
    	if(cursor != null){
    		cursor.unregisterContentObserver(observer);
    		cursor.close();
    	}
    }
}

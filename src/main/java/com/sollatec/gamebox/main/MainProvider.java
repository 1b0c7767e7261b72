/*
 * A content provider over one SQLite database whose tables are DatabaseTable objects, created
 * reflectively from ComponentRegistry when the class loads. They are stored in a SparseArray keyed
 * by each table's version value. Numeric ids from a URI's first path segment are aligned to a
 * block with IdRanges and looked up in that array, while update and delete use the segment text
 * directly as a table name. The database helper and content resolver are static, so any instance
 * that runs initDatabase sets them up for all callers, including the no-argument singleton. Every
 * successful write sends a change notification on BASE_URI, and every cursor returned watches that
 * URI.
 */
package com.sollatec.gamebox.main;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.SparseArray;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.sollatec.gamebox.asyncquery.DatabaseTable;
import com.sollatec.gamebox.util.ComponentRegistry;
import com.sollatec.gamebox.util.IdRanges;

import java.util.ArrayList;

public class MainProvider extends ContentProvider{

    private static final String TAG=MainProvider.class.getSimpleName();
    public static final Uri BASE_URI=Uri.parse("content://com.sollatec.gamebox");
    @Nullable
    public static final Uri ZERO_ID_URI=ContentUris.withAppendedId(BASE_URI,0);
    private static final int PROVIDER_CAPACITY=16;
    @NonNull
    static final SparseArray<DatabaseTable> providers=new SparseArray<>(PROVIDER_CAPACITY);
    @NonNull
    private static final MainProvider INSTANCE=new MainProvider();

    public static final String DATABASE_NAME="gamebox.db";
    static final int DATABASE_VERSION=1;

    private static ContentResolver contentResolver;
    @Nullable
    private static MainDatabaseHelper dbHelper;

    static{
        // If any registered class cannot be instantiated or cast, the wrapped RuntimeException
        // makes MainProvider itself fail to load.
        Class<?>[] classes=ComponentRegistry.getClasses();
        for(Class<?> klass:classes){
            try{
                DatabaseTable databaseTable=(DatabaseTable)klass.newInstance();
                providers.put(databaseTable.getVersion(),databaseTable);
            }catch(Exception e){
                e.printStackTrace();
                throw new RuntimeException("Unable to instantiate provider "+klass.getName()+": "+e.toString(),e);
            }
        }
    }

    public MainProvider(){
    }

    /**
     * Used only for its side effect of setting up the static helper and resolver.
     */
    public MainProvider(@NonNull Context context){
        initDatabase(context);
    }

    @NonNull
    public static synchronized MainProvider getInstance(){
        return INSTANCE;
    }

    private String getTableId(@NonNull Uri uri){
        return uri.getPathSegments().get(0);
    }

    private void initDatabase(@NonNull Context context) {
        // Only the first call creates the helper; later calls keep it even if given a different
        // context.
        if(dbHelper==null){
            Context appContext=context.getApplicationContext();
            dbHelper= new MainDatabaseHelper(this, appContext);
            contentResolver=appContext.getContentResolver();
        }
    }

    public synchronized int updateRecords(String tablename,ContentValues contentValues,String whereClause,String [] args){

        SQLiteDatabase db=dbHelper.getWritableDatabase();
        int ret=db.update(tablename,contentValues,whereClause,args);
        if(ret>0){
            // No notification is sent when no rows changed.
            contentResolver.notifyChange(MainProvider.BASE_URI,null);
        }
        return ret;
    }

    public synchronized int deleteRecords(String tablename,String where,String [] args){
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        int ret=db.delete(tablename,where,args);
        if(ret>0){
            contentResolver.notifyChange(MainProvider.BASE_URI,null);
        }
        return ret;
    }

    public synchronized long insertRecord(int i,ContentValues contentValues){

        long ret=-1;
        // The raw id picks the table through its aligned block key but is passed unaltered to
        // insertRow, so one table can serve several ids in its block.
        int key=IdRanges.alignToBlock(i);
        DatabaseTable table=providers.get(key);

        if(table!=null){

            SQLiteDatabase db=dbHelper.getWritableDatabase();
            ret=table.insertRow(db,i,contentValues);

            if(ret>0){
                contentResolver.notifyChange(MainProvider.BASE_URI,null);
            }
        }
        if(ret<=0){
            // Thrown both when no table matches the block and when the table reports a row id of
            // zero or less.
            throw new SQLException("Failed to insert row into "+i);
        }
        return ret;
    }

    public synchronized long bulkInsertRecords(int i,@NonNull ArrayList<ContentValues> arrayList){
        int j=IdRanges.alignToBlock(i);
        long ret=-1;
        DatabaseTable table=providers.get(j);
        if(table!=null){
            SQLiteDatabase db=dbHelper.getWritableDatabase();
            db.beginTransaction();
            int count=arrayList.size();
            // an empty list counts as a successful insert
            ret=1;
            for(int n=0;n<count;n++){
                // The loop stops at the first failed row, so the transaction is never marked
                // successful and endTransaction rolls back every row inserted so far.
                ret=table.insertRow(db,i,arrayList.get(n));
                if(ret<=0)
                    break;
            }
            if(ret>0) db.setTransactionSuccessful();
            db.endTransaction();
            if(ret>0) contentResolver.notifyChange(MainProvider.BASE_URI,null);
        }
        if(ret<=0){
            throw new SQLException("Failed to insert row into "+i);
        }
        // On success this is the row id of the last inserted row.
        return ret;
    }

    /**
     * Applies one update per index, pairing arrayList1's values with arrayList2's where clause at
     * the same position, all inside a single transaction.
     */
    public synchronized long batchUpdate(String tableName,@NonNull ArrayList<ContentValues> arrayList1,@NonNull ArrayList<String> arrayList2){
        int i=0,count=arrayList1.size();
        if(count!=arrayList2.size()){
            throw new SQLException("Failed to update list "+tableName);
        }
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        db.beginTransaction();
        try{
        for(int n=0;n<count;n++){
            // The return value is the row count of the last update only, 0 for an empty list, and
            // a notification is sent even when no rows changed.
            i=db.update(tableName,arrayList1.get(n),arrayList2.get(n),null);
            if(i<0)
                break;
        }
        if(i>=0)
            db.setTransactionSuccessful();
        }finally{
        db.endTransaction();
        }
        if(i>=0)
            contentResolver.notifyChange(MainProvider.BASE_URI,null);
        return i;
    }

    public synchronized Cursor rawQuery(int i,@NonNull StringBuilder stringBuilder,String []args ) {
        // Runs the SQL text as given with the supplied bind args.
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        Cursor cursor=db.rawQuery(stringBuilder.toString(),args);
        if(cursor!=null){
            cursor.setNotificationUri(contentResolver,BASE_URI);
        }
        return cursor;
    }

    @Nullable
    public synchronized Cursor queryTable(int i,String[] projection,String selection,String[] selectionArgs,String sortOrder){
        // Returns null when no table owns the aligned block, but throws if the table rejects the
        // specific id.
        int j=IdRanges.alignToBlock(i);
        DatabaseTable table=providers.get(j);
        Cursor cursor=null;
        if(table!=null){
            SQLiteQueryBuilder sb=table.buildQuery(i,projection,selection,selectionArgs,sortOrder);
            if(sb==null){
                throw new IllegalArgumentException("Unknown table_id "+i);
            }
            // Queries use the readable database, while rawQuery opens a writable one.
            cursor=sb.query(dbHelper.getReadableDatabase(),projection,selection,selectionArgs,null,null,sortOrder);
            if(cursor!=null){
                cursor.setNotificationUri(contentResolver,BASE_URI);
            }
        }
        return cursor;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // Unlike insert and query, the path segment is used as a literal table name here.
        return deleteRecords(getTableId(uri),selection,selectionArgs);
    }

    @Override
    @Nullable
    public String getType(Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, ContentValues contentValues) {
        // A non-numeric segment throws NumberFormatException.
        int tableId=Integer.valueOf(getTableId(uri));
        // The new row id is appended to the caller's URI, e.g. .../5 becomes .../5/42.
        return ContentUris.withAppendedId(uri,insertRecord(tableId,contentValues));
    }

    @Override
    public boolean onCreate() {
        initDatabase(getContext());
        return true;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int id=Integer.valueOf(getTableId(uri));
        // For id 0 the selection string is the complete SQL statement and selectionArgs are its
        // bind args.
        Cursor cursor= (id!=0)?
                queryTable(id, projection, selection, selectionArgs, sortOrder):
                rawQuery(id,new StringBuilder(selection),selectionArgs);
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // The segment text is passed straight through as the table name.
        return updateRecords(getTableId(uri),contentValues,selection,selectionArgs);
    }
}

/*
 * Creates or upgrades the app's SQLite database by handing the work to every DatabaseTable in
 * MainProvider's static registry. Both callbacks walk the registry in key order and give each
 * table the context before it runs its own create or upgrade step.
 */
package com.sollatec.gamebox.main;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.sollatec.gamebox.asyncquery.DatabaseTable;

/**
 * 数据库帮助类
 */
class MainDatabaseHelper extends SQLiteOpenHelper{

	final MainProvider provider;

	private Context context;
	
	MainDatabaseHelper(MainProvider mainProvider, Context context){
		super(context,MainProvider.DATABASE_NAME,null,MainProvider.DATABASE_VERSION);
		provider=mainProvider;
		this.context=context;
	}
	
	@Override
    public void onCreate(SQLiteDatabase db){
    	// The registry is filled when MainProvider is loaded, and that happens before this helper
    	// can be built, because the constructor reads MainProvider's constants.
    	SparseArray<DatabaseTable> providers= MainProvider.providers;
        int count=providers.size();
        int n;
        DatabaseTable table;
        for (n = 0; n < count; n++) {
        	table = providers.valueAt(n);
            // Each table receives the context before onCreate, so table code can use it during
            // schema creation.
            table.setContext(this.context);
            table.onCreate(db);
        }
    }

	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
		SparseArray<DatabaseTable> providers= MainProvider.providers;
		int count=providers.size();
		int n;
		DatabaseTable table;
		for(n=0;n<count;n++){
			table=providers.valueAt(n);
			// Every table gets the same old and new version numbers and decides on its own what to
			// change.
			table.setContext(this.context);
			table.onUpgrade(db,oldVersion,newVersion);
		}
	}
}

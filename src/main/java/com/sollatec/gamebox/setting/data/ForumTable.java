/*
 * Creates and serves the posts and messages tables named in FeedbackConstants, choosing between
 * them by the CODE_POSTS and CODE_MESSAGES tags. onCreate and onUpgrade both run createTables,
 * whose CREATE TABLE IF NOT EXISTS statements leave existing tables and rows as they are.
 * insertRow and buildQuery map the tag to a table name and answer other tags with -1 and null. The
 * seed routine builds its rows in one reused ContentValues and passes each one through insertRow,
 * so it relies on the same tag mapping.
 */
package com.sollatec.gamebox.setting.data;

import static com.sollatec.gamebox.setting.data.FeedbackConstants.*;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.sollatec.gamebox.asyncquery.DatabaseTable;
import com.sollatec.gamebox.util.DesCipher;

import java.util.HashMap;
import java.util.Map;

public class ForumTable extends DatabaseTable {

	/**
	 * Identity maps over every posts column and every messages column, filled once in the static
	 * block below.
	 */
	private static Map<String, String> postsProjection = new HashMap<String, String>();
	private static Map<String, String> messagesProjection;
	private static final String KEY="xcs";
	
	static {

			postsProjection.put(POSTS_ID, POSTS_ID);
			postsProjection.put(POSTS_COL_A, POSTS_COL_A);
			postsProjection.put(POSTS_COL_B, POSTS_COL_B);
			postsProjection.put(POSTS_COL_C, POSTS_COL_C);
			postsProjection.put(POSTS_COL_D, POSTS_COL_D);
			postsProjection.put(POSTS_COL_E, POSTS_COL_E);
			postsProjection.put(POSTS_COL_F, POSTS_COL_F);
			postsProjection.put(POSTS_COL_H, POSTS_COL_H);
			postsProjection.put(POSTS_COL_I, POSTS_COL_I);

			messagesProjection = new HashMap<String, String>();

			messagesProjection.put(MESSAGES_ID, MESSAGES_ID);
			messagesProjection.put(MESSAGES_COL_A, MESSAGES_COL_A);
			messagesProjection.put(MESSAGES_COL_B, MESSAGES_COL_B);
			messagesProjection.put(MESSAGES_COL_C, MESSAGES_COL_C);
			messagesProjection.put(MESSAGES_COL_D, MESSAGES_COL_D);
			messagesProjection.put(MESSAGES_COL_E, MESSAGES_COL_E);
			messagesProjection.put(MESSAGES_COL_F, MESSAGES_COL_F);
			messagesProjection.put(MESSAGES_COL_H, MESSAGES_COL_H);

	}

	@Override
	public int getVersion() {
		return 0x5C39;
	}
	
	// Fills both tables with sample rows
	private void insertSeedData(SQLiteDatabase db) 
	{
		// One ContentValues is reused for all seven rows. The clear() after each insertRow stops a
		// row's keys from leaking into the next, which matters because both tables use the column
		// names a to f and h.
		ContentValues values = new ContentValues();
		values.put(POSTS_COL_A, DesCipher.encrypt("12345"));
		values.put(POSTS_COL_B, DesCipher.encrypt("aaaaaaaa"));	
		values.put(POSTS_COL_C,  DesCipher.encrypt(String.valueOf(1)));
		values.put(POSTS_COL_D,DesCipher.encrypt("demo1 demo 测试测试。示例应用2.0版本正式上线了！请关注，请关注。示例应用2.0版本正式上线了！请关注，请关注。示例应用2.0版本正式上线了！请关注，请关注。示例应用2.0版本正式上线了！请关注，请关注。示例应用2.0版本正式上线了！请关注，请关注。示例应用2.0版本正式上线了！请关注，请关注。示例应用2.0版本正式上线了！请关注，请关注。示例应用2.0版本正式上线了！请关注，请关注。"));
		values.put(POSTS_COL_E,DesCipher.encrypt("http://bbs.forum.example/forum-43-1.html"));
		// Column f gets the millisecond value as a string that is not passed through
		// DesCipher.encrypt, which matches its VARCHAR type; column h gets a plain 0.
		values.put(POSTS_COL_F, "1298355558000");
		values.put(POSTS_COL_H,0);
		// Goes through insertRow with the table's code rather than calling db.insert directly, so
		// the code-to-table mapping and its null column apply.
		insertRow(db, CODE_POSTS, values);
		values.clear();
		values.put(POSTS_COL_A,DesCipher.encrypt("12346"));
		values.put(POSTS_COL_B, DesCipher.encrypt("bbbbbbb"));	
		values.put(POSTS_COL_C, DesCipher.encrypt(String.valueOf(2)));
		values.put(POSTS_COL_D,DesCipher.encrypt("demo2 demo 测试测试。收到蓝牙传输来的文件完成后，无提示音。--需求(高亮蓝牙设备,进入选项--受权设备,如果是自动接收则在IDLE与非DIEL弹出提示"));
		values.put(POSTS_COL_E,DesCipher.encrypt("http://bbs.forum.example"));
		values.put(POSTS_COL_F, "1298366668000");
		values.put(POSTS_COL_H,0);
		insertRow(db, CODE_POSTS, values);
		values.clear();
		values.put(POSTS_COL_A,DesCipher.encrypt("12347"));
		values.put(POSTS_COL_B, DesCipher.encrypt("ccccccc"));	
		values.put(POSTS_COL_C,  DesCipher.encrypt(String.valueOf(3)));
		values.put(POSTS_COL_D,DesCipher.encrypt("demo3 demo 测试测试。此问题是由于升级助手在清除示例应用老版本数据时，将lib目录删除了"));
		values.put(POSTS_COL_E,DesCipher.encrypt("http://bbs.forum.example"));
		values.put(POSTS_COL_F,String.valueOf(1298377778000L));
		values.put(POSTS_COL_H,0);
		insertRow(db, CODE_POSTS, values);
		values.clear();
		// In messages rows, a, b and c pass through DesCipher.encrypt, d holds the millisecond
		// value as a string, and e and f take small integers for their SMALLINT columns.
		values.put(MESSAGES_COL_A,DesCipher.encrypt("demo1 系统通知"));
		values.put(MESSAGES_COL_B, DesCipher.encrypt("进入我的资料，选择一音乐文件播放，播放界面，右上角时间显示有蓝边，且不光滑"));	
		values.put(MESSAGES_COL_C,DesCipher.encrypt("http://bbs.forum.example"));
		values.put(MESSAGES_COL_D,String.valueOf(1299997928000L));
		values.put(MESSAGES_COL_E,1);
		values.put(MESSAGES_COL_F,0);
		insertRow(db, CODE_MESSAGES, values);
		values.clear();
		values.put(MESSAGES_COL_A,DesCipher.encrypt("demo2 私信回复"));
		values.put(MESSAGES_COL_B, DesCipher.encrypt("所有POP框中图标与文字没有居中显示，请调整坐标，确保居中显示"));	
		values.put(MESSAGES_COL_C,DesCipher.encrypt("http://bbs.forum.example"));
		values.put(MESSAGES_COL_D,String.valueOf(1297777928000L));
		values.put(MESSAGES_COL_E,2);
		values.put(MESSAGES_COL_F,1);
		insertRow(db, CODE_MESSAGES, values);
		values.clear();
		values.put(MESSAGES_COL_A,DesCipher.encrypt("demo3 私信回复"));
		values.put(MESSAGES_COL_B, DesCipher.encrypt("产线多媒体测试，进入移动英语通提示“请插入SIM卡”，测试时要加一张SIM卡"));	
		values.put(MESSAGES_COL_C,DesCipher.encrypt("http://bbs.forum.example"));
		values.put(MESSAGES_COL_D,String.valueOf(1296547928000L));
		values.put(MESSAGES_COL_E,2);
		values.put(MESSAGES_COL_F,0);
		insertRow(db, CODE_MESSAGES, values);
		values.clear();
		values.put(MESSAGES_COL_A,DesCipher.encrypt("demo4 系统通知"));
		values.put(MESSAGES_COL_B, DesCipher.encrypt("插入USB线，选择存储装置列表界面，上端显示空白（此界面多处存在）"));	
		values.put(MESSAGES_COL_C,DesCipher.encrypt("http://bbs.forum.example"));
		values.put(MESSAGES_COL_D,String.valueOf(1296321928000L));
		values.put(MESSAGES_COL_E,1);
		values.put(MESSAGES_COL_F,1);
		insertRow(db, CODE_MESSAGES, values);
		values.clear();
	}
	
	private void createTables(SQLiteDatabase db) {
		// Every column except a and i is NOT NULL with a default, so an insert that names only a
		// still succeeds and the other columns take their defaults. AUTOINCREMENT keeps ids from
		// being reused after rows are deleted.
		String posts = "CREATE TABLE IF NOT EXISTS " + POSTS_TABLE 
					+ " ("
					+ POSTS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
					+ POSTS_COL_A + " VARCHAR DEFAULT 0 , "
					+ POSTS_COL_B + " VARCHAR NOT NULL DEFAULT 0 , "
					+ POSTS_COL_C + " VARCHAR NOT NULL DEFAULT 0 , "
					+ POSTS_COL_D + " VARCHAR NOT NULL DEFAULT 0 , "
					+ POSTS_COL_E + " VARCHAR NOT NULL DEFAULT 0 , "
					+ POSTS_COL_F + " VARCHAR NOT NULL DEFAULT 0 , "
					+ POSTS_COL_H + " SMALLINT NOT NULL DEFAULT 0 , "
					+ POSTS_COL_I + " VARCHAR DEFAULT 0"
					+ ")";
		// Same layout as posts but without column i; here h is the second nullable column, and f
		// defaults to 1 rather than 0.
		String messages = "CREATE TABLE IF NOT EXISTS " + MESSAGES_TABLE
					+ " ("
					+ MESSAGES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
					+ MESSAGES_COL_A + " VARCHAR DEFAULT 0 , "
					+ MESSAGES_COL_B + " VARCHAR NOT NULL DEFAULT 0 , "
					+ MESSAGES_COL_C + " VARCHAR NOT NULL DEFAULT 0 , "
					+ MESSAGES_COL_D + " VARCHAR NOT NULL DEFAULT 0 , "
					+ MESSAGES_COL_E + " SMALLINT NOT NULL DEFAULT 0 , "
					+ MESSAGES_COL_F + " SMALLINT NOT NULL DEFAULT 1 , "
					+ MESSAGES_COL_H + " VARCHAR DEFAULT 0"
					+ ")";
		
		db.execSQL(posts);
		db.execSQL(messages);
	}
	
	@Override
	public long insertRow(SQLiteDatabase db, int tag, ContentValues values) {
		String table = null;
		String nullColumnHack = null;
		
		// Column a is the nullColumnHack for both tables because it has no NOT NULL. An empty
		// insert therefore becomes a row with a set to NULL and every other column at its default.
		switch(tag) {
			case CODE_POSTS:
				table = POSTS_TABLE;
				nullColumnHack = POSTS_COL_A;
				break;
				
			case CODE_MESSAGES:
				table = MESSAGES_TABLE;
				nullColumnHack = MESSAGES_COL_A;
				break;
				
			default:
				return -1;
		}
		
		// A null values argument is replaced by an empty ContentValues and takes the same
		// nullColumnHack path. db.insert returns the new row id, or -1 on failure, which is the
		// same value an unknown tag gets.
		return values != null ? db.insert(table, nullColumnHack, values) : db.insert(table, nullColumnHack, new ContentValues());
	}

	@Override
	public SQLiteQueryBuilder buildQuery(int table, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		
		// Only the table is set, so no projection map limits the columns a caller asks for. An
		// unknown code returns null instead of a builder, and callers must check for that.
		switch(table) {
		case CODE_POSTS:
			builder.setTables(POSTS_TABLE);
			break;
			
		case CODE_MESSAGES:
			builder.setTables(MESSAGES_TABLE);
			break;
			
		default:
			builder = null;
		}
		
		return builder;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs only the IF NOT EXISTS statements, so existing tables and rows survive any version
		// change; a column added in createTables would not reach an existing table this way.
		onCreate(db);
	}	
}

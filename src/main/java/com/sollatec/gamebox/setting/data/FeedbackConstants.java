/*
 * Names two tables and their columns, both derived from integer codes: each table name is an
 * underscore plus the lowercase hex of its code, and each column is a one-letter name that is also
 * offered in a table-qualified form. ForumTable switches on the codes to pick a table in insertRow
 * and buildQuery and builds its schema from the names. The COLUMN_ and _PATH aliases give other
 * names for the same messages and posts tables.
 */
package com.sollatec.gamebox.setting.data;

public interface FeedbackConstants {
	/**
	 * Serves as the tag that ForumTable's insertRow and buildQuery switch on for the posts table,
	 * and as the source of POSTS_TABLE's name.
	 */
	public static int CODE_POSTS = 0x5C3A;
	public static int CODE_MESSAGES = 0x5C3B;
	
	public static String POSTS_ID = "_id";
	public static String POSTS_COL_A = "a";
	public static String POSTS_COL_B = "b";
	public static String POSTS_COL_C = "c";
	public static String POSTS_COL_D = "d";
	public static String POSTS_COL_E = "e";
	public static String POSTS_COL_F = "f";
	public static String POSTS_COL_H = "h";
	public static String POSTS_COL_I = "i";

	/**
	 * Same "_id" string as POSTS_ID; the two are told apart only through the qualified forms
	 * below.
	 */
	public static String MESSAGES_ID = "_id";
	public static String MESSAGES_COL_A = "a";
	public static String MESSAGES_COL_B = "b";
	public static String MESSAGES_COL_C = "c";
	public static String MESSAGES_COL_D = "d";
	public static String MESSAGES_COL_E = "e";
	public static String MESSAGES_COL_F = "f";
	public static String MESSAGES_COL_H = "h";

	/**
	 * Integer.toHexString writes lowercase with no prefix, so 0x5C3A gives "5c3a" and the table
	 * name is "_5c3a".
	 */
	public static String POSTS_TABLE = "_" + Integer.toHexString(CODE_POSTS); 
	/**
	 * Qualified as table dot column, for example "_5c3a._id", so a reference stays unambiguous
	 * where a query names more than one table.
	 */
	public static String POSTS_QUAL_ID = POSTS_TABLE + "." + POSTS_ID;
	public static String POSTS_QUAL_A = POSTS_TABLE + "." + POSTS_COL_A;
	public static String POSTS_QUAL_B = POSTS_TABLE + "." + POSTS_COL_B;
	public static String POSTS_QUAL_C = POSTS_TABLE + "." + POSTS_COL_C;
	public static String POSTS_QUAL_D = POSTS_TABLE + "." + POSTS_COL_D;
	public static String POSTS_QUAL_E = POSTS_TABLE + "." + POSTS_COL_E;
	public static String POSTS_QUAL_F = POSTS_TABLE + "." + POSTS_COL_F;
	public static String POSTS_QUAL_H = POSTS_TABLE + "." + POSTS_COL_H;
	public static String POSTS_QUAL_I = POSTS_TABLE + "." + POSTS_COL_I;
	
	public static String MESSAGES_TABLE = "_" + Integer.toHexString(CODE_MESSAGES);
	public static String MESSAGES_QUAL_ID = MESSAGES_TABLE + "." + MESSAGES_ID;
	public static String MESSAGES_QUAL_A = MESSAGES_TABLE + "." + MESSAGES_COL_A;
	public static String MESSAGES_QUAL_B = MESSAGES_TABLE + "." + MESSAGES_COL_B;
	public static String MESSAGES_QUAL_C = MESSAGES_TABLE + "." + MESSAGES_COL_C;
	public static String MESSAGES_QUAL_D = MESSAGES_TABLE + "." + MESSAGES_COL_D;
	public static String MESSAGES_QUAL_E = MESSAGES_TABLE + "." + MESSAGES_COL_E;
	public static String MESSAGES_QUAL_F = MESSAGES_TABLE + "." + MESSAGES_COL_F;
	public static String MESSAGES_QUAL_H = MESSAGES_TABLE + "." + MESSAGES_COL_H;

	/**
	 * These aliases point only into the messages table, for example COLUMN_TIMESTAMP is column d;
	 * columns e and h have no alias here.
	 */
	public static String COLUMN_ID = MESSAGES_ID;
	public static String COLUMN_TITLE = MESSAGES_COL_A;
	public static String COLUMN_CONTENT = MESSAGES_COL_B;
	public static String COLUMN_URL = MESSAGES_COL_C;
	public static String COLUMN_TIMESTAMP = MESSAGES_COL_D;
	public static String COLUMN_TYPE = MESSAGES_COL_F;

	/**
	 * MainProvider updates and deletes the table named by the first path segment.
	 */
	public static String ANSWER_PATH = MESSAGES_TABLE;
	public static String DELETE_PATH = MESSAGES_TABLE;
	/**
	 * Unlike the two paths above, this one names the posts table.
	 */
	public static String RESOLVE_PATH = POSTS_TABLE;
}

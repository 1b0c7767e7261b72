/*
 * Declares the feedback tag, its table name (an underscore plus the lowercase hex of the tag,
 * "_443a"), a path equal to that name, and four one-letter columns.
 */
package com.sollatec.gamebox.setting.data;

import com.sollatec.gamebox.asyncquery.TableColumns;

public interface FeedbackUris extends TableColumns {
	int FEEDBACK_CODE = 0x443A;
	
	String FEEDBACK_TABLE = "_" + Integer.toHexString(FEEDBACK_CODE);
	String MESSAGE_PATH = FEEDBACK_TABLE;
	
	String COLUMN_A = "a";
	String COLUMN_B = "b";
	String COLUMN_C = "c";
	String COLUMN_D = "d";
	
}

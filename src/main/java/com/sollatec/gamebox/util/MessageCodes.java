/*
 * Message codes for handler what fields, each an offset from an IdRanges block: block 0 plus 1 to
 * 11, and block 4 plus 1 to 4. MSG_WRITE_RECORD is 12345 + 5 = 12350, and MSG_CODE_12 is 16441 + 1
 * = 16442. All offsets stay under 1024, so IdRanges.alignToBlock maps each one back to its block
 * start.
 */
package com.sollatec.gamebox.util;

public final class MessageCodes {
	public final static int MSG_CODE_1 = IdRanges.ID_BLOCK_0 + 1;
	public final static int MSG_CODE_2 = IdRanges.ID_BLOCK_0 + 2;
	public final static int MSG_CODE_3 = IdRanges.ID_BLOCK_0 + 3;
	public final static int MSG_CODE_4 = IdRanges.ID_BLOCK_0 + 4;
	public final static int MSG_WRITE_RECORD = IdRanges.ID_BLOCK_0 + 5;
	public final static int MSG_CLEAR = IdRanges.ID_BLOCK_0 + 6;
	public final static int MSG_FLUSH = IdRanges.ID_BLOCK_0 + 7;
	public final static int MSG_CODE_8 = IdRanges.ID_BLOCK_0 + 8;
	public final static int MSG_CODE_9 = IdRanges.ID_BLOCK_0 + 9;
	public final static int MSG_CODE_10 = IdRanges.ID_BLOCK_0 + 10;
	public final static int MSG_CODE_11 = IdRanges.ID_BLOCK_0 + 11;
	
	public final static int MSG_CODE_12 = IdRanges.ID_BLOCK_4 + 1;
	public final static int MSG_CODE_13 = IdRanges.ID_BLOCK_4 + 2;
	public final static int MSG_CODE_14 = IdRanges.ID_BLOCK_4 + 3;
	public final static int MSG_CODE_15 = IdRanges.ID_BLOCK_4 + 4;

}

/*
 * Defines id blocks spaced 1024 apart, starting at 12345, and snaps any id to the start of its
 * block.
 */
package com.sollatec.gamebox.util;

public final class IdRanges {
	public static final int ID_BLOCK_0 = 12345;
	public static final int ID_BLOCK_1 = 13369;
	public static final int ID_BLOCK_2 = 14393;
	public static final int ID_BLOCK_3 = 15417;
	public static final int ID_BLOCK_4 = 16441;
	public static final int ID_BLOCK_5 = 17465;
	public static final int ID_BLOCK_6 = 18489;
	public static final int ID_BLOCK_7 = 19513;
	public static final int ID_BLOCK_8 = 20537;
	public static final int ID_BLOCK_9 = 21561;
	public static final int ID_BLOCK_10 = 22585;
	public static final int ID_BLOCK_11 = 23609;
	public static final int ID_BLOCK_12 = 24633;
	public static final int ID_BLOCK_13 = 25657;
	public static final int ID_BLOCK_14 = 26681;
	private static final int SHIFT_BITS = 10;
	/**
	 * All bits set except the low 10, the same value as ~1023.
	 */
	private static final int BLOCK_MASK = (0xffffffff << SHIFT_BITS);
	private static final int ID_BASE = ID_BLOCK_0;

	/**
	 * Rounds down relative to ID_BASE: 13400 - 12345 = 1055, masked to 1024, plus 12345 gives
	 * 13369, which is ID_BLOCK_1. Ids below the base round toward lower values too, so 12000 gives
	 * 11321.
	 */
	public static final int alignToBlock(int id) {
		return ((id - ID_BASE) & BLOCK_MASK) + ID_BASE;
	}
}

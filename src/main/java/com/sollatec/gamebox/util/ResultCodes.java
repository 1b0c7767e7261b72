/*
 * Groups integer result codes whose value follows from the name. The high byte equals the hex pair
 * after RESULT_CODE_, and the low byte is 0x3A plus the trailing number. For example,
 * RESULT_CODE_44_3 is 0x443A + 3 = 0x443D, and RESULT_CODE_30_9 is 0x303A + 9 = 0x3043.
 */
package com.sollatec.gamebox.util;

public class ResultCodes {
    public static final int RESULT_CODE_30_0 = 0x303A;
    public static final int RESULT_CODE_30_1 = 0x303B;
    public static final int RESULT_CODE_30_2 = 0x303C;
    public static final int RESULT_CODE_30_3 = 0x303D;
    public static final int RESULT_CODE_30_4 = 0x303E;
    public static final int RESULT_CODE_30_5 = 0x303F;
    public static final int RESULT_CODE_30_6 = 0x3040;
    public static final int RESULT_CODE_30_7 = 0x3041;
    public static final int RESULT_CODE_30_8 = 0x3042;
    public static final int RESULT_CODE_30_9 = 0x3043;
    public static final int RESULT_CODE_38_0 = 0x383A;
    public static final int RESULT_CODE_40_0 = 0x403A;
    public static final int RESULT_CODE_44_0 = 0x443A;
    public static final int RESULT_CODE_44_1 = 0x443B;
    public static final int RESULT_CODE_44_2 = 0x443C;
    public static final int RESULT_CODE_44_3 = 0x443D;
    public static final int RESULT_CODE_44_4 = 0x443E;
    public static final int RESULT_CODE_44_5 = 0x443F;
    public static final int RESULT_CODE_44_6 = 0x4440;
    /**
     * The 3C and 4C groups follow 44 in the listing, so source order does not match the numeric
     * order of the values.
     */
    public static final int RESULT_CODE_3C_0 = 0x3C3A;
    public static final int RESULT_CODE_4C_0 = 0x4C3A;
    public static final int RESULT_CODE_4C_1 = 0x4C3B;
    public static final int RESULT_CODE_4C_2 = 0x4C3C;
    public static final int RESULT_CODE_58_0 = 0x583A;
    public static final int RESULT_CODE_58_1 = 0x583B;
    public static final int RESULT_CODE_58_2 = 0x583C;
    
    public static final int RESULT_CODE_58_3 = 0x583D;
    public static final int RESULT_CODE_64_0 = 0x643A;
}

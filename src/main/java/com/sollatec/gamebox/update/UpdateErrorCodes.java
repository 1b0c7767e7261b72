/*
 * Groups three consecutive public integer codes, 13001 to 13003.
 */
package com.sollatec.gamebox.update;

public class UpdateErrorCodes {
    public static final int fileCodeOne = 13001;
    public static final int fileCodeTwo = 13002;
    public static final int fileCodeThree = 13003;
}

/*
 * Groups three consecutive public integer codes, 15001 to 15003.
 */
package com.sollatec.gamebox.update;

public class UpdateNotifyCodes {
    public static final int notifyCodeOne = 15001;
    public static final int notifyCodeTwo = 15002;
    public static final int notifyCodeThree = 15003;
}

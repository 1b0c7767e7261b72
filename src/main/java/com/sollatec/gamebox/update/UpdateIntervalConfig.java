/*
 * Holds one public constant: an interval of 18 hours.
 */
package com.sollatec.gamebox.update;

public class UpdateIntervalConfig {
    public static final int intervalHours = 18;
}

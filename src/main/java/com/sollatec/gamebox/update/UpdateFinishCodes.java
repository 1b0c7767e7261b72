/*
 * Holds the message code sent when an update run has nothing left to apply.
 */
package com.sollatec.gamebox.update;

public class UpdateFinishCodes {
    public static final int MSG_ALL_DONE = 14001;
}

/*
 * Holds the message code sent to the UI when no update is found.
 */
package com.sollatec.gamebox.update;

public class UpdateNoticeCodes {
    public static final int MSG_NO_UPDATE = 11001;
}

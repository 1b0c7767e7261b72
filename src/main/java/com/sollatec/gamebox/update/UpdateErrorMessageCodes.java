/*
 * Integer message codes for update errors, one for status and one default.
 */
package com.sollatec.gamebox.update;

public class UpdateErrorMessageCodes {
    public static final int MSG_ERR_STATUS = 12001;
    public static final int MSG_ERR_DEFAULT = 12002;
}

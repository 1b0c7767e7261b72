package com.sollatec.gamebox.update;

public class UpdateErrorCodes2 {
    public static final int MSG_ERR_STATUS = 12001;
    public static final int MSG_ERR_DEFAULT = 12002;
}

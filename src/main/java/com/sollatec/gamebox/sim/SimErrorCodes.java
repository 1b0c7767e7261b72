package com.sollatec.gamebox.sim;

/**
 * Error codes for SIM info operations.
 */
public class SimErrorCodes {
    /**
     * Error code of invalid parameter.
     */
    public static final int ERROR_INVALID_PARAM = -1;

    /**
     * Error code of duplicated display name.
     */
    public static final int ERROR_DUPLICATE_NAME = -2;
}

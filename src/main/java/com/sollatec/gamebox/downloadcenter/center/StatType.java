/*
 * Kinds of download statistic; code is sent as staticType.
 */
package com.sollatec.gamebox.downloadcenter.center;

public enum StatType {
    DOWN_COUNT_DOWN(2),
    DOWN_COUNT_SHOW(1);
    
    final int code;

    private StatType(int code) {
        this.code = code;
    }
}

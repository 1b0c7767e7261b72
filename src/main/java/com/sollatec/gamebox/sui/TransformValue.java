/*
 * Property keys for KeyframeAnimation. Each value keys both its range list and its last segment,
 * so the values must stay distinct.
 */
package com.sollatec.gamebox.sui;

public enum TransformValue {

    TRANS_VALUE_X_DEGREE(0),
    TRANS_VALUE_Y_DEGREE(0x01),
    TRANS_VALUE_Z_DEGREE(0x01 << 1),
    TRANS_VALUE_ALPHA((0x01 << 1) + 1),
    TRANS_VALUE_X_TRANSLATE(100),
    TRANS_VALUE_Y_TRANSLATE(100 + 1),
    TRANS_VALUE_Z_TRANSLATE(100 + 2);

    final int value;

    private TransformValue(int value) {
        this.value = value;
    }
}

package com.sollatec.gamebox.raider.ui;

/**
 * 空的占位类
 */
class RaiderSpareHolder {

    /**
     * Holds no state, and constructing it has no side effects.
     */
    RaiderSpareHolder() {

    }

}

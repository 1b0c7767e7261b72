/*
 * Empty package-private class with no state and only a no-argument constructor.
 */
package com.sollatec.gamebox.raider.ui;

/**
 * 空的占位类
 */
class RaiderNoOpHolder {

    RaiderNoOpHolder() {

    }

}

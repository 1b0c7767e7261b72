/*
 * Callback interface with a single argument-free completion method.
 */
package com.sollatec.gamebox.raider.ui;

/**
 * 回调接口
 *
 */
public interface RaiderCallback {

    void onFinished();
}

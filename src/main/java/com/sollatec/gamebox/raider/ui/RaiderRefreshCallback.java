/*
 * Callback interface with one argument-free method for refresh notifications.
 */
package com.sollatec.gamebox.raider.ui;

/**
 * 刷新回调接口
 *
 */
public interface RaiderRefreshCallback {
	
	public void onRefresh();

}

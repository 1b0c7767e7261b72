package com.sollatec.gamebox.sui.view;

/**
 * 重试回调接口，通常在显示加载视图的时候点击重试的回调
 */
public interface RetryListener {
	
	/**
	 * 重试
	 */
	void onRetry();
}

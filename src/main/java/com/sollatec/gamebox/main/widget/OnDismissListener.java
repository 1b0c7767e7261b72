package com.sollatec.gamebox.main.widget;

/**
 * 回调接口
 */
public interface OnDismissListener{
	/**
	 * 事件的回调
	 */
	void onDismiss();
}

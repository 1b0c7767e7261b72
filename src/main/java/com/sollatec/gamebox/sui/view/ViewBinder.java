package com.sollatec.gamebox.sui.view;

import android.view.View;

/**
 * 视图和数据绑定器
 */
public interface ViewBinder {
	
	/**
	 * 获取视图
	 * @return
	 */
	public View getView();
	
	/**
	 * 绑定数据
	 * @param view
	 * @param data
	 */
	public void bindView(View view, Object data);
}

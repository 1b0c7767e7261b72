package com.sollatec.gamebox.sui.view;

import android.view.View;

/**
 * 选项卡点击事件监听器
 */
public interface OnTabClickListener {
	/**
	 * 选项卡点击时触发的事件
	 * @param position 被点击的选项卡对应的位置
	 */
	void onItemClick(int position, View view);
}

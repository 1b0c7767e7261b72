package com.sollatec.gamebox.sui.view;

import android.view.View;

/**
 * 选项卡视图提供接口
 */
public interface TabViewProvider {
	/**
	 * 根据实际的需要显示不同的内容
	 * @param position 选项卡位置
	 * @return 给对应位置提供的视图
	 */
	View getTabView(int position);
}

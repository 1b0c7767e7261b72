package com.sollatec.gamebox.sui.view;

/**
 * 选项卡页面宽度提供接口
 */
public interface PageWidthProvider {
	/**
	 * 根据不同的项获取不同的宽度
	 * @param position 当前选项卡对应的位置
	 * @return 当前选项卡的宽度
	 */
	int getPageWidth(int position);
}

/*
 * Builds the view for a given position; TabModel uses it to create tab pages.
 */
package com.sollatec.gamebox.sui.view;

import android.view.View;

/**
 * 创建视图的工厂
 */
public interface ViewFactory {
	public View createView(int position);
}

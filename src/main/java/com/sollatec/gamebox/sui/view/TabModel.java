/*
 * Pairs an array of tab titles with a ViewFactory. The count and titles come from the array, and a
 * null array gives a count of zero.
 */
package com.sollatec.gamebox.sui.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 选项卡标题与视图的简单模型
 */
public class TabModel {
	
	private ViewFactory viewFactory;
	private String[] titles;
	
	public TabModel(ViewFactory viewFactory, String... titles) {
		this.viewFactory = viewFactory;
		this.titles = titles;
	}

	public int getCount() {
		return titles != null ? titles.length : 0;
	}

	public View getTabView(int position, View convertView, ViewGroup parent) {
		// A supplied convertView is returned unchanged; with no convertView and no factory, the
		// result is null.
		return convertView == null && viewFactory != null ? viewFactory.createView(position) : convertView;
	}

	public String getTitle(int position) {
		return titles != null ? titles[position] : null;
	}
}

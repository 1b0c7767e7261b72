/*
 * Caches one AppListAdapter row's views and the AppEntry it shows; the adapter sets appInfo on
 * each bind, and onClick reads it back through the view tag.
 */
package com.sollatec.gamebox.main.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.sui.imageview.CornerImageView;

/**
 * 游戏帮助列表 view
 * 
 * 
 */
public class AppViewHolder {
	final AppListAdapter adapter;
	public CornerImageView iconView;
	AppEntry appInfo;
	public TextView titleView;
	public Button launchButton;

	public AppViewHolder(AppListAdapter appListAdapter) {
		adapter = appListAdapter;
	}
}

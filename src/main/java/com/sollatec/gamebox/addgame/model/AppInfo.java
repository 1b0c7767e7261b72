/*
 * Holds one app's icon, title, summary and whether it is selected.
 */
package com.sollatec.gamebox.addgame.model;

import android.graphics.drawable.Drawable;

public class AppInfo {
	public Drawable icon;
	public String title;
	public String summary;
	public boolean checked;// app是否已选中
}

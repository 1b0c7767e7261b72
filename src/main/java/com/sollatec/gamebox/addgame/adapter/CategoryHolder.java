/*
 * Caches the title, icon and clickable layout of one category cell, plus the adapter that created
 * it, for reuse across recycled cells.
 */
package com.sollatec.gamebox.addgame.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CategoryHolder {
	
	public TextView titleView;
	public ImageView iconView;
	public View itemView;

	final CategoryGridAdapter adapter;
	
	public CategoryHolder(CategoryGridAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Holds the views of one grid cell so that AppGridAdapter finds them once at inflation and reuses
 * them when the cell is recycled.
 */
package com.sollatec.gamebox.addgame.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatec.gamebox.sui.button.DownProgressButton;
import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;

public class AppGridHolder {
	public PaoPaoImageView iconView;
	public TextView nameView;
	public TextView sizeView;
	public TextView countView;
	public DownProgressButton downloadButton;
	public LinearLayout container;

	/**
	 * A back-reference to the adapter that created this holder.
	 */
	final AppGridAdapter adapter;

	public AppGridHolder(AppGridAdapter adapter) {
		this.adapter = adapter;
	}
}

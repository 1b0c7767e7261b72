/*
 * Caches one local-app row's views for LocalGameAdapter: icon is the selection indicator and
 * downButton shows the app's own icon.
 */
package com.sollatec.gamebox.addgame.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.gamebox.sui.button.PaoPaoNetDownButton;

class LocalGameHolder {
	public View itemView;
	public PaoPaoNetDownButton downButton;
	public ImageView icon;
	public TextView nameView;
	
	final LocalGameAdapter adapter;

	LocalGameHolder(LocalGameAdapter adapter) {
		this.adapter = adapter;
	}
}

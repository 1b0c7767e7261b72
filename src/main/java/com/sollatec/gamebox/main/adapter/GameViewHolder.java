/*
 * Finds one GameItemAdapter row's icon, name, download-count, size and progress-button views once
 * at inflation, so later binds skip findViewById.
 */
package com.sollatec.gamebox.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.sui.button.DownProgressButton;
import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;

/**
 * 游戏条目view
 * 
 * 
 */
class GameViewHolder {
	final GameItemAdapter adapter;

	PaoPaoImageView iconView;
	TextView nameView;
	TextView downloadCountView;
	TextView sizeView;
	DownProgressButton actionButton;

	GameViewHolder(GameItemAdapter gameItemAdapter, View convertView, ViewGroup parent) {
		this.adapter = gameItemAdapter;
		// The list's own parent must be a ViewGroup, or this cast throws ClassCastException.
		ViewGroup appWrapper = (ViewGroup) parent.getParent();
		this.iconView = (PaoPaoImageView) convertView.findViewById(R.id.list_item_app_icon);
		this.nameView = (TextView) convertView.findViewById(R.id.list_item_app_name);
		this.downloadCountView = (TextView) convertView.findViewById(R.id.list_item_app_download_count);
		this.actionButton = (DownProgressButton) convertView.findViewById(R.id.main_item_download_progress_btn);
		// GameItemAdapter puts the item's introduction in this view.
		this.sizeView = (TextView) convertView.findViewById(R.id.list_item_app_size);
	}
}

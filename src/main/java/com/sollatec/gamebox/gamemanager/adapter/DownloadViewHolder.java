/*
 * Holds the views of one download_list_layout row, so DownloadListAdapter.getView looks them up
 * only once per inflated row. The adapter stores it as the row's tag and as the detail layout's
 * tag; onClick reads it back from there to find the game the row currently shows.
 */
package com.sollatec.gamebox.gamemanager.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollatec.gamebox.sui.button.ApkStateButton;
import com.sollatec.gamebox.sui.button.NumberProgressBar;
import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;

class DownloadViewHolder {
	final DownloadListAdapter adapter;
	public RelativeLayout contentLayout;
	public PaoPaoImageView icon;
	public TextView title;
	public TextView size;
	public TextView subtitle;
	public ApkStateButton actionButton;
	public RelativeLayout detailLayout;
	public NumberProgressBar progressBar;
	public TextView statusText;
	public ImageView statusIcon;

	DownloadViewHolder(DownloadListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}

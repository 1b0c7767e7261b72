/*
 * Caches the views of one game list row, including its score, hot badge and download button, so
 * that GameListAdapter looks them up only once per inflated row.
 */
package com.sollatec.gamebox.addgame.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.gamebox.sui.button.DownProgressButton;
import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;
import com.sollatec.gamebox.sui.view.AppScoreView;

public class GameListHolder {
	public PaoPaoImageView iconView;
	public TextView nameView;
	public TextView sizeView;
	public TextView downloadCountView;
	public AppScoreView scoreView;
	public DownProgressButton downloadButton;
	public ImageView hotView;
	
	final GameListAdapter adapter;
	
	public GameListHolder(GameListAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Opens GameDetailTitleActivity for the one GameItem this listener was created with, passing the
 * item under the "AppNetBean" extra.
 */
package com.sollatec.gamebox.main.adapter;

import android.content.Intent;
import android.view.View;

import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.addgame.ui.GameDetailTitleActivity;

/**
 * 游戏item点击 ,打开game详情
 * 
 * 
 */
class GameItemClickListener implements View.OnClickListener {
	final GameItemAdapter adapter;
	final GameItem item;

	GameItemClickListener(GameItemAdapter gameItemAdapter, GameItem item) {
		this.adapter = gameItemAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, GameDetailTitleActivity.class);
		intent.putExtra("AppNetBean", item);
		// Required because adapter.context is the application context, and starting an activity
		// from a non-activity context needs a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}

}

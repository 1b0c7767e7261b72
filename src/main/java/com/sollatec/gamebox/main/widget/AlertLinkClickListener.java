/*
 * Click handler that opens a single-game page for the stored URL, passing the board's context and
 * name.
 */
package com.sollatec.gamebox.main.widget;

import android.view.View;

import com.sollatec.gamebox.raider.strategy2.RaiderNavigator;

class AlertLinkClickListener implements View.OnClickListener {

	final GameAlertBoard board;
	final String url;
	
	AlertLinkClickListener(GameAlertBoard board, String url) {
		this.board = board;
		this.url = url;
	}
	
	@Override
	public void onClick(View v) {
		RaiderNavigator.openSingleGame(board.getContext(), this.url, board.name);
	}

}

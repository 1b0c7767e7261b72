/*
 * Click handler for an alert board's install action. It writes the board's name into the game info
 * as the package name and then opens that game's detail page with the board's context.
 */
package com.sollatec.gamebox.main.widget;

import android.view.View;

import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raider.strategy2.RaiderNavigator;

class AlertInstallClickListener implements View.OnClickListener {

	final GameAlertBoard board;
	final GameInfo item;
	
	AlertInstallClickListener(GameAlertBoard board, GameInfo item) {
		this.board = board;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		// Set before opening, so the detail page receives the board's name as the package.
		this.item.setPackageName(board.name);
		RaiderNavigator.openDetail(this.item, board.getContext(), true);
	}
}

/*
 * Runs the game search activity's doSearch when the input widget signals completion through
 * onDone.
 */
package com.sollatec.gamebox.addgame.ui;

import com.sollatec.gamebox.main.widget.ActionCallback;

class SearchGameActivityCallback implements ActionCallback {

	final SearchGameActivity gameActivity;
	
	SearchGameActivityCallback(SearchGameActivity searchGameActivity) {
		this.gameActivity = searchGameActivity;
	}

	@Override
	public void onDone() {
		gameActivity.doSearch();
	}

}

/*
 * When run, asks the game search activity's input field to show its suggestion list.
 */
package com.sollatec.gamebox.addgame.ui;

class SearchGameRefreshTask implements Runnable {

	final SearchGameActivity gameActivity;

	SearchGameRefreshTask(SearchGameActivity searchGameActivity) {
		this.gameActivity = searchGameActivity;
	}

	@Override
	public void run() {
		gameActivity.searchInput.showSuggestions();
	}

}

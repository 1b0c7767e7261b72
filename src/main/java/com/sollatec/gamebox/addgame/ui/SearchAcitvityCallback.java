/*
 * Runs the search activity's doSearch when the input widget signals completion through onDone.
 */
package com.sollatec.gamebox.addgame.ui;

import com.sollatec.gamebox.main.widget.ActionCallback;

class SearchAcitvityCallback implements ActionCallback {

	final SearchAcitvity searchActivity;

	SearchAcitvityCallback(SearchAcitvity searchAcitvity) {
		this.searchActivity = searchAcitvity;
	}

	@Override
	public void onDone() {
		searchActivity.doSearch();
	}

}

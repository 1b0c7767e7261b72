/*
 * Forwards the input widget's completion signal to SearchWebAcitvity.submitSearch.
 */
package com.sollatec.gamebox.addgame.ui;

import com.sollatec.gamebox.main.widget.ActionCallback;

class SearchWebConfirmListener implements ActionCallback {

	final SearchWebAcitvity webActivity;

	SearchWebConfirmListener(SearchWebAcitvity searchWebAcitvity) {
		this.webActivity = searchWebAcitvity;
	}

	@Override
	public void onDone() {
		webActivity.submitSearch();
	}


}

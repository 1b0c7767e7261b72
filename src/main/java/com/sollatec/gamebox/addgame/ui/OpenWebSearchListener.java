/*
 * Opens SearchWebAcitvity for a strategy search, passing the activity's prefix, current key and
 * package name.
 */
package com.sollatec.gamebox.addgame.ui;

import android.content.Intent;
import android.view.View;

class OpenWebSearchListener implements View.OnClickListener {

	final SearchAcitvity searchActivity;

	OpenWebSearchListener(SearchAcitvity searchAcitvity) {
		this.searchActivity = searchAcitvity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(searchActivity, SearchWebAcitvity.class);
		intent.putExtra("prefix", searchActivity.prefix);
		intent.putExtra("Search_Type", SearchAcitvity.TYPE_RAIDER);
		intent.putExtra("currentSearchKey", searchActivity.currentKey);
		intent.putExtra("packagename", searchActivity.packageName);
		// With request code 1, SearchWebAcitvity.submitSearch later returns a new key under
		// "currentSearchKey" with RESULT_OK.
		searchActivity.startActivityForResult(intent, 1);// 等待数据结果返回
	}

}

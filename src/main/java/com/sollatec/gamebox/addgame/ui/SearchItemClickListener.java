/*
 * Handles taps in the search result list. A row carrying adapter_type_tag opens the web search
 * screen, and any other row opens that game's strategy detail.
 */
package com.sollatec.gamebox.addgame.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raider.strategy2.RaiderNavigator;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final SearchAcitvity searchActivity;

	SearchItemClickListener(SearchAcitvity searchAcitvity) {
		this.searchActivity = searchAcitvity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only whether the tag is present matters, not its value.
		boolean webMode = view.getTag(R.id.adapter_type_tag) != null;
		if (webMode) {
			// This uses the same extras and request code 1 as OpenWebSearchListener, so the result
			// comes back the same way.
			Intent intent = new Intent(searchActivity, SearchWebAcitvity.class);
			intent.putExtra("prefix", searchActivity.prefix);
			intent.putExtra("Search_Type", SearchAcitvity.TYPE_RAIDER);
			intent.putExtra("currentSearchKey", searchActivity.currentKey);
			intent.putExtra("packagename", searchActivity.packageName);
			searchActivity.startActivityForResult(intent, 1);// 等待数据结果返回
		} else {
			GameInfo gameInfo = (GameInfo) parent.getAdapter().getItem(position);
			// A name match against installed games decides the installed flag passed to the
			// navigator. When a match is found, its package name is copied onto the item before
			// navigating; "searchlist" is passed as the source label.
			AppEntry appEntry = GameManager.findGameByName(gameInfo.getGameName());
			if (appEntry != null) {
				gameInfo.setPackageName(appEntry.getPackageName());
			}
			RaiderNavigator.openDetailFromFav(gameInfo, MainApplication.getApplicationInstance(), appEntry == null ? false : true, "searchlist");
		}
	}
}

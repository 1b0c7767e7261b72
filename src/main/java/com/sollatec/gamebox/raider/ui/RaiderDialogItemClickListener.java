/*
 * Handles a tap on a row of the raider dialog's main list. The row's GameInfo has its summary
 * flagged through RaiderPrefs and is wrapped in a RaiderClickTag marked as not from favorites. The
 * tag is stored on searchWebView, and then the dialog shows the search view. Finally the row title
 * is highlighted and a daily-rank activity event is sent.
 */
package com.sollatec.gamebox.raider.ui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raider.strategy2.RaiderPrefs;
import com.sollatec.gamebox.raiderdialog.FloatRaiderListItemView;
import com.sollatec.gamebox.support.UserActivityTracker;

class RaiderDialogItemClickListener implements AdapterView.OnItemClickListener{
    final RaiderDialogContentView dialogView;
    RaiderDialogItemClickListener(RaiderDialogContentView owner) {
        dialogView = owner;
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
		Adapter adapter = parent.getAdapter();
		if(adapter != null){
			GameInfo tmpItem = (GameInfo) adapter.getItem(index);
			// The footer and other non-item rows have no item.
			if (tmpItem == null) {
				return;
			}
			// The summary is the key passed to the preference flag.
			RaiderPrefs.setFlagTrue(dialogView.getContext(), tmpItem.getSummary());
			
			RaiderClickTag tag = new RaiderClickTag();
			tag.fromFavorite = false;
			tag.raider = tmpItem;
			dialogView.searchWebView.setTag(tag);
			// The tag must be set before showView(VIEW_SEARCH), which displays searchWebView.
			dialogView.showView(RaiderDialogContentView.VIEW_SEARCH);
			((FloatRaiderListItemView)v).setTitleColor(RaiderDialogContentView.HIGHLIGHT_COLOR);
			// Sent only for rows that produced an item, and only after the view has switched.
			UserActivityTracker.sendActivity(UserActivityTracker.ACTIVITY_GROUP_RANK_DAILY);
		}
	}
	
}

/*
 * Handles a tap on a row of the raider dialog's favorites list. The GameInfo behind the row is
 * read from the list adapter, and its summary is flagged through RaiderPrefs. The item is then
 * handed to searchWebView inside a RaiderClickTag marked as coming from favorites. After that the
 * dialog switches to the search view and the row title gets the highlight color.
 */
package com.sollatec.gamebox.raider.ui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raider.strategy2.RaiderPrefs;
import com.sollatec.gamebox.raiderdialog.FloatRaiderListItemView;

class RaiderDialogFavoriteItemListener implements AdapterView.OnItemClickListener{
    final RaiderDialogContentView dialogView;
    RaiderDialogFavoriteItemListener(RaiderDialogContentView owner) {
        dialogView = owner;
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
		Adapter adapter = parent.getAdapter();
		if(adapter != null){
			// Every row in this list must yield a GameInfo, since the cast result is used at once
			// for getSummary.
			GameInfo tmpItem = (GameInfo) adapter.getItem(index);
			RaiderPrefs.setFlagTrue(dialogView.getContext(), tmpItem.getSummary());
			
			RaiderClickTag tag = new RaiderClickTag();
			tag.fromFavorite = true;
			tag.raider = tmpItem;
			// The tag gives searchWebView the clicked raider and marks it as coming from
			// favorites, before showView(VIEW_SEARCH) displays it.
			dialogView.searchWebView.setTag(tag);
			dialogView.showView(RaiderDialogContentView.VIEW_SEARCH);
			((FloatRaiderListItemView)v).setTitleColor(RaiderDialogContentView.HIGHLIGHT_COLOR);
		}
	}
	
}

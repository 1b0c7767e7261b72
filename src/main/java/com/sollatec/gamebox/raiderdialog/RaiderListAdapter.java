/*
 * Binds GameInfo entries to FloatRaiderListItemView rows. The title gains a video label when the
 * entry has a URL, and its colour comes from a stored per-entry flag.
 */
package com.sollatec.gamebox.raiderdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.adapter.BaseListAdapter;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raider.strategy2.RaiderPrefs;

import java.util.List;

public class RaiderListAdapter extends BaseListAdapter<GameInfo> {
	/**
	 * Both colours are resolved once at class load, so the application instance must exist before
	 * this class is first used.
	 */
	private static final int normalColor = MainApplication.getApplicationInstance().getResources().getColor(2131165244);
	private static final int visitedColor = MainApplication.getApplicationInstance().getResources().getColor(2131165245);

	public RaiderListAdapter(Context context, List<GameInfo> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// Recycled rows are reused as they are, so every row passed in must be a
		// FloatRaiderListItemView.
		if (contentView == null) {
			contentView=new FloatRaiderListItemView(context);
		}
		GameInfo info = (GameInfo) getItem(position);
		// A null item leaves a recycled row showing its previous text and colour.
		if (info != null) {
			FloatRaiderListItemView itemView = (FloatRaiderListItemView) contentView;
			String itemTitle = info.getTitle();
			// A non-empty URL wraps the title in the video format string; otherwise the title is
			// used as is.
			String title = !TextUtils.isEmpty(info.getUrl()) ? context.getString(R.string.raider_item_video, new Object[] { itemTitle })
					: itemTitle;
			itemView.setTitle(title);
			String key = info.getSummary();
			// The summary is the flag key. A set flag picks visitedColor.
			if (RaiderPrefs.getFlag(context, key))
				itemView.setTitleColor(visitedColor);
			else {
				itemView.setTitleColor(normalColor);
			}
		}
		return contentView;
	}
}

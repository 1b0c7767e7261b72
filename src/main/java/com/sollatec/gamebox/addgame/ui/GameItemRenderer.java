/*
 * Builds and fills list rows for GameInfo items. createView inflates a row, and bindView sets the
 * row's icon or new-badge, the name and two text lines. The icon is loaded through a shared image
 * loader from a URL built from the item's image path and category.
 */
package com.sollatec.gamebox.addgame.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.DataMgrr.cache.DiskImageCache;
import com.sollatec.gamebox.adapter.GroupViewFactory;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;

public class GameItemRenderer implements GroupViewFactory {

	private ImageLoader imageLoader;
	public GameItemRenderer(Context context) {
		// The context argument is not used; the loader comes from DiskImageCache.
		imageLoader = DiskImageCache.getImageLoader(0);
	}

	@Override
	public View createView(ViewGroup parent) {
		// The row is inflated without a parent, so the layout parameters on the XML root are not
		// applied.
		return LayoutInflater.from(MainApplication.getApplicationInstance()).inflate(R.layout.hotgame_item, null);
	}

	@Override
	public void bindView(ViewGroup parent, int position, View view, Object itemData) {
		GameInfo gameInfo = (GameInfo) itemData;
		PaoPaoImageView iconView = (PaoPaoImageView) view.findViewById(R.id.hotgame_icon);
		TextView bigNumberView = (TextView) view.findViewById(R.id.hotgame_big_number);
		TextView littleNumberView = (TextView) view.findViewById(R.id.hotgame_little_number);
		TextView gameName = (TextView) view.findViewById(R.id.summary);
		iconView.setDefaultImage(R.drawable.default_favo_games);
		// The URL is a fixed prefix, then the image path, then the category, joined by slashes.
		String url = "http://img.gamehub.example:8999/sc_gonglve/" + gameInfo.getImageUrl() + "/" + gameInfo.getCategory();
		iconView.setImageUrl(url, imageLoader);
		ImageView newIcon = (ImageView) view.findViewById(R.id.hotgame_selected);
		iconView.setVisibility(View.VISIBLE);
		// Each branch sets the visibility of both icon views, so a recycled row from the other
		// case is reset. For example, sortOrder 3 shows the rounded remote icon, while sortOrder 0
		// hides it and shows the new badge.
		if (gameInfo.getSortOrder() >= 1) {
			newIcon.setVisibility(View.GONE);
			iconView.setVisibility(View.VISIBLE);
			iconView.setRounded(true);
			iconView.setDefaultImage(R.drawable.default_favo_games);
			iconView.setImageUrl(url, imageLoader);
		} else {
			iconView.setVisibility(View.GONE);
			newIcon.setVisibility(View.VISIBLE);
			newIcon.setImageResource(R.drawable.hotgame_icon_new);
		}
		gameName.setText(gameInfo.getGameName());
		bigNumberView.setText(gameInfo.getTitle());
		// Two spaces separate the source from the detail URL in the smaller text line.
		littleNumberView.setText(gameInfo.getSource() + "  " + gameInfo.getDetailUrl());
	}

	@Override
	public boolean checkContentView() {
		return false;
	}
}

/*
 * Binds GameItem objects to application rows. Each row is inflated once with a GameViewHolder in
 * its tag. Every bind then reloads the icon, rewrites the texts, tags the progress button with an
 * AppKey and installs a fresh click listener for the current item, which opens that item's detail
 * page.
 */
package com.sollatec.gamebox.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.main.module.BoardModule;
import com.sollatec.gamebox.main.module.ImageLoadUtil;

import java.util.List;

/**
 * 游戏条目适配器
 * 
 */
public class GameItemAdapter extends BaseListAdapter<GameItem> {

	private BoardModule listener;

	public GameItemAdapter(Context context, List<GameItem> items, BoardModule listener) {
		super(context, items);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_application, null);
			convertView.setTag(new GameViewHolder(this, convertView, parent));
		}

		GameViewHolder holder = (GameViewHolder) convertView.getTag();
		GameItem item = (GameItem) getItem(position);
		String iconUrl = item.app.iconPath;
		ImageLoadUtil.loadImage(holder.iconView, iconUrl);
		holder.nameView.setText(item.app.appName);
		// With a downloadCount of 120 and a size of "35M", this reads "120人下载 | 35M".
		holder.downloadCountView.setText(item.downloadCount + "人下载" + " | " + item.size);
		holder.sizeView.setText(item.introduction);
		holder.actionButton.bindApp(item.app);
		// AppKey equality matches on the apk id alone or the package name alone.
		holder.actionButton.setTag(new AppKey(item.app.apkId, item.app.pkgName));
		convertView.setOnClickListener(new GameItemClickListener(this, item));
		return convertView;
	}

}

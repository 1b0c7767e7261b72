/*
 * Lists GameItem rows showing name, hot badge, score, size, download count and a
 * DownProgressButton, and opens GameDetailTitleActivity when a row is tapped. clearItems empties
 * the games array and addItems appends to it, while getView records each bound download button in
 * a SparseArray keyed by the app's apkId. The download callbacks use that map: APK updates go
 * straight to the button under the payload's apkId, and name updates are offered to each button
 * until one accepts.
 */
package com.sollatec.gamebox.addgame.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.adapter.ConfigurableListAdapter;
import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.addgame.ui.GameDetailTitleActivity;
import com.sollatec.gamebox.DataMgrr.cache.DiskImageCache;
import com.sollatec.gamebox.downloadcenter.api.DownloadCallback;
import com.sollatec.gamebox.downloadcenter.model.ApkTaskPayload;
import com.sollatec.gamebox.downloadcenter.model.NameTaskPayload;
import com.sollatec.gamebox.sui.button.DownProgressButton;
import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;
import com.sollatec.gamebox.sui.view.AppScoreView;

public class GameListAdapter extends ConfigurableListAdapter implements OnClickListener, DownloadCallback {
	
	private Context context;
	private SparseArray<GameItem> games;
	/**
	 * Created on the first getView; until a row has been bound it stays null and both callbacks do
	 * nothing.
	 */
	private SparseArray<DownProgressButton> buttons;
	private ImageLoader imageLoader;
	
	public GameListAdapter(Context context, SparseArray<GameItem> games) {
		super();
		this.games = games;
		this.context = context;
		this.imageLoader = DiskImageCache.getImageLoader(0);
	}
	
	public void clearItems() {
		if (games != null) {
			games.clear();
			// With a null array nothing happens and no notification is sent.
			notifyDataSetChanged();
		}
	}
	
	public void addItems(SparseArray<GameItem> array) {
		// Appends each value under the next key, which equals the current size, so keys stay
		// 0..n-1; for example, 3 existing items and 2 new ones give the new ones keys 3 and 4.
		// This method sends no notifyDataSetChanged itself.
		if (games == null)
			games = new SparseArray<GameItem>();
		for (int i = 0; i < array.size(); i++)
			games.put(games.size(), array.valueAt(i));
	}

	@Override
	public void onApkTaskChanged(ApkTaskPayload payload) {
		DownProgressButton button = null;
		if (buttons != null) {
			// A direct lookup by apkId; no other button is tried if this one is missing or
			// declines the update.
			button = buttons.get(payload.apkId);
			if (button != null && button.updateApkTask(payload))
				return;
		}
	}

	@Override
	public void onNameTaskChanged(NameTaskPayload payload) {
		DownProgressButton button = null;
		if (buttons != null) {
			for (int i = 0; i < buttons.size(); i++) {
				button = buttons.valueAt(i);
				if (button != null && button.updateNameTask(payload))
					break;
			}
		}	
	}
	
	@Override
	public int getCount() {
		return games == null ? 0 : games.size();
	}

	@Override
	public Object getItem(int position) {
		return games == null ? null : games.valueAt(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).
					inflate(R.layout.layout_game_list_item, null);
			GameListHolder holder = new GameListHolder(this);
			holder.nameView = (TextView)convertView.findViewById(R.id.game_item_name);
			holder.iconView = (PaoPaoImageView)convertView.findViewById(R.id.game_item_icon);
			holder.hotView = (ImageView)convertView.findViewById(R.id.game_item_hot);
			holder.scoreView = (AppScoreView)convertView.findViewById(R.id.game_item_score);
			holder.sizeView = (TextView)convertView.findViewById(R.id.game_item_size);
			holder.downloadCountView = (TextView)convertView.findViewById(R.id.game_item_downloaded_count);
			holder.downloadButton = (DownProgressButton)convertView.findViewById(R.id.game_item_download);
			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		}
		
		GameListHolder holder = (GameListHolder)convertView.getTag();
		// Reads by the key equal to position, which matches the 0..n-1 keys that addItems assigns.
		GameItem item = games.get(position);
		holder.nameView.setText(item.app.appName);
		if (item.hot)
			holder.hotView.setVisibility(View.VISIBLE);
		else 
			holder.hotView.setVisibility(View.GONE);
		holder.sizeView.setText(item.size);
		
		holder.iconView.setPlaceholder(R.drawable.pic_bg_for_download_default);
		holder.iconView.loadImage(item.app.iconPath, imageLoader);				
		holder.scoreView.setScore(item.rates);
		holder.downloadCountView.setText(item.downloadCount + "人下载");
		holder.downloadButton.bindApp(item.app);
		
		if (buttons == null)
			buttons = new SparseArray<DownProgressButton>();
		// Putting the button under the current app's apkId lets a later APK update for that app
		// reach the row that now shows it.
		buttons.put(item.app.apkId, holder.downloadButton);
		// onClick recovers the row's game from this tag.
		holder.downloadButton.setTag(item);

		return convertView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.game_item:
			// The listener is on the row root, whose tag is the holder, so this case fires only
			// when that root's id is game_item.
			GameListHolder holder = (GameListHolder)view.getTag();
			GameItem item = (GameItem)holder.downloadButton.getTag();
			Intent intent = new Intent(context, GameDetailTitleActivity.class);
			intent.putExtra("AppNetBean", item);
			context.startActivity(intent);
			break;
		}
	}
}

/*
 * Binds a SparseArray of GameItem objects into grid cells that show name, size, icon, download
 * count and a DownProgressButton, and opens GameDetailTitleActivity when a cell's container is
 * tapped. Each download button bound in getView is remembered, so the download-task callbacks can
 * offer every progress update to those buttons until one accepts it. A recycled cell keeps its
 * AppGridHolder in its tag, and the bound GameItem is stored on the holder's download button tag,
 * where onClick reads it back.
 */
package com.sollatec.gamebox.addgame.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.DataMgrr.cache.DiskImageCache;
import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.addgame.ui.GameDetailTitleActivity;
import com.sollatec.gamebox.adapter.ConfigurableListAdapter;
import com.sollatec.gamebox.downloadcenter.api.DownloadCallback;
import com.sollatec.gamebox.downloadcenter.model.ApkTaskPayload;
import com.sollatec.gamebox.downloadcenter.model.NameTaskPayload;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.sui.button.DownProgressButton;
import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;
import com.sollatec.gamebox.support.UserActivityTracker;

import java.util.ArrayList;
import java.util.List;

public class AppGridAdapter extends ConfigurableListAdapter implements OnClickListener, DownloadCallback {

	/**
	 * When true, each button bound in getView is switched to compact mode; nothing here switches a
	 * button back.
	 */
	private boolean compact = false;
	private Context context;
	/**
	 * Recycled cells reuse their button, so this list grows only with the number of inflated
	 * cells.
	 */
	private List<DownProgressButton> buttons;
	private ImageLoader imageLoader;
	
	public SparseArray<GameItem> games;
	
	public AppGridAdapter(Context context, SparseArray<GameItem> games) {
		this(context, games, false);
	}
	
	public AppGridAdapter(Context context, SparseArray<GameItem> games, boolean compact) {
		super();
		this.context = context;
		this.games = games;
		this.buttons = new ArrayList<DownProgressButton>();
		this.imageLoader = DiskImageCache.getImageLoader(0);
		this.compact = compact;
	}
	
	/**
	 * Looks up by index through valueAt, and returns null when no array was given.
	 */
	public GameItem getGame(int position) {
		return games != null ? games.valueAt(position) : null;
	}
	
	@Override
	public void onApkTaskChanged(ApkTaskPayload payload) {
		// Offers the payload to the known buttons in order and stops at the first whose
		// updateApkTask returns true.
		DownProgressButton button = null;
		for (int i = 0; i < buttons.size(); i++) {
			button = buttons.get(i);
			if (button != null && button.updateApkTask(payload))
				break;
		}
	}

	@Override
	public void onNameTaskChanged(NameTaskPayload payload) {
		// Uses the same first-acceptor scan as onApkTaskChanged, but with updateNameTask.
		DownProgressButton button = null;
		for (int i = 0; i < buttons.size(); i++) {
			button = buttons.get(i);
			if (button != null && button.updateNameTask(payload))
				break;
		}	
	}
	
	@Override
	public int getCount() {
		return games == null ? 0 : games.size();
	}

	@Override
	public Object getItem(int position) {
		return getGame(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout is inflated with a null parent, the holder is built once per new cell,
			// and the click listener goes on the container rather than on the cell root.
			convertView = LayoutInflater.from(context).
					inflate(R.layout.layout_app_grid_item, null);
			AppGridHolder holder = new AppGridHolder(this);
			holder.container = (LinearLayout)convertView.findViewById(R.id.app_grid_container);
			holder.nameView = (TextView)convertView.findViewById(R.id.app_grid_name);
			holder.iconView = (PaoPaoImageView)convertView.findViewById(R.id.app_grid_icon);
			holder.sizeView = (TextView)convertView.findViewById(R.id.app_grid_size);
			holder.countView = (TextView)convertView.findViewById(R.id.app_grid_download_count);
			holder.downloadButton = (DownProgressButton)convertView.findViewById(R.id.app_grid_download_button);
			holder.container.setOnClickListener(this);
			convertView.setTag(holder);
		}
		
		AppGridHolder holder = (AppGridHolder)convertView.getTag();
		// Reads the array by the key equal to position, while getGame reads by index.
		GameItem item = games.get(position);
		if (item != null) {
			holder.container.setVisibility(View.VISIBLE);
			holder.nameView.setText(item.app.appName);
			holder.sizeView.setText(item.size);
			holder.iconView.setPlaceholder(R.drawable.pic_bg_for_download_default);
			holder.iconView.loadImage(item.app.iconPath, imageLoader);		
			holder.countView.setText(item.downloadCount);
			holder.downloadButton.bindApp(item.app);	
			if (compact)
				holder.downloadButton.setCompact(true);
			// A recycled cell brings back a button that is already listed, so the contains check
			// keeps each button in the list once.
			if (!buttons.contains(holder.downloadButton))
				buttons.add(holder.downloadButton);
			// The item is stored on the button tag so that onClick can recover which game the cell
			// currently shows.
			holder.downloadButton.setTag(item);
			
		} else {
			// A missing item hides the container but still returns the cell, so the grid slot
			// stays empty.
			holder.container.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.app_grid_container:
			UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_TAB_CATEGORY);
			// The container sits two levels below the view that carries the holder tag, so the
			// holder is fetched from the container's grandparent and this cast depends on that
			// nesting.
			AppGridHolder holder = (AppGridHolder)((View)view.getParent().getParent()).getTag();
			GameItem item = (GameItem)holder.downloadButton.getTag();
			Intent intent = new Intent(context, GameDetailTitleActivity.class);
			// The whole GameItem is passed under the "AppNetBean" extra key.
			intent.putExtra("AppNetBean", item);
			context.startActivity(intent);
			break;
		}
	}
	
}

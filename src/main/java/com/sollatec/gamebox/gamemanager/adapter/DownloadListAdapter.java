/*
 * Binds a SparseArray of games to download-list rows and keeps each row's ApkStateButton in step
 * with download events. For each row, getView loads the icon. It then shows either version and
 * status text for updatable or finished items, or a progress bar with megabyte text for the
 * others, and registers the row's button under its apk id. DownloadCallback events look up those
 * registered buttons and redraw the list when a button reports a change. Clicks on the button area
 * delete the item's task, and clicks on the rest of the row open the game detail screen.
 */
package com.sollatec.gamebox.gamemanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.adapter.ConfigurableListAdapter;
import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.addgame.ui.GameDetailTitleActivity;
import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.DownloadCallback;
import com.sollatec.gamebox.downloadcenter.api.DownloadFacade;
import com.sollatec.gamebox.downloadcenter.center.DownloadCacheUtil;
import com.sollatec.gamebox.downloadcenter.model.ApkTaskPayload;
import com.sollatec.gamebox.downloadcenter.model.NameTaskPayload;
import com.sollatec.gamebox.gamemanager.util.AppIconLoader;
import com.sollatec.gamebox.sui.button.ApkStateButton;
import com.sollatec.gamebox.sui.button.NumberProgressBar;
import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists games together with their download state.
 */
public class DownloadListAdapter extends ConfigurableListAdapter implements
		View.OnClickListener, DownloadCallback {
	/**
	 * Games shown in the list; a list position is an index for valueAt, not a key, so rows follow
	 * the array's ascending key order.
	 */
	public SparseArray<GameItem> items;
	/**
	 * The status buttons, keyed by app id.
	 */
	private SparseArray<ApkStateButton> buttons;

	/**
	 * The download center to get app status.
	 */
	private DownloadFacade downloadManager;

	private Handler handler;

	/**
	 * The key is package name,and the value is a text.
	 */
	private HashMap<String, String> statusTexts;
	/**
	 * Used only to check network and external-storage availability in collectUpdatableApps.
	 */
	private DownloadCacheUtil downloadCenter;

	private RequestQueue requestQueue;

	private ImageLoader imageLoader;
	private Context context;
	private AppIconLoader iconLoader;

	/**
	 * The items and statusTexts maps are kept by reference, so the caller's edits appear after
	 * notifyDataSetChanged; the buttons map starts null and is created when the first row is
	 * bound.
	 */
	public DownloadListAdapter(Context context,
			HashMap<String, String> statusTexts, SparseArray<GameItem> items,
			Handler handler) {
		super();
		this.context = context;
		downloadManager = DownloadFacade.getInstance();
		this.items = items;
		this.statusTexts = statusTexts;
		this.handler = handler;
		downloadCenter = new DownloadCacheUtil();
		iconLoader = new AppIconLoader(this.context);
	}

	/**
	 * 字节转兆
	 * 
	 */
	public static double bytesToMegabytes(long bytes) {

		// Worked example: 5,000,000 bytes / 1,048,576 = 4.768..., which the BigDecimal division by
		// one at scale 2 rounds half-up to 4.77; 10,485,760 bytes gives 10.0.
		float mb = 1024 * 1024;
		float temp = bytes * 1.0f / mb;
		String tempStr = Double.toString(temp);

		double result = new BigDecimal(tempStr).divide(new BigDecimal("1"), 2,
				BigDecimal.ROUND_HALF_UP).doubleValue();

		return result;

	}

	/**
	 * Removes the first item whose package equals pkg and notifies the list even when nothing
	 * matched. It returns how many items remain, so the caller can react to an empty list.
	 */
	public int removeItemByPackage(String pkg) {
		for (int i = 0; i < items.size(); i++) {
			if (items.valueAt(i).app.pkgName.equals(pkg)) {
				items.removeAt(i);
				break;
			}
		}
		notifyDataSetChanged();
		return items.size();
	}

	/**
	 * Returns the value at index position, not the value stored under key position; returns null
	 * when items is null.
	 */
	public GameItem getItemAt(int position) {
		return (items != null) ? items.valueAt(position) : null;
	}

	/**
	 * Deletes the tasks of apps that have an update and collects them for a
	 * new download when the network and the external storage are available.
	 */
	public ArrayList<com.sollatec.gamebox.gamemanager.model.GameItem> collectUpdatableApps() {
		ArrayList<com.sollatec.gamebox.gamemanager.model.GameItem> updatableItems = new ArrayList<com.sollatec.gamebox.gamemanager.model.GameItem>();

		for (int i = 0; i < items.size(); i++) {
			GameItem item = items.valueAt(i);
			// The task is deleted for every app in update state. A new model item of type
			// GameListAdapter.TYPE_ITEM is collected only while the network and external storage
			// are both available, so offline the tasks are cleared and an empty list is returned.
			if (downloadManager.getTaskStatus(item.app) == AppStatus.APP_STATUS_UPDATE) {
				downloadManager.deleteTask(item.app);
				if (downloadCenter.isNetworkAvailable()
						&& downloadCenter.isExternalStorageMounted()) {
					updatableItems.add(new com.sollatec.gamebox.gamemanager.model.GameItem(item.app, GameListAdapter.TYPE_ITEM));
				}
			}
		}
		return updatableItems;
	}

	/**
	 * Routes the event to the single button registered under its apk id; apps whose rows have not
	 * yet been bound get no update, and the list redraws only when updateState reports a change.
	 */
	@Override
	public void onApkTaskChanged(ApkTaskPayload payload) {
		ApkStateButton button;
		if (buttons != null) {
			button = buttons.get(payload.apkId);
			if (button != null) {
				if (button.updateState(payload)) {
					notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Every registered button is offered the progress in index order; the first one that reports a
	 * change triggers a redraw and ends the search.
	 */
	@Override
	public void onNameTaskChanged(NameTaskPayload payload) {
		if (buttons != null) {
			for (int i = 0; i < buttons.size(); i++) {
				ApkStateButton button = buttons.valueAt(i);
				if (button != null) {
					if (button.updateProgress(payload)) {
						notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadViewHolder holder;
		// A row is inflated and wired only when none is recycled; the click listeners and the
		// detail-layout tag set here stay with the row while it is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.download_list_layout, null);
			holder = new DownloadViewHolder(this);
			holder.icon = (PaoPaoImageView) convertView
					.findViewById(R.id.list_item_game_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.list_item_game_title);
			holder.size = (TextView) convertView
					.findViewById(R.id.list_item_game_size);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.list_item_game_describe);
			holder.contentLayout = (RelativeLayout) convertView
					.findViewById(R.id.list_item_game_btn_layout);
			holder.actionButton = (ApkStateButton) convertView
					.findViewById(R.id.app_status);
			/* 增加加载进度条 */
			holder.progressBar = (NumberProgressBar) convertView
					.findViewById(R.id.progressbar);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.text_status);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.list_item_game_btn_icon);

			holder.contentLayout.setOnClickListener(this);

			holder.detailLayout = (RelativeLayout) convertView
					.findViewById(R.id.list_item_game_layout);
			holder.detailLayout.setOnClickListener(this);
			// The detail layout is tagged with the holder rather than the item, so a click reaches
			// the item through contentLayout, whose tag is renewed on every bind.
			holder.detailLayout.setTag(holder);

			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}
		GameItem item = items.valueAt(position);
		if (item != null) {

			// Icons come from the installed package by name; when none is found, the placeholder
			// replaces whatever icon a recycled row still showed.
			Drawable icon = iconLoader.getIcon(item.app.pkgName);
			if (icon != null) {
				holder.icon.setImageDrawable(icon);

			} else {
				holder.icon.setImageRes(R.drawable.holder_game_icon);
			}

			holder.title.setText(item.app.appName);
			holder.actionButton.bindApp(item.app);

			// Items that are updatable but idle, or fully downloaded, show version and status
			// text; every other state, including running and paused downloads, shows the progress
			// bar.
			if ((item.app.state.installStatus == AppStatus.APP_STATUS_UPDATE && item.app.state.status == AppStatus.APP_STATUS_NORMAL)
					|| item.app.state.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH) {
				// 更新
				holder.progressBar.setVisibility(View.GONE);

				// statusTexts may supply a text for this package, drawn struck through and shown
				// with its icon; without one, both are hidden so a recycled row does not keep
				// them.
				String status = statusTexts.get(item.app.pkgName);
				if (status != null && !TextUtils.isEmpty(status)) {
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
					holder.statusText.setText(status);
					holder.statusText.setBackgroundColor(Color.TRANSPARENT);
					holder.statusIcon.setVisibility(View.VISIBLE);

					holder.size.setText(item.app.versionName);
				} else {
					holder.statusText.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);

					holder.size.setText(item.app.versionName);
				}

				holder.subtitle.setText(item.size);
			} else {
				// 加载中

				holder.progressBar
						.setMax((int) ((item.app.state.totalSize / 1000)));
				// Max and progress are byte counts divided by 1000 and cast to int; for example,
				// 10,485,760 total and 5,000,000 downloaded give 10485 and 5000, just under half
				// the bar.
				holder.progressBar.setProgress((int) ((item.app.state.downloadedSize / 1000)));
				holder.progressBar.setVisibility(View.VISIBLE);

				holder.statusText.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.GONE);

				// Built from the two rounded megabyte values; for example, 5,000,000 of 10,485,760
				// bytes gives 4.77M/10.0M.
				String loadingText = bytesToMegabytes(item.app.state.downloadedSize) + "M/"
						+ bytesToMegabytes(item.app.state.totalSize) + "M";

				// The slash splits the text into a downloaded part and a total part; in
				// 4.77M/10.0M it sits at index 5, so the first span covers 4.77M and the second
				// /10.0M.
				int positionFlag = loadingText.indexOf("/");

				// A running download colours the two parts differently, tints the bar in the
				// current colour and shows the download speed as the subtitle.
				if (item.app.state.status == AppStatus.APP_STATUS_DOWNLOAD_START) {
					SpannableStringBuilder completeSsb = new SpannableStringBuilder(
							loadingText); // 已完成的
					ForegroundColorSpan completeSpan = new ForegroundColorSpan(
							context.getResources().getColor(
									R.color.game_loading_downlaod_current_text));
					// 总数
					ForegroundColorSpan totalSpan = new ForegroundColorSpan(
							context.getResources().getColor(
									R.color.game_loading_downlaod_total_text));
					completeSsb.setSpan(completeSpan, 0, positionFlag,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					completeSsb.setSpan(totalSpan, positionFlag,
							loadingText.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					holder.size.setText(completeSsb);
					holder.progressBar.setBarColor(context
							.getResources()
							.getColor(R.color.game_loading_downlaod_current_text));
					holder.progressBar.setLabelColor(context
							.getResources()
							.getColor(
									R.color.game_loading_downlaod_current_text));
					holder.subtitle.setText(item.app.state.speed);
				} else if (item.app.state.status == AppStatus.APP_STATUS_DOWNLOAD_STOP) {

					// A paused download draws its text and bar in the total colour and shows the
					// paused message in place of the speed.
					holder.size.setText(loadingText);
					holder.size.setTextColor(context.getResources().getColor(
							R.color.game_loading_downlaod_total_text));
					holder.progressBar
							.setBarColor(context
									.getResources()
									.getColor(
											R.color.game_loading_downlaod_total_text));
					holder.progressBar
							.setLabelColor(context
									.getResources()
									.getColor(
											R.color.game_loading_downlaod_total_text));

					holder.subtitle.setText(context
							.getString(R.string.download_paused_by_app));
				} else {

					// Any other progress state tints the bar in the current colour, shows plain
					// megabyte text and uses the item's size as the subtitle.
					holder.progressBar
							.setBarColor(context
									.getResources()
									.getColor(
											R.color.game_loading_downlaod_current_text));
					holder.progressBar
							.setLabelColor(context
									.getResources()
									.getColor(
											R.color.game_loading_downlaod_current_text));

					holder.size.setText(loadingText);

					holder.subtitle.setText(item.size);

				}
			}
			// Registers this row's button under the bound app's apk id, so task callbacks can
			// reach it by id or by scanning.
			if (buttons == null)
				buttons = new SparseArray<ApkStateButton>();
			buttons.put(item.app.apkId, holder.actionButton);
		} else {
			holder.icon.setImageResource(R.drawable.ic_install_default);
			holder.title.setText(context.getString(R.string.loading));
		}

		// Set on every bind, including to null when the item is missing, so both click handlers
		// act on the item the row currently shows.
		holder.contentLayout.setTag(item);
		return convertView;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.list_item_game_btn_layout:
			// The content layout's tag is the bound game; a click on it deletes that game's
			// download task.
			GameItem tag = (GameItem) view.getTag();
			/* update: 删除应用 */
			downloadManager.deleteTask(tag.app);
			break;
		case R.id.list_item_game_layout:

			// Reads the current item through the holder tagged on the detail layout; a null item
			// is passed on as a null extra.
			GameItem detailTag = ((DownloadViewHolder) view.getTag()).contentLayout
					.getTag() == null ? null
					: (GameItem) ((DownloadViewHolder) view.getTag()).contentLayout
							.getTag();

			/* 游戏详情 */
			Intent intent = new Intent(context,
					GameDetailTitleActivity.class);
			// The detail screen receives the game under the AppNetBean extra key.
			intent.putExtra("AppNetBean", detailTag);
			context.startActivity(intent);

			break;
		}
	}
}

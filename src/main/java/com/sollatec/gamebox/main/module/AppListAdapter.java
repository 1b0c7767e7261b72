/*
 * Backs a grid of game tiles in which each ListItem is a local app (possibly with a download task
 * attached), a standalone download task, or the final add-game tile that has neither. updateData
 * builds the list: it drops tasks whose package matches a hidden game, attaches tasks to apps with
 * the same package, appends the remaining tasks by start time, and always ends with the add-game
 * item. Download callbacks then insert or remove task items in place and pass the task id to every
 * download button registered while binding. Each list change also fires the reset listener.
 */
package com.sollatec.gamebox.main.module;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.DataMgrr.cache.DiskImageCache;
import com.sollatec.gamebox.downloadcenter.api.DownloadCallback;
import com.sollatec.gamebox.downloadcenter.api.DownloadFacade;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.downloadcenter.model.ApkTaskPayload;
import com.sollatec.gamebox.downloadcenter.model.NameTaskPayload;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;
import com.sollatec.gamebox.main.widget.GridAdapter;
import com.sollatec.gamebox.main.widget.OnDismissListener;
import com.sollatec.gamebox.sui.AlertDialogBuilder;
import com.sollatec.gamebox.sui.button.PaoPaoNetDownButton;
import com.sollatec.gamebox.timer.TimerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class AppListAdapter extends BaseAdapter implements DownloadCallback,
		GridAdapter {
	private Context context;
	LayoutInflater inflater;
	/**
	 * The app entries given to updateData; onApkTaskChanged scans them so a task for a listed app
	 * never gets its own tile.
	 */
	ArrayList<AppEntry> apps = null;
	ArrayList<ListItem> items = new ArrayList<ListItem>();
	/**
	 * After updateData this holds only tasks not attached to an app; entries are removed from the
	 * SparseArray the caller passed in.
	 */
	SparseArray<ApkInfo> tasks = null;
	private OnDismissListener listener;
	private ImageLoader imageQueue;
	/**
	 * Buttons bound to task tiles; a new list is created on each updateData.
	 */
	private List<PaoPaoNetDownButton> downButtons;
	private Collection<AppEntry> installedApps;
	
	HashMap<String, DownloadInfo> infoByPackage;

	public AppListAdapter(Context context, ArrayList<AppEntry> apps, SparseArray<ApkInfo> tasks) {
		this.context = context;
		imageQueue = DiskImageCache.getImageLoader(0);
		// updateData builds items, so the trailing add-game item exists before onApkTaskChanged can
		// insert in front of it.
		updateData(apps, tasks);
	}
	
	
	/**
	 * Asks for confirmation before stopping the given download task; the negative button only
	 * closes the dialog.
	 */
	private void showCancelDialog(final ApkInfo task) {
		new AlertDialogBuilder(context,
				2131165192)
				.setTitle(2131296409)
				.setNegativeButton(2131296385, null)
				.setMessage(2131296407)
				.setPositiveButton(2131296406,
						new DialogInterface.OnClickListener() {
							private long lastClickTime = 0;

							public void onClick(DialogInterface dialog,
									int which) {
								// stopTask runs on a new thread, so the click handler returns
								// without waiting for it.
								new Thread(new Runnable() {

									@Override
									public void run() {
										DownloadFacade.getInstance().stopTask(task);

									}
								}).start();

							}
						}).create().show();

	}


	/**
	 * Creates the inflater on first use and inflates a new tile view with no parent.
	 */
	public View getLoadingView() {
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		return inflater.inflate(2130903081, null);
	}

	public ListItem getItemAt(int index) {
		return items.get(index);
	}

	public void fillView(View view, int index) {
		ListItem item = items.get(index);
		
		bindItem(view, item);
	}

	/**
	 * The view may be recycled, so each branch resets the overlay, task, placeholder, image URL
	 * and delete icon to keep state from an earlier tile from showing.
	 */
	void bindItem(View view, ListItem item) {
		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.itemLayout);
		final PaoPaoNetDownButton button = (PaoPaoNetDownButton) view.findViewById(R.id.appimage);
		TextView text = (TextView) view.findViewById(R.id.appname);
		ImageView del = (ImageView) view.findViewById(R.id.del_button);
		// An app item takes this branch even when updateData attached a task to it, so that task
		// is not shown on the tile.
		if (item.app != null) {
			layout.setBackgroundResource(2130837733);
			button.setShowOverlay(false);
			button.setTask((ApkInfo)null);
			button.setImageDrawable(item.app.getIcon());
			
			button.setPlaceholderResId(0);
			button.setImageUrl(null, imageQueue);
			text.setText(item.app.getLabel());
			text.setTextColor(context.getResources().getColor(2131165194));
			del.setVisibility(View.GONE);
		} else if (item.task != null) {
			layout.setBackgroundResource(0);
			del.setVisibility(View.VISIBLE);
			final ApkInfo task = item.task;
			del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showCancelDialog(task);
				}
			});
			button.setShowOverlay(true);
			button.setTask(item.task);
			button.setPlaceholderResId(2130837596);
			button.setImageUrl(item.task.iconPath, imageQueue);
			text.setText(item.task.appName);
			text.setTextColor(context.getResources().getColor(2131165194));
			// Views are bound many times, so the contains check keeps each button in the list only
			// once.
			if (!downButtons.contains(button)) {
				downButtons.add(button);
			}
		} else {
			// Neither app nor task means the trailing add-game tile.
			layout.setBackgroundResource(0);
			del.setVisibility(View.GONE);
			button.setShowOverlay(false);
			button.setImageResource(2130837731);
			button.setTask((ApkInfo)null);
			button.setPlaceholderResId(0);
			button.setImageUrl(null, imageQueue);
			text.setText(2131296261);
			text.setTextColor(context.getResources().getColor(2131165235));
		}
	}

	/**
	 * Only the wait/start and cancel statuses change the list; any other status is just forwarded
	 * to the buttons.
	 */
	public void onApkTaskChanged(ApkTaskPayload dp) {
		ApkInfo oldTask = tasks.get(dp.apkId);
		switch (dp.status) {
		case APP_STATUS_DOWNLOAD_WAIT:
		case APP_STATUS_DOWNLOAD_START:
			// Tasks attached to apps were removed from tasks, so oldTask is null for them too; the
			// package checks below stop them from getting a second tile.
			if (oldTask == null) {
				// 任务尚未在列表中时，查询该任务并加入列表
				ApkInfo newTask = DownloadFacade.getInstance().queryTask(dp.apkId);
				if (newTask != null) {
					String packageName = newTask.pkgName;
					// 检查新任务是否对应一个已知的package
					boolean shouldAdd = true;
					for (AppEntry app : apps) {
						if (app.getPackageName().equals(packageName)) {
							shouldAdd = false;
							break;
						}
					}
					if (installedApps != null) {
						for (AppEntry game : installedApps) {
							if (game.getPackageName().equals(packageName)) {
								shouldAdd = false;
								break;
							}
						}
					}
					if (shouldAdd) {
						tasks.put(dp.apkId, newTask);
						ListItem item = new ListItem(this);
						item.task = newTask;
						// Inserting at size() - 1 keeps the add-game item last: for [appA, task1,
						// addGame] the new item goes to index 2, giving [appA, task1, new,
						// addGame].
						items.add(items.size() - 1, item);
						notifyDataSetChanged();
					}
				}
			}
			
			break;
		case APP_STATUS_DOWNLOAD_CANCEL:
			if (oldTask != null) {
				tasks.remove(dp.apkId);
				String taskPackageName = oldTask.pkgName;
				for (ListItem item : items) {
					// 简单地比较包名字符串就可以了
					if (item.task != null && taskPackageName.equals(item.task.pkgName)) {
						items.remove(item);
						notifyDataSetChanged();
						// Breaking right after items.remove stops the for-each, which would
						// otherwise fail on the changed list.
						break;
					}
				}

			}
			break;
		}
		// 通知所有下载按钮该任务的状态已变化
		for (PaoPaoNetDownButton button : downButtons) {
			// Every registered button gets the id, whatever the status.
			button.onTaskChanged(dp.apkId);
		}
	}

	public void onNameTaskChanged(NameTaskPayload dp) {

	}
	
	/**
	 * Calls performActionFor with the item's task id on every registered button; items with no
	 * task are ignored.
	 */
	public void releaseItemButtons(ListItem item) {
		if (item.task != null) {
			for (PaoPaoNetDownButton button : downButtons) {
				button.performActionFor(item.task.apkId);
			}
		}
	}


	@Override
	public void setResetListener(OnDismissListener listener) {
		this.listener  = listener;
	}
	
	/**
	 * Rebuilds items from apps and tasks and resets infoByPackage and downButtons.
	 */
	public void updateData(ArrayList<AppEntry> apps, SparseArray<ApkInfo> tasks) {
		this.apps = apps;
		this.tasks = tasks;
		ArrayList<ListItem> list = new ArrayList<ListItem>();
		installedApps = GameManager.getHiddenGames();
		if (installedApps != null && installedApps.size() > 0 && tasks != null && tasks.size() > 0) {
			for (AppEntry game : installedApps) {
				for (int i = 0; i < tasks.size(); i++) {
					if (tasks.valueAt(i).pkgName.equals(game.getPackageName())) {
						// The i-- rechecks index i, since removeAt shifts the next entry into it.
						tasks.removeAt(i);
						i--;
					}
				}
			}
		}
		if (this.apps != null && this.tasks != null) {
			for (AppEntry app: this.apps) {
				ListItem item = new ListItem(this);
				item.app = app;
				for (int j = 0; j < this.tasks.size(); j++) {
					ApkInfo appTask = this.tasks.valueAt(j);
					if (appTask != null) {
						if (item.app.getPackageName().equals(appTask.pkgName)) {
							// Each matching task is removed from tasks; if several share the
							// package, the last one found stays on the item.
							item.task = appTask;
							this.tasks.removeAt(j);
							j--;
						}
					}
				}
				list.add(item);
			}
		}
		if (this.tasks != null) {
			// Ordered by ascending state.startTime. Tasks that share a startTime keep their order
			// in tasks.
			TreeMap<Long, ArrayList<ListItem>> map = new TreeMap<Long, ArrayList<ListItem>>();
			// For start times 5, 2, 5 the task items come out as the one at 2, then the two at 5
			// in their tasks order.
			for (int n = 0; n < this.tasks.size(); n++) {
				ApkInfo key = this.tasks.valueAt(n);
				ListItem value = new ListItem(this);
				value.task = this.tasks.valueAt(n);
				ArrayList<ListItem> same = map.get(key.state.startTime);
				if (same == null) {
					same = new ArrayList<ListItem>();
					map.put(key.state.startTime, same);
				}
				same.add(value);
			}
			for (ArrayList<ListItem> same : map.values()) {
				list.addAll(same);
			}
		}
		
		// 添加游戏
		ListItem addGame = new ListItem(this);
		list.add(addGame);
		
		// Timers from TimerManager keyed by title; a later timer with the same title replaces an
		// earlier one.
		infoByPackage = new HashMap<String, DownloadInfo>();
		downButtons = new ArrayList<PaoPaoNetDownButton>();
		List<DownloadInfo> timers = TimerManager.getInstance().getAllTimers(
				MainApplication.getApplicationInstance());
		if (timers != null) {
			for (DownloadInfo timerData : timers) {
				infoByPackage.put(timerData.getTitle(), timerData);
			}
		}
		
		// items is replaced only here, so getCount and getView see the old list until the new one
		// is complete.
		this.items = list;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an item's id changes when a task is inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.getLoadingView();
		}
		this.fillView(convertView, position);
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The reset listener runs on every change, including those made by onApkTaskChanged.
		super.notifyDataSetChanged();
		if (listener != null) {
			listener.onDismiss();
		}
	}
	
	
}

/*
 * Lists DownloadInfo timers as rows with checkboxes and tracks which positions are checked. Each
 * bound row gets a CheckedChangeListener that adds or removes its own position, and
 * getCheckedItems turns those positions into items.
 */
package com.sollatec.gamebox.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sollatec.gamebox.main.module.DownloadInfo;
import com.sollatec.gamebox.timer.TimerItemViewWithCheckbox;
import com.sollatec.gamebox.timer.TimerLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 有checkbox的计时器试图适配器.
 */
public class CheckableTimerAdapter extends BaseListAdapter<DownloadInfo> {

	/**
	 * These are positions, not items, so every change of the list (removeAt, setItems) clears them.
	 */
	List<Integer> checkedPositions = new ArrayList<Integer>();

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param items 列表对象
	 */
	public CheckableTimerAdapter(Context context, List<DownloadInfo> items) {
		super(context, items);
	}

	/**
	 * 获取选中对象
	 * @return 列表对象
	 */
	public List<DownloadInfo> getCheckedItems() {
		// Returns null, not an empty list, when nothing is checked.
		if (checkedPositions.isEmpty()) {
			return null;
		}

		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		TimerLog.error("SingleGameTimersAdapter", "checkedPostions:%s", checkedPositions.toString());
		// Items come back in the order the rows were checked: checking rows 2 and then 0 gives
		// [items[2], items[0]]. The clear below empties the selection after every call.
		for (int position : checkedPositions) {
			list.add(items.get(position));
		}
		checkedPositions.clear();
		return list;
	}

	@Override
	public void notifyDataSetChanged() {
		// Cleared before the parent notifies, so the redrawn rows bind as unchecked.
		checkedPositions.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		//回收View
		View retView = null;
		// The new listener is set before setChecked, so the state change fires the listener for
		// this position and not the stale one a recycled view still carries.
		if (convertView == null) {
			retView = new TimerItemViewWithCheckbox(context);
		} else {
			retView = convertView;
		}
		((TimerItemViewWithCheckbox) retView).bindTimer(items.get(position));
		//设置监听
		((TimerItemViewWithCheckbox) retView)
				.setOnCheckedChangeListener(new CheckedChangeListener(this, position));

		((TimerItemViewWithCheckbox) retView).setChecked(checkedPositions.contains(position));
		return retView;
	}

}

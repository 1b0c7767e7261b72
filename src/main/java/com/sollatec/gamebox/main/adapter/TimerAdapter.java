/*
 * Shows local game DownloadInfo timers as rows without a checkbox. A recycled
 * TimerItemViewWithNone is reused and rebound through bindApp on every call.
 */
package com.sollatec.gamebox.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sollatec.gamebox.main.module.DownloadInfo;
import com.sollatec.gamebox.timer.TimerItemViewWithNone;

import java.util.List;

/**
 * 本地游戏计时器列表适配器.
 */
public class TimerAdapter extends BaseListAdapter<DownloadInfo> {

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param items 下载对象
	 */
	public TimerAdapter(Context context, List<DownloadInfo> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//回收
		View retView = null;
		// Any convertView passed in came from this adapter, so the cast below holds.
		if(convertView==null){
			retView = new TimerItemViewWithNone(context);
		}else{
			retView = convertView;
		}
		((TimerItemViewWithNone)retView).bindApp(items.get(position));
		return retView;
	}

}

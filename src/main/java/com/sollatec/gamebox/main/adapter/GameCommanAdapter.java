/*
 * Shows GameInfo items as rows that display only the title. A recycled GameCommanItemView is
 * reused when one is passed in; otherwise a new one is built.
 */
package com.sollatec.gamebox.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sollatec.gamebox.main.widget.GameCommanItemView;
import com.sollatec.gamebox.raider.strategy.GameInfo;

import java.util.List;

/**
 * 游戏攻略列表适配器
 * 
 */
public class GameCommanAdapter extends BaseListAdapter<GameInfo> {

	public GameCommanAdapter(Context context, List<GameInfo> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 回收
		View retView = null;
		// Any convertView passed in came from this adapter, so the cast below holds.
		if (convertView == null) {
			retView = new GameCommanItemView(context);
		} else {
			retView = convertView;
		}
		((GameCommanItemView) retView).setTitle(items.get(position).getTitle());
		return retView;
	}

}

/*
 * Lists GameInfo entries from an ArrayList, showing only each entry's title in a recycled row
 * layout.
 */
package com.sollatec.gamebox.addgame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.adapter.ConfigurableListAdapter;
import com.sollatec.gamebox.raider.strategy.GameInfo;

import java.util.ArrayList;

public class RaiderListAdapter extends ConfigurableListAdapter {
	private Context context;
	
	public ArrayList<GameInfo> items;
	
	public RaiderListAdapter(Context context, ArrayList<GameInfo> infos) {
		super();
		this.context = context;
		this.items = infos;
	}
	
	public GameInfo getGameInfo(int position) {
		// Reads by list index, and returns null when no list was given.
		return items != null ? items.get(position) : null;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getGameInfo(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The holder is created only for a newly inflated view and kept in its tag, so later
			// binds skip the view lookup.
			convertView = LayoutInflater.from(context).
					inflate(R.layout.layout_list_recommended_item, null);
			RaiderHolder holder = new RaiderHolder(this);
			holder.titleView = (TextView)convertView.findViewById(R.id.raider_title);
			convertView.setTag(holder);
		}
		
		RaiderHolder holder = (RaiderHolder)convertView.getTag();
		GameInfo item = items.get(position);
		// A null entry leaves the title that the recycled row last showed.
		if (item != null) {
			holder.titleView.setText(item.getTitle());
		}
		
		return convertView;
	}
}

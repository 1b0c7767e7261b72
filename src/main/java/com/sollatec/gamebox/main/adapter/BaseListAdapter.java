/*
 * Base for list adapters that hold a List, where each mutator changes the list and then calls
 * notifyDataSetChanged so the attached list redraws. The list passed in is kept as given, and null
 * becomes an empty list.
 */
package com.sollatec.gamebox.main.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;

	protected List<T> items;

	public BaseListAdapter(Context context, List<T> items) {
		// Only the application context is kept, so activities started from it need
		// FLAG_ACTIVITY_NEW_TASK, which GameItemClickListener sets.
		this.context = context.getApplicationContext();
		if (items == null) {
			this.items = new ArrayList<T>();
		} else {
			this.items = items;
		}
	}

	public final void removeAt(int position) {
		// An out-of-range position is ignored without notifying.
		if (position < 0 || position >= items.size()) {
			return;
		}
		items.remove(position);
		notifyDataSetChanged();
	}

	public final void remove(T item) {
		if (item == null) {
			return;
		}
		items.remove(item);
		notifyDataSetChanged();
	}

	public final void setItems(List<T> items) {
		if (items == null) {
			this.items = new ArrayList<T>();
		}else{
			this.items = items;
		}
		notifyDataSetChanged();
	}
	
	public final void add(T item){
		if(item==null){
			return;
		}
		
		items.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}

/*
 * Feeds KeyValue categories into a GridLineAdapter grid, showing each category's key as a title
 * and opening GameListTitleActivity with that key under the "title" extra when a cell is tapped.
 * The bound KeyValue is stored in the tag of the cell's clickable layout, and onClick reads it
 * from there.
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

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.model.KeyValue;
import com.sollatec.gamebox.addgame.ui.GameListTitleActivity;
import com.sollatec.gamebox.sui.view.GridLineAdapter;

public class CategoryGridAdapter extends GridLineAdapter implements OnClickListener {

	private Context context;
	/**
	 * getPositions returns this array unchanged to the base grid; setPositions replaces it without
	 * checking its length or null.
	 */
	private int[] positions = new int[] {2, 1, 2};
	
	public SparseArray<KeyValue> items;
	
	public CategoryGridAdapter(Context context, SparseArray<KeyValue> categories) {
		super();
		this.context = context;
		this.items = categories;
	}

	@Override
	public float getSpacing() {
		return 0.8F;
	}

	public KeyValue getKeyValue(int position) {
		// Reads by index through valueAt, and returns null when no array was set.
		return items != null ? items.valueAt(position) : null;
	}
	
	public void setPositions(int[] positions) {
		this.positions = positions;
	}
	
	@Override
	public int[] getPositions() {
		return positions;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getKeyValue(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).
					inflate(R.layout.layout_category_grid_item, null);		
			CategoryHolder holder = new CategoryHolder(this);
			holder.titleView = (TextView)convertView.findViewById(R.id.category_grid_item_title);
			holder.iconView = (ImageView)convertView.findViewById(R.id.category_grid_item_icon);
			holder.itemView = convertView.findViewById(R.id.category_grid_item_layout);
			holder.itemView.setOnClickListener(this);
			convertView.setTag(holder);
		}
		
		CategoryHolder holder = (CategoryHolder)convertView.getTag();
		// Reads by the key equal to position; only the title is set, and the icon view is left as
		// inflated.
		KeyValue item = items.get(position);
		holder.titleView.setText(item.key);
		holder.itemView.setTag(item);
		
		return convertView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.category_grid_item_layout:
			CategoryHolder holder = (CategoryHolder)((View)view.getParent()).getTag();
			// The item comes from the tag that getView sets on this same layout at each bind, so
			// it matches the row the layout last showed.
			KeyValue item = (KeyValue)view.getTag();
	
			Intent intent = new Intent(context, GameListTitleActivity.class);
			intent.putExtra("title", item.key);
			context.startActivity(intent);
			break;
		}
	}
	
}

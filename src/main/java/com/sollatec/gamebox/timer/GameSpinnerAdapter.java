/*
 * Spinner adapter that shows each AppEntry in the game list as one text row holding its label.
 */
package com.sollatec.gamebox.timer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.adapter.BaseListAdapter;
import com.sollatec.gamebox.main.module.localgames.AppEntry;

import java.util.List;

class GameSpinnerAdapter extends BaseListAdapter<AppEntry>{
	
	

	public GameSpinnerAdapter(Context context, List<AppEntry> list) {
		super(context, list);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is passed in, and the common_spinner_item layout is
		// inflated only when convertView is null.
		if(convertView==null){
			convertView=View.inflate(context, R.layout.common_spinner_item, null);
		}
		TextView text=(TextView)convertView.findViewById(R.id.spinner_item_title);
		AppEntry entry=(AppEntry) getItem(position);
		String label=entry.getLabel();
		// A null label is replaced with an empty string before it is shown.
		label=(label==null?"":label);
		text.setText(label);
		return convertView;
	}
	
}

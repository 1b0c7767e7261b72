/*
 * Joins a data source with a view provider. getView fetches the item for a position, asks the
 * provider for a new view only when no reusable view is passed in, and then binds the item into
 * that view.
 */
package com.sollatec.gamebox.sui.preview;

import android.view.View;
import android.view.ViewGroup;

public class PreviewAdapter {
	private ViewProvider viewProvider = null;
	private DataSource dataSource = null;
	
	public PreviewAdapter(){
		
	}
	
	public PreviewAdapter(ViewProvider viewProvider,DataSource dataSource) {
		this.viewProvider = viewProvider;
		this.dataSource = dataSource;
	}

	public int getCount(){
		return dataSource.getCount();
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = dataSource.getItem(position);
		// With no provider set, the convert view is returned untouched, so a null convert view
		// comes back as null.
		if(convertView == null && viewProvider != null){
			convertView = viewProvider.createView();
		}
		if(viewProvider != null){
			viewProvider.bindView(convertView, item);
		}
		return convertView;
	}
	
	public Object getItem(int position){
		return dataSource.getItem(position);
	}
}

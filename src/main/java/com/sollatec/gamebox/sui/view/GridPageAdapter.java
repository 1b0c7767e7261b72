/*
 * Presents one page of the ViewPagePager's item set as a list adapter. Page-local positions are
 * mapped to absolute ones and delegated to the pager's shared adapter. Taps are forwarded to the
 * pager's page listener.
 */
package com.sollatec.gamebox.sui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sollatec.gamebox.adapter.ConfigurableListAdapter;

/**
 * 一页分页的Adapter
 */
  class GridPageAdapter extends ConfigurableListAdapter implements AdapterView.OnItemClickListener {
	private int pageIndex = 0;
	private int itemCount = 0;
	final ViewPagePager pager;

	public GridPageAdapter(ViewPagePager pager, int pageIndex, int itemCount) {
		this.pager = pager;
		this.pageIndex = pageIndex;
		this.itemCount = itemCount;
	}
	
	/**
	 * For page 2 with 3 rows and 7 columns, local position 4 maps to 2 * 21 + 4 = 46.
	 */
	private int toAbsolutePosition(int position) {
		return pageIndex * getRows() * getColumns() + position; 
	}

	public int getColumns() {
		return pager.adapter.getColumnCount();
	}

	public int getRows() {
		return pager.adapter.getRowCount();
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		return pager.adapter.getItem(toAbsolutePosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return pager.adapter.getView(toAbsolutePosition(position), convertView, parent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(pager.pageListener != null){
			// The listener receives the absolute position, the pager's initialPage value and the
			// tapped view.
			pager.pageListener.onItemClick(toAbsolutePosition(position), pager.initialPage, view);
		}
	}
}

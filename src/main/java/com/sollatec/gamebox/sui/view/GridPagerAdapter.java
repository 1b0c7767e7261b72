/*
 * Splits the ViewPagePager's item count into pages of rows times columns and serves one GridView
 * per page. Each GridView is backed by a GridPageAdapter. Pages are created lazily, cached by
 * index and kept attached, so destroyItem leaves them in place.
 */
package com.sollatec.gamebox.sui.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * pager的数据adapter
 */
 class GridPagerAdapter extends PagerAdapter {
	private int itemsPerPage = 0;
	private SparseArray<View> pageViews = new SparseArray<View>();
	private SparseIntArray pageItemCounts = new SparseIntArray();
	
	final ViewPagePager pager;

	public GridPagerAdapter(ViewPagePager pager) {
		this.pager = pager;
		
		computePages();
	}

	@Override
	public int getCount() {
		return pageItemCounts.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) { 
		// A cached page is returned as is. Only a new GridView is built, wired to its page
		// adapter, and added to the container.
		GridView gridView = (GridView) pageViews.get(position);
		if (gridView == null) {
			gridView = new GridView(pager.getContext());
	         
			GridPageAdapter adapter = new GridPageAdapter(pager, position, pageItemCounts.get(position));
		    
		    // The grid always uses seven columns, independent of the adapter's column count.
		    gridView.setNumColumns(7);
		    gridView.setOnItemClickListener(adapter);
		    gridView.setAdapter(adapter);
			pageViews.put(position, gridView);
			((ViewPager)container).addView(gridView, 0);
		}
		return gridView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages stay cached and attached, since instantiateItem does not add a cached page again.
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity comparison is enough.
		return view == object;
	}
	
	/**
	 * Full pages come first, then one partial page for the remainder. For 30 items at 28 per page
	 * that gives page 0 with 28 and page 1 with 2. The keys run from 0 upward, so the array's size
	 * is the page count.
	 */
	public void computePages(){
		if(pager.adapter != null){
			itemsPerPage = pager.adapter.getColumnCount() * pager.adapter.getRowCount();
			if(itemsPerPage != 0){
				int pageCount = pager.adapter.getCount() / itemsPerPage;
				for(int i = 0; i < pageCount; i++){
					pageItemCounts.put(i, itemsPerPage);
				}
				int lastPageItems = pager.adapter.getCount() % itemsPerPage;
				if(lastPageItems > 0){
					pageItemCounts.put(pageItemCounts.size(), lastPageItems);
				}
			}
		}
	}
}

/*
 * Full-screen popup that pages through screenshots on a black pager with a page indicator. Callers
 * set the descriptions, which the adapter reads as large-image URLs by position, and then call
 * setBitmaps to create the adapter. setPageBitmap updates a single page afterwards, and showPage
 * selects a page and shows the popup centred.
 */
package com.sollatec.gamebox.sui.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;

import com.sollatec.gamebox.sui.PopupHelper;
import com.sollatec.gamebox.sui.view.ViewPointPager;

public class PreviewDialogView extends PopupHelper{
	/**
	 * Package-visible because the adapter reads the URL for each position at bind time, so it must
	 * be set before pages are bound.
	 */
	SparseArray<String> descriptions;
	/**
	 * Taken from the anchor view; the adapter uses it to inflate pages.
	 */
	Context context;
	private DialogPagerAdapter adapter;
	private ViewPointPager pager;

	public PreviewDialogView(View anchorView) {
		super(anchorView);
		
		context = anchorView.getContext();
		
		initPager();
	}
	
	private void initPager(){
		pager = new ViewPointPager(anchorView.getContext());
		pager.setIndicatorSize(40);
		pager.setBackgroundColor(0xff000000);
		
		setFullWidth(true);
		setFullHeight(true);
		setContentView(pager);
	}
	
	public void setCurrentPage(int index){
		pager.setCurrentItem(index);
	}
	
	public void setPageBitmap(int index,Bitmap bitmap){
		// Does nothing until setBitmaps has created an adapter.
		if(adapter != null){
			adapter.setBitmap(index, bitmap);
		}
	}
	
	public void setDescriptions(SparseArray<String> descriptions){
		this.descriptions = descriptions;
	}
	
	public void setBitmaps(SparseArray<Bitmap> array,int size){
		// A size of zero returns early, leaving whatever adapter the pager already had.
		if(size == 0){
			return;
		}
		adapter = new DialogPagerAdapter(this,array,size);
		pager.setAdapter(adapter);
	}
	
	public void showPage(int index){
		setCurrentPage(index);
		showCentered();
	}
}

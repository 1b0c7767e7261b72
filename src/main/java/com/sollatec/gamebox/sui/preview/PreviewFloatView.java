/*
 * Floating dialog that pages through screenshots in a full-size pager with an indicator on a black
 * background. Descriptions hold the large-image URL for each position. setBitmaps creates the
 * adapter, setPageBitmap updates one page later, and showPage selects a page before showing the
 * dialog.
 */
package com.sollatec.gamebox.sui.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sollatec.gamebox.communication.util.BaseFloatDialog;
import com.sollatec.gamebox.sui.view.ViewPointPager;

public class PreviewFloatView extends BaseFloatDialog{
	SparseArray<String> descriptions;
	private PreviewPagerAdapter adapter;
	private ViewPointPager pager;

	public PreviewFloatView(Context context) {
		super(context);
		
		initView();
	}
	
	private void initView(){
		setBackgroundColor(0xff000000);
		
		pager = new ViewPointPager(getContext());
		pager.setIndicatorSize(40);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addView(pager,params);
	}

	@Override
	protected View createContentView() {
		// The dialog view itself, holding the pager added in initView, serves as its own content.
		return this;
	}
	
	public void setCurrentPage(int index){
		pager.setCurrentItem(index);
	}
	
	public void setPageBitmap(int index,Bitmap bitmap){
		// Has no effect until setBitmaps has created an adapter.
		if(adapter != null){
			adapter.setBitmap(index, bitmap);
		}
	}
	
	public void setDescriptions(SparseArray<String> descriptions){
		this.descriptions = descriptions;
	}
	
	public void setBitmaps(SparseArray<Bitmap> array,int size){
		// A size of zero leaves the pager's current adapter in place.
		if(size == 0){
			return;
		}
		adapter = new PreviewPagerAdapter(this,array,size);
		pager.setAdapter(adapter);
	}
	
	public void showPage(int index){
		setCurrentPage(index);
		show();
	}
}

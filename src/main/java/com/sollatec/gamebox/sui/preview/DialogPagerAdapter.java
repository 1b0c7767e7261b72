/*
 * Pager adapter for the popup preview dialog. Each page first shows the small bitmap stored for
 * its position in the shared bitmaps array. When the owner holds a non-empty description URL for
 * that position, the page then requests a larger image from an async loader. setBitmap stores a
 * bitmap and rebinds the page if one is live. onBitmapReady, registered as the loader's callback,
 * passes the large image to the page cached under the tag it receives. Wrapper views are inflated
 * at most once per position and reused across instantiate and destroy calls.
 */
package com.sollatec.gamebox.sui.preview;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.image.AsyncImageLoader;
import com.sollatec.gamebox.addgame.image.ImageCallback;

class DialogPagerAdapter extends PagerAdapter implements ImageCallback {
	final PreviewDialogView owner;
	/**
	 * The caller's array is kept by reference, so setBitmap writes show up there too. An absent
	 * key means the image is still loading; a key holding null means the load failed.
	 */
	private SparseArray<Bitmap> bitmaps;
	private int count;
	/**
	 * Entries stay after destroyItem, so a later setBitmap or loader callback still updates the
	 * cached page for that position.
	 */
	private SparseArray<PreviewPopupImageView> pageViews;
	private AsyncImageLoader bitmapLoader;
	private SparseArray<View> wrapperViews;
	
	public DialogPagerAdapter(PreviewDialogView owner,SparseArray<Bitmap> bitmaps, int count){
		this.owner = owner;
		this.bitmaps = bitmaps;
		this.count = count;
		pageViews = new SparseArray<PreviewPopupImageView>();
		bitmapLoader = new AsyncImageLoader();
		bitmapLoader.setCallback(this);
		
		wrapperViews = new SparseArray<View>();
	}
	
	private void bindPage(PreviewPopupImageView imageView,int position){
		Bitmap bitmap = bitmaps.get(position);
		// A key present with a null bitmap marks a failed load
		if(bitmaps.indexOfKey(position) >= 0 && bitmap == null){
			imageView.showError();
		}else if(bitmap == null){
			imageView.showLoading();
		}else{
			imageView.setSmallBitmap(bitmap);
			if(owner.descriptions == null){
				return;
			}
			String url = owner.descriptions.get(position);
			if(TextUtils.isEmpty(url)){
				return;
			}
			// This runs on every bind that has a small bitmap, including rebinds from setBitmap,
			// so the large image is requested each time.
			bitmapLoader.requestImage(url, position);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View wrapperView = wrapperViews.get(position);
		if(wrapperView == null){
			// Inflated only on the first visit to a position; later visits reuse this same wrapper
			// and its click listener.
			wrapperView = LayoutInflater.from(owner.context).inflate(R.layout.screenshot_preview_page_layout,null);
			wrapperView.setOnClickListener(new DialogClickListener(this));
			wrapperViews.put(position, wrapperView);
		}
		
		PreviewPopupImageView imageView = (PreviewPopupImageView) wrapperView.findViewById(R.id.previewImageView);
		pageViews.put(position, imageView);
		bindPage(imageView,position);
		
		((ViewPager)container).addView(wrapperView, 0);
		return wrapperView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return count;
	}
	
	public void setBitmap(int index,Bitmap bitmap){
		bitmaps.put(index, bitmap);
		
		PreviewPopupImageView target = pageViews.get(index);
		if(target != null){
			bindPage(target, index);
		}
	}

	@Override
	public void onBitmapReady(Bitmap bitmap, int tag) {
		PreviewPopupImageView target = pageViews.get(tag);
		if(target != null){
			target.setBigBitmap(bitmap);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the wrapper; it stays in wrapperViews, so instantiateItem re-adds the same
		// view.
		container.removeView(wrapperViews.get(position));
	}
}

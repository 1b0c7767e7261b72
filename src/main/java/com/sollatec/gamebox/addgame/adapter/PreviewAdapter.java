/*
 * Shows a row of preview images whose URLs come from setData, loading each position's bitmap
 * through AsyncImageLoader and caching the results by position. getView keeps a position-to-view
 * map so that onBitmapReady can paint a late bitmap onto the view now bound to that position. A
 * click opens a PreviewDialogView on the tapped page, sharing the same bitmap cache, and release
 * cancels pending loads and drops the dialog.
 */
package com.sollatec.gamebox.addgame.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.image.AsyncImageLoader;
import com.sollatec.gamebox.addgame.image.ImageCallback;
import com.sollatec.gamebox.sui.preview.PreviewDialogView;
import com.sollatec.gamebox.sui.preview.PreviewImageView;

public class PreviewAdapter extends com.sollatec.gamebox.sui.preview.PreviewAdapter
				implements OnClickListener, ImageCallback {

	private Context context;
	private SparseArray<Bitmap> bitmaps;
	/**
	 * Each image view appears under at most one position: getView removes a recycled view's old
	 * entry first, so a late result for its previous position does not overwrite it.
	 */
	private SparseArray<PreviewImageView> views;
	private SparseArray<String> imageUrls;
	private SparseArray<String> descriptions;
	private PreviewDialogView dialog;
	private AsyncImageLoader loader;
	private boolean dialogShown = false;
	
	public PreviewAdapter(Context context) {
		this.context = context;
		bitmaps = new SparseArray<Bitmap>();
		loader = new AsyncImageLoader();
		loader.setCallback(this);
		views = new SparseArray<PreviewImageView>();
	}
	
	@Override
	public int getCount() {
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_preview_image, null);
			PreviewImageView image = (PreviewImageView)convertView.findViewById(R.id.image_preview);
			image.setOnClickListener(this);
			convertView.setTag(image);
		}
		
		PreviewImageView image = (PreviewImageView)convertView.getTag();
		int oldIndex = views.indexOfValue(image);
		if (oldIndex >= 0)
			views.removeAt(oldIndex);
		views.put(position, image);
				
		Bitmap bitmap = bitmaps.get(position);
		// Checks for the key rather than for a null bitmap, because a failed load is stored as
		// null, so such a position is not requested again.
		if (bitmaps.indexOfKey(position) < 0) {
			String url = imageUrls.get(position);
			image.showLoading();
			loader.requestImage(url, position);
		} else {
			image.setBitmap(bitmap);
		}
		
		// onClick reads this position back to choose which dialog page to show.
		image.setTag(Integer.valueOf(position));
		
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return imageUrls == null ? null : imageUrls.valueAt(position);
	}

	@Override
	public void onBitmapReady(Bitmap bitmap, int index) {
		bitmaps.put(index, bitmap);
		// An open dialog also receives the page, even when the bitmap is null.
		if (dialog != null)
			dialog.setPageBitmap(index, bitmap);
		
		PreviewImageView view = views.get(index);
		if (view != null) {
			if (bitmap != null)
				view.setBitmap(bitmap);
			else 
				view.showError();
		}
	}

	public void setData(SparseArray<String> imageUrls, SparseArray<String> descriptions) {
		// No refresh is triggered here.
		this.imageUrls = imageUrls;
		this.descriptions = descriptions;
	}
	
	public void release() {
		loader.cancelRequests();
		// Clearing the flag makes the next click build a fresh dialog.
		dialog = null;
		dialogShown = false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image_preview:
			int index = (Integer)view.getTag();
			
			// the preview dialog is created on the first click only
			if (!dialogShown) {
				dialogShown = true;
				dialog = new PreviewDialogView(view);
				dialog.setDescriptions(descriptions);
				dialog.setBitmaps(bitmaps, imageUrls.size());
			}
			dialog.showPage(index);
			break;
		}
	}
	
}

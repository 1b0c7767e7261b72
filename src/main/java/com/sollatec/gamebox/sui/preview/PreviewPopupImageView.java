/*
 * Preview page image that tracks a load state so that a large image, once shown, is not replaced
 * by a small one, and an error shows only while nothing has loaded. It also turns on
 * auto-rotation, drops the fixed size, and draws drawables wider than tall turned a quarter turn,
 * using this container's own size.
 */
package com.sollatec.gamebox.sui.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class PreviewPopupImageView extends PreviewImageView {
	private LoadState loadState = LoadState.State_unload;

	public PreviewPopupImageView(Context context) {
		this(context, null);
	}

	public PreviewPopupImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PreviewPopupImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setAutoRotate(true);
		setUseFixedSize(false);
	}

	@Override
	public void showLoading() {
		super.showLoading();
	}
	
	@Override
	public void showError(){
		// An error shows only from the unloaded state; after a small image, a large image or an
		// earlier error, this call does nothing.
		if(loadState == LoadState.State_unload){
			super.showError();
			loadState = LoadState.State_load_error;
		}
	}
	
	public void setSmallBitmap(Bitmap bitmap){
		if(bitmap != null){
			// A small bitmap arriving after the large one is ignored, so it never overwrites the
			// better image.
			if(loadState != LoadState.State_load_big){
				loadState = LoadState.State_load_small;
				setBitmap(bitmap);
			}
		}else{
			if(loadState == LoadState.State_unload){
				showError();
			}
		}
	}
	
	public void setBigBitmap(Bitmap bitmap){
		if(bitmap != null){
			loadState = LoadState.State_load_big;
			setBitmap(bitmap);
		}else{
			// A failed large load reaches showError only when no image is on screen, and showError
			// still requires the unloaded state.
			if(loadState != LoadState.State_load_small && loadState != LoadState.State_load_big){
				showError();
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = imageView.getDrawable();
		if(drawable == null){
			super.onDraw(canvas);
			return;
		}
		
		int dWidth = drawable.getIntrinsicWidth();
		int dHeight = drawable.getIntrinsicHeight();
		// Landscape images are drawn rotated by 90 degrees to fill the view
		if(dWidth > dHeight){
			canvas.save();
			// This uses the same quarter-turn mapping as AutoImageView, but with this container's
			// width and height; for a 400x800 container, dx = -200 and the drawable bounds become
			// 800x400.
			canvas.rotate(90, getWidth()/2, getHeight()/2);
			int dx = (getWidth()-getHeight())/2;
			canvas.translate(dx, -dx);
			drawable.setBounds(0, 0, getHeight(), getWidth());
			drawable.draw(canvas);
			canvas.restore();
			return;
		}
		
		super.onDraw(canvas);
	}

}

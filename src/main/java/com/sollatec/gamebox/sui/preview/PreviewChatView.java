/*
 * Row of network image views, one per image URL, rebuilt whenever the URLs are set or the view's
 * width changes. A single URL gets a wrap-content child, while two or more get square children a
 * third of the width each.
 */
package com.sollatec.gamebox.sui.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;

public class PreviewChatView extends LinearLayout {
	private int viewSize = 0;
	private String[] imageUrls;

	public PreviewChatView(Context context) {
		this(context, null);
	}

	public PreviewChatView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PreviewChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void layoutImages(){
		// Nothing is built until both URLs and a width exist, so URLs set before the first layout
		// are placed later by onSizeChanged.
		if(imageUrls == null || viewSize == 0){
			return;
		}
		
		removeAllViews();
		LayoutParams childParam = null;
		if(imageUrls.length == 1){
			childParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}else{
			// For example, a 900-pixel-wide view gives children 300 by 300 pixels, so three fit
			// across.
			int childSize = viewSize / 3;
			childParam = new LayoutParams(childSize, childSize);
		}

		NetworkImageView imageView;
		for (int i=0; i<imageUrls.length; ++i) {
			imageView = new NetworkImageView(getContext());
			
			addView(imageView, childParam);
		}
	}
	
	public void setImageUrls(String... imageUrls) {
		this.imageUrls = imageUrls;
		layoutImages();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only a width change triggers a rebuild; a change in height alone does nothing.
		if(w != viewSize){
			viewSize = w;
			layoutImages();
		}
	}
}

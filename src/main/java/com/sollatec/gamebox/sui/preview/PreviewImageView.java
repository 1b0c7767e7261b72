/*
 * Container that shows either an image child or a loading/error overlay, switching visibility
 * between them. By default it measures itself to a fixed box: 40% of the display height, with a
 * width that starts at a 230:270 ratio and then follows each bitmap's aspect ratio. onMeasure
 * applies that box only while fixed size is on.
 */
package com.sollatec.gamebox.sui.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.sui.view.LoadingView;

public class PreviewImageView extends LinearLayout {
	protected AutoImageView imageView;
	private int viewHeight = 0;
	private int viewWidth = 0;
	private LoadingView loadingView;
	private boolean useFixedSize = true;

	public PreviewImageView(Context context) {
		this(context, null);
	}

	public PreviewImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PreviewImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initViews();
	}

	private void initViews() {
		imageView = new AutoImageView(getContext());
		LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(imageView, imageParams);
		
		loadingView = new LoadingView(getContext());
		loadingView.setBackgroundColor(getResources().getColor(R.color.dim_mask));
		LayoutParams loadingParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(loadingView, loadingParams);
		
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// For example, a 1920-pixel-tall display gives a height of 768 and a starting width of
		// 768*230/270 = 654.
		viewHeight = (int) (wm.getDefaultDisplay().getHeight() * 0.4f);
		// Multiplication runs first so the 230:270 ratio is not truncated by integer division.
		viewWidth = viewHeight * 230 / 270;
	}
	
	private void showImage(boolean show){
		if(show){
			imageView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		}else{
			imageView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		}
	}
	
	public void showLoading(){
		showImage(false);
		loadingView.show();
	}

	public void setBitmap(Bitmap bitmap) {
		// FIT_XY stretches the bitmap to the child's bounds; because the width below matches the
		// bitmap's ratio, the stretch keeps its proportions when fixed size is on.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Needs a non-null bitmap with a nonzero height, since the height is a divisor below.
		final int bmWidth = bitmap.getWidth();
		final int bmHeight = bitmap.getHeight();

		// Keep the fixed height and adapt the width to the bitmap's aspect ratio
		int outerWidth = bmWidth * viewHeight / bmHeight;
		if (viewWidth != outerWidth) {
			viewWidth = outerWidth;
			// A new layout pass is requested only when the width changes, so that onMeasure
			// applies it.
			requestLayout();
		}

		imageView.setImageBitmap(bitmap);
		showImage(true);
	}
	
	public void setUseFixedSize(boolean useFixedSize){
		this.useFixedSize = useFixedSize;
	}
	
	public void showError(){
		showImage(false);
		loadingView.showWithImage(R.drawable.defaults_err_404_xl, "加载图片失败");
	}
	
	public void setAutoRotate(boolean autoRotate){
		imageView.setAutoRotate(autoRotate);
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	// With fixed size off, the size measured by LinearLayout stands; PreviewPopupImageView
    	// turns it off.
    	if(useFixedSize){
    		setMeasuredDimension(viewWidth, viewHeight);
    	}
    }
}

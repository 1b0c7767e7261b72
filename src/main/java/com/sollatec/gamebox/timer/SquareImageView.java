package com.sollatec.gamebox.timer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 长度和宽度总是相同的图片视图。选择以宽度和高度中的小者来设置高度和宽度。
 * 
 */
public class SquareImageView extends ImageView {
	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passes the measure spec with the smaller size for both width and height, so both axes
		// are measured with the same spec.
		int width = MeasureSpec.getSize(widthMeasureSpec) > MeasureSpec.getSize(heightMeasureSpec) ? heightMeasureSpec
				: widthMeasureSpec;
		widthMeasureSpec = width;
		heightMeasureSpec = width;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

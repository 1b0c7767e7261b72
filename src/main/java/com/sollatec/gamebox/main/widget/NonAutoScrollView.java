/*
 * ScrollView whose computeScrollDeltaToGetChildRectOnScreen always returns 0, so focus changes and
 * child rectangle requests never scroll it, and only touch or explicit scroll calls move it.
 */
package com.sollatec.gamebox.main.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 不会自动滚动到获得焦点的子视图的ScrollView
 */
public class NonAutoScrollView extends ScrollView {
	public NonAutoScrollView(Context context) {
		super(context);
	}

	public NonAutoScrollView(Context context, AttributeSet set) {
		super(context, set);
	}

	public NonAutoScrollView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		return 0;
	}
}

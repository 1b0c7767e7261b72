/*
 * ListView whose height is measured from all of its rows at once instead of being limited by its
 * parent.
 */
package com.sollatec.gamebox.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 高度按内容全部展开的ListView
 */
public class SListView extends ListView {

	public SListView(Context context) {
		super(context);
	}

	public SListView(Context context, AttributeSet set) {
		super(context, set);
	}

	public SListView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with Integer.MAX_VALUE >> 2 gives a nearly unbounded limit that still fits the
		// 30-bit size field of a MeasureSpec, whose top two bits hold the mode.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

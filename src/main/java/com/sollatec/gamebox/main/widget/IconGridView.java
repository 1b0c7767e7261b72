/*
 * GridView that, when an item in the first or last visible row is tapped, smooth-scrolls to the
 * first or last visible position. The column count is derived once from the first child's measured
 * width and cached in columnCount.
 */
package com.sollatec.gamebox.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class IconGridView extends GridView {
	float lastX;
	float lastY;

	public IconGridView(Context context)  {
		super(context);
		init();
	}

	public IconGridView(Context context, AttributeSet set) {
		super(context, set);
		init();
	}

	int columnCount = -2;

	private void init() {
	}

    /**
     * -2 means not yet computed. A failed computation is cached as -1, so the width is read only
     * on the first call; for example, a width of 480 with a child width of 120 gives 4 columns.
     */
    private int computeColumnCount() {
    	if (columnCount != -2) {
    		return columnCount;
    	}
    	// 首次调用时按第一个子视图的宽度计算列数，无法计算时记为-1
    	if (getChildCount() > 0) {
    		int childWidth = getChildAt(0).getMeasuredWidth();
    		if (childWidth > 0) {
    			columnCount = getWidth() / childWidth;
    		}
    	}
    	columnCount = columnCount > 0 ? columnCount : -1;
    	return columnCount;
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_UP:
			lastX = event.getX();
			lastY = event.getY();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Position 0 is skipped. With 4 columns and first visible position 8, tapping 10 (10 - 8 <
		// 4) scrolls to 8. With -1 columns neither test passes, because visible positions give
		// differences of zero or more.
		if(position > 0)
			if (position - getFirstVisiblePosition() < computeColumnCount()) {
				smoothScrollToPosition(getFirstVisiblePosition());
			} else if (getLastVisiblePosition() - position < computeColumnCount()) {
				smoothScrollToPosition(getLastVisiblePosition());
			}
		return super.performItemClick(view, position, id);
	}
}

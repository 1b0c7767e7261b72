/*
 * A GridView that measures its full height across every row, so it can sit inside a scrolling
 * parent instead of scrolling on its own.
 */
package com.sollatec.gamebox.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GBGrid extends GridView {
    public GBGrid(Context context) {
        super(context);
    }

    public GBGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure every row so the grid can sit inside a scrolling parent
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, because the top
        // two bits hold the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

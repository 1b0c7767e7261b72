/*
 * A GridView that sets its column count from the screen size class in each constructor. Large and
 * extra-large screens get five columns and all other sizes get four.
 */
package com.sollatec.gamebox.iconmanagement.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.GridView;

public class CellLayout extends GridView {

    private final int smallScreenColumns = 4;
    private final int largeScreenColumns = 5;

    public CellLayout(Context context) {
        super(context);
        applyColumnCount(context);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyColumnCount(context);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyColumnCount(context);
    }

    public void applyColumnCount(Context context){
        // The mask keeps only the size bits of screenLayout, so the other layout flags do not
        // affect the comparison.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean is_large = size == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                size == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        if (is_large) {
            this.setNumColumns(this.largeScreenColumns);
        } else {
            this.setNumColumns(smallScreenColumns);
        }
    }
}

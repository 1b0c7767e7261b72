/*
 * A RelativeLayout that, when a GBGridView is added to it, reserves 6 dp below the grid and places
 * a centered row of page dots there. It hands the grid a page listener. If the grid has no pages
 * yet, it adds a page-change listener; otherwise it draws the dots at once. The addView override
 * calls super only for a GBGridView, so other children passed to it are not added.
 */
package com.sollatec.gamebox.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sollatec.gamebox.util.ScreenUtils;

public class GBGridViewIndicator extends RelativeLayout {
    GBGridView gridView;
    LinearLayout dotContainer;

    public GBGridViewIndicator(Context context) {
        super(context);
    }

    public GBGridViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBGridViewIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The dot container must exist, which it does once a grid has been added. With more than one
     * page, one dot is added per entry in the grid's pageOffsets, and the first dot gets the
     * distinct image.
     */
    protected void updateDots(int size) {
        this.dotContainer.removeAllViews();
        if (size > 1) {
            int dotSize = ScreenUtils.dpToPx(getContext(), 6.0F);
            int dotPadding = ScreenUtils.dpToPx(getContext(), 5.0F);

            for (int i = 0; i < this.gridView.pageOffsets.length; ++i) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(2130837783);
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(dotSize, dotSize);
                lps.setMargins(dotPadding, 0, dotPadding, 0);
                this.dotContainer.addView(imageView, lps);
            }

            ImageView imageView = (ImageView) this.dotContainer.getChildAt(0);
            imageView.setImageResource(2130837782);
        }
    }

    public void addDotContainer(Context context) {
        this.dotContainer = new LinearLayout(context);
        this.dotContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.dotContainer.setTag(2131099717, Boolean.valueOf(true));
        LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(context, 6.0F));
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Index 1 places the dots after the grid, which has just been added at the start of
        // addView.
        super.addView(this.dotContainer, 1, rlp);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if ((child instanceof GBGridView)) {
            ((LayoutParams) params).bottomMargin += ScreenUtils.dpToPx(getContext(), 6.0F);
            super.addView(child, index, params);
            addDotContainer(getContext());
            this.gridView = ((GBGridView) child);
            this.gridView.setPageListener(new IndicatorPageForwarder(this));
            if ((this.gridView.pageOffsets == null)
                    || (this.gridView.pageOffsets.length == 0)) {
                this.gridView.addPageChangeListener(new IndicatorPageListener(this));
            } else {
                updateDots(this.gridView.pageOffsets.length);
            }
        }
    }
}

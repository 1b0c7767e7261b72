/*
 * Lays out menu items inside one inner LinearLayout, which is horizontal by default. Every addView
 * overload adds that inner container as this view's child on first use, then routes the item into
 * it. Each item gets its insertion index as its tag and as its key in childViews, and a click
 * reports that index to the OnTabClickListener. On measure, the view takes the full size offered
 * and gives every item an equal share of the width, dividing by at most four columns.
 */
package com.sollatec.gamebox.sui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class MenuContainerView extends LinearLayout implements View.OnClickListener {

    /**
     * Caps the divisor for item width, so with more than four items each item still gets a quarter
     * of the width.
     */
    private static final int MAX_COLUMNS = 4;

    private OnTabClickListener listener;
    private LinearLayout container;
    /**
     * Maps insertion index to item view; keys run 0, 1, 2 and so on in the order items are added,
     * matching their tags.
     */
    private SparseArray<View> childViews;
    
    public MenuContainerView(Context context) {
        super(context);
        listener = null;
        childViews = new SparseArray<View>();
        initContainer();
    }

    public MenuContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listener = null;
        childViews = new SparseArray<View>();
        initContainer();
    }

    public MenuContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        listener = null;
        childViews = new SparseArray<View>();
        initContainer();
    }

    /**
     * For a width of 720, 3 items get 240 px each, and 6 items are capped at 4 columns and get 180
     * px each. Every item gets fresh params with that width and the full height.
     */
    private void resizeChildren(int width, int height, int childCount) {

        int columns = Math.min(childCount, MAX_COLUMNS);
        int paneWidth = (columns == 0) ? width : width / columns;
        int paneHeight = height;

        for (int i = 0; i < container.getChildCount(); i++) {
            View childView = container.getChildAt(i);
            LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(paneWidth, paneHeight);
            childView.setLayoutParams(childLp);
        }
    }
    
    private void addChildView(View childView) {
        
        // Skips views that already have a parent and indexes that are already filled, so the same
        // item cannot be added twice.
        if (childView.getParent() == null && childViews.get(container.getChildCount()) == null) {
            childView.setOnClickListener(this);
            int index = container.getChildCount();
            // onClick casts this tag back to Integer, so it must stay an Integer index.
            childView.setTag(index);
            childViews.put(index, childView);
            container.addView(childView);
        }
    }
    
    private void initContainer() {
        container = new LinearLayout(getContext());
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
                                                    LayoutParams.WRAP_CONTENT,
                                                    LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerLp);

    }

    public int getItemCount() {
        return container.getChildCount();
    }

    /**
     * Position i matches the item index because keys are filled densely from 0; an index out of
     * range clears every background.
     */
    public void highlightItem(int index, int bgResId) {
        for (int i=0; i<childViews.size(); i++) {
            View view = childViews.valueAt(i);
            if (i == index) {
                view.setBackgroundResource(bgResId);
            }
            else {
                view.setBackgroundResource(0);
            }
        }
    }

    public void setItemClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(View child) {
        // getChildCount() counts this view's own children, so it is zero only before the container
        // is added; the index and params passed in are not applied to the item itself.
        if (getChildCount() == 0) {
            super.addView(container);
        }
        addChildView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (getChildCount() == 0) {
            super.addView(container, 0);
        }
        addChildView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() == 0) {
            LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            super.addView(container, 0, containerLp);
        }
        addChildView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (getChildCount() == 0) {
            LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            super.addView(container, 0, containerLp);
        }
        addChildView(child);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
    }

    @Override
    public void onClick(View v) {
        // Depends on the Integer tag set in addChildView; a view carrying any other tag would fail
        // the cast.
        int index = (Integer) v.getTag();
        if (listener != null) {
            listener.onItemClick(index, v);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Uses the spec sizes whatever their mode, so the view fills all the space its parent
        // offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Item params are set before the container is measured so that the measurement uses the
        // new sizes.
        int childCount = container.getChildCount();
        resizeChildren(width, height, childCount);

        container.measure(width, heightMeasureSpec);

    }
}

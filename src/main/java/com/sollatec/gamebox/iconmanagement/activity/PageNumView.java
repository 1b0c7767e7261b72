/*
 * A horizontal row of page-indicator dots. The constructor creates five ImageViews with the first
 * one highlighted, so only pages 0 to 4 can ever have a dot. setVisibleCount decides how many dots
 * show, and setActiveDot decides which one is highlighted.
 */
package com.sollatec.gamebox.iconmanagement.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollatec.gamebox.R;

public class PageNumView extends LinearLayout {
	private SparseArray<ImageView> dots = new SparseArray<ImageView>(5);
    private int pageCount;

	public PageNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createDots(5);
	}

    private void createDots(int pageCount){
        this.pageCount = pageCount;
        for(int i = 0; i < pageCount; i++){
            ImageView dot = new ImageView(getContext());
            if(i == 0){
                dot.setImageResource(R.drawable.workspace_indicator_current);
            }else{
                dot.setImageResource(R.drawable.workspace_indicator_normal);
            }
            dot.setPadding(10, 0, 10, 0);
            dots.put(i, dot);
            addView(dot);
        }
    }

    /**
     * Shows dots 0 to count - 1. With count 0 or 1 every dot is hidden, so a single page shows no
     * indicator.
     */
    public void setVisibleCount(int count){
        for(int i = 0; i < pageCount; i++){
            // valueAt(i) matches key i because createDots inserted keys 0 to pageCount - 1 in
            // order.
            ImageView dot = dots.valueAt(i);
            if(i < count && count > 1){
                dot.setVisibility(View.VISIBLE);
            }else{
                dot.setVisibility(View.GONE);
            }
        }
    }

	/**
	 * A position outside 0 to 4 leaves every dot drawn as normal.
	 */
	public void setActiveDot(int position) {
        for(int i = 0; i < pageCount; i++){
            ImageView dot = dots.valueAt(i);
            if(position == i){
                dot.setImageResource(R.drawable.workspace_indicator_current);
            }else{
                dot.setImageResource(R.drawable.workspace_indicator_normal);
            }
        }
	}
}

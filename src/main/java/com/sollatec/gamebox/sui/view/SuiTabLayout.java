/*
 * Tab container that inflates a tab strip and a ViewPager into itself. Views added after that
 * inflation are kept aside in extraViews, keyed in add order, instead of becoming children.
 * setAdapter stores the TabModel and builds a pager adapter: TabLayoutPagerAdapter when the model
 * has no tabs but extra views exist, otherwise TabPagerAdapter. It then shows page 0 and links the
 * strip to the pager.
 */
package com.sollatec.gamebox.sui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sollatec.gamebox.R;

/**
 * The Class SuiTabLayout.
 *
 */
public class SuiTabLayout extends LinearLayout{
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    TabModel adapter;
    SparseArray<View> extraViews;

    /**
     * @param context
     */
    public SuiTabLayout(Context context) {
        super(context);
        initViews(context);
    }
    
    public SuiTabLayout(Context context,AttributeSet attrs){
        super(context, attrs);
        initViews(context);
    }
    
    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.sui_tab_layout, this);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setExpandTabs(true);
        viewPager = (ViewPager) findViewById(R.id.pager);
    }
    
    private void addExtraView(View v){
        if(extraViews == null){
            extraViews = new SparseArray<View>();
        }
        // Using the current size as the key numbers views 0, 1, 2 in the order they were added.
        extraViews.put(extraViews.size(), v);
    }
    
    private void bindPager(){
        if(adapter != null){
            TabPagerAdapter pagerAdapter;
            // The layout-based adapter is chosen only when the model is empty and at least one
            // extra view was collected.
            if(adapter.getCount() == 0 && extraViews != null && extraViews.size()>0){
                pagerAdapter = new TabLayoutPagerAdapter(this);
            }else{
                pagerAdapter = new TabPagerAdapter(this);
            }
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
            // The strip is linked after the adapter and page are set, so it starts on page 0.
            tabStrip.setViewPager(viewPager);
        }
    }
    
    public int getCurrentItem(){
        // Returns -1 when no pager exists.
        return viewPager != null ? viewPager.getCurrentItem() : -1;
    }
    
    public void setSelectedTab(int position){
        if(tabStrip != null){
            tabStrip.setSelectedTab(position);
        }
    }
    
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        tabStrip.setOnPageChangeListener(pageChangeListener);
    }
    
    public void setAdapter(TabModel adapter){
        this.adapter = adapter;
        bindPager();
    }
    
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params){
        // During inflate in initViews, tabStrip is still null, so the layout's own views become
        // real children. Later additions are diverted and the index and params are dropped.
        if(tabStrip != null){
            addExtraView(child);
        }else{
            super.addView(child, index, params);
        }
    }
    
    public void setIndicatorPosition(int position){
        if(tabStrip != null){
            tabStrip.setIndicatorPosition(position);
        }
    }
    
    public void setCurrentItem(int item){
        if(viewPager != null){
            viewPager.setCurrentItem(item);
        }
    }
}

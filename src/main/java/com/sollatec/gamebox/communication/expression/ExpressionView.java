/*
 * A vertical panel of expressions: a tab strip is added on construction. setExpressionData gives
 * the tab strip a TabModel built from the group names, with this view as its ViewFactory.
 * createView then lazily builds one ViewPagePager per tab, backed by that page's grid adapter. A
 * clicked cell becomes its expression code and is passed to the listener. setExpressionData must
 * come before createView or onItemClick, since both read fields it sets.
 */
package com.sollatec.gamebox.communication.expression;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sollatec.gamebox.sui.view.PopupPosition;
import com.sollatec.gamebox.sui.view.ViewFactory;
import com.sollatec.gamebox.sui.view.SuiTabLayout;
import com.sollatec.gamebox.sui.view.ViewPagePager;
import com.sollatec.gamebox.sui.view.TabModel;
import com.sollatec.gamebox.sui.view.ItemClickListener;

public class ExpressionView extends LinearLayout implements ViewFactory,ItemClickListener{

    /**
     * 表情面板顶部类型标签
     */
    private SuiTabLayout tabLayout;
    
    /**
     * 表情的点击事件
     */
    private OnExpressionClickListener listener;
    
    private ExpressionPageData expressionData;
    
    
    
    /**
     * Pagers cached by tab position; the cache is replaced whenever new data is set.
     */
    private SparseArray<ViewPagePager> pagers;
    
    /**
     * 顶部类型标签的适配器
     */
    private TabModel pagerAdapter;
    
    

    
    public ExpressionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    
    private void initViews(Context context) {
        tabLayout = new SuiTabLayout(context);
        addView(tabLayout);
    }

    @Override
    public View createView(int position) {
        ViewPagePager pager = pagers.get(position);
        Log.i("wugz"," initPagerView = " + position);
        if (pager == null) {
            pager = new ViewPagePager(getContext());
            pager.setAdapter(expressionData.getPage(position));
            pager.setFitMode(PopupPosition.FIT_BOTTOM);
            // Passing the tab position lets onItemClick know which page's adapter to ask.
            pager.setOnItemClickListener(this, position);
            
            pagers.put(position, pager);
        }
        return pager;
    }

    
    @Override
    public void onItemClick(int viewPosition, int pagerPosition, View view) {
        // Without a listener, clicks are ignored.
        if (listener != null) {
            ExpressionGridAdapter adapter = expressionData.getPage(pagerPosition);
            // getItem returns the matcher's code String, such as "/b001".
            String code  = (String) adapter.getItem(viewPosition);
            
            listener.onExpressionSelected(code);
        }
    }
    
    public void setExpressionData(ExpressionPageData data) {
        // Null or unchanged data is ignored. New data drops the cached pagers so no tab keeps an
        // adapter from the old data.
        if (data != null && data != expressionData) {
            this.expressionData = data;
            pagers = new SparseArray<ViewPagePager>();    

            pagerAdapter = new TabModel(this, expressionData.getNames());
            tabLayout.setAdapter(pagerAdapter);
        }
    }
    
    public void setOnExpressionClickListener(OnExpressionClickListener listener) {
        this.listener = listener;
    }

}

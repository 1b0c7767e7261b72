package com.sollatec.gamebox.sui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 带指示点的分页容器.
 *
 */
public class ViewPagePager extends LinearLayout {
    /** ViewPointPager. */
    private ViewPointPager pointPager;

    /** 适配器. */
    BaseListAdapter adapter;

    /** ItemClickListener. */
    ItemClickListener pageListener;

    /** 初始化页面. */
    int initialPage = -1;

    /**
     * ViewPagePager.
     *
     * @param context Context
     */
    public ViewPagePager(Context context) {
        this(context, null);
    }

    /**
     * ViewPagePager.
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public ViewPagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointPager = new ViewPointPager(context);
        // The point pager fills this layout.
        addView(pointPager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置当前页.
     *
     * @param page
     *            the new current page
     */
    public void setCurrentPage(int page) {
        pointPager.setCurrentItem(page);
    }

    /**
     * 设置页面监听器.
     *
     * @param listener
     *            the new page listener
     * @param initialPage
     *            the initial page
     */
    public void setOnItemClickListener(ItemClickListener listener, int initialPage) {
        this.pageListener = listener;
        // -1 is the value when no initial page has been given.
        this.initialPage = initialPage;
    }

    /**
     * 设置指标位置,TOP,BOTTOM.
     *
     * @param position
     *            指示器位置
     */
    public void setFitMode(PopupPosition position) {
        pointPager.setPosition(position);
    }

    /**
     * 设置页面的适配器.
     *
     * @param adapter
     *            页面适配器
     */
    public void setAdapter(BaseListAdapter adapter) {
        // A null adapter, or the one already set, is ignored. The first adapter creates the
        // GridPagerAdapter and hands it to the point pager. Later adapters reuse that helper: it
        // recomputes its pages and notifyDataSetChanged() is called.
        if (adapter != null) {
            if (this.adapter != adapter) {
                this.adapter = adapter;
                if (helper == null) {
                    helper = new GridPagerAdapter(this);
                    pointPager.setAdapter(helper);
                } else {
                    helper.computePages();
                    helper.notifyDataSetChanged();
                }
            }
        }
    }

    /** 管理页面的适配. */
    private GridPagerAdapter helper;

}

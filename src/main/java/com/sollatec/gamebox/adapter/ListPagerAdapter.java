package com.sollatec.gamebox.adapter;

import android.support.annotation.Nullable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 视图列表PagerAdapter
 */
public class ListPagerAdapter extends PagerAdapter {

    // 视图子项列表
    protected List items;

    /**
     * 构造方法
     *
     * @param items 视图子项列表
     */
    public ListPagerAdapter(List items) {
        // The list is kept by reference. Callers that change it must call notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is the view itself, as returned by instantiateItem.
        return view == object;
    }

    /**
     * <p>适配器的条目数量
     */
    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return this.items != null ? items.size() : 0;
    }

    @Override
    public void startUpdate(View container) {
    }

    /**
     * <p>实例化项
     * @param container 容器类
     * @param position 位置
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) items.get(position), 0);
        // The container must be a ViewPager and each item a View.
        return items.get(position);
    }

    /**
     * The view is found by position, not by the object passed in, so the list must not change
     * between instantiate and destroy.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) items.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    /**
     * <p>保存状态
     * @return null：不保存状态
     */
    @Nullable
    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState ignores its input, so pages are rebuilt from the
        // list.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}

/*
 * ViewPager adapter that takes its page count, titles and page views from the SuiTabLayout's
 * TabModel adapter. Views are cached by position, and the cached view is passed back as
 * convertView, so TabModel reuses it instead of building a new one. destroyItem only detaches a
 * view from the pager and keeps it in the cache.
 */
package com.sollatec.gamebox.sui.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class TabPagerAdapter extends PagerAdapter {
    /**
     * Page views keyed by position; no entry is ever removed, so each page keeps one view for the
     * adapter's lifetime.
     */
    private SparseArray<View> cachedViews = new SparseArray<>();
    final SuiTabLayout tabLayout;

    TabPagerAdapter(SuiTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    // 销毁页面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(this.cachedViews.get(position));
    }

    // 页面数量
    @Override
    public int getCount() {
        return this.tabLayout.adapter.getCount();
    }

    // 页面标题
    @Override
    public CharSequence getPageTitle(int position) {
        return this.tabLayout.adapter.getTitle(position);
    }

    // 创建页面
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.cachedViews.get(position);
        View tabView = this.tabLayout.adapter.getTabView(position, view, container);
        this.cachedViews.put(position, tabView);
        // Only a non-null view with no parent is added; a view that is still attached is returned
        // as is, because addView would throw for it.
        if (!(tabView == null || tabView.getParent() != null)) {
            ((ViewPager) container).addView(tabView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return tabView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so a plain identity
        // comparison is enough.
        return view == object;
    }
}

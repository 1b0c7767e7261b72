/*
 * Pager adapter whose page count and tab views both come from the SuiTabLayout's extraViews list,
 * position by position. This overrides the parent's count, which is taken from the tab adapter; an
 * index past the end of the list throws.
 */
package com.sollatec.gamebox.sui.view;

import android.view.View;

class TabLayoutPagerAdapter extends TabPagerAdapter implements
        TabViewProvider {
    final SuiTabLayout tabLayout;

    TabLayoutPagerAdapter(SuiTabLayout tabLayout) {
        super(tabLayout);
        this.tabLayout = tabLayout;
    }

    @Override
    public int getCount() {
        return this.tabLayout.extraViews.size();
    }

    @Override
    public View getTabView(int position) {
        return this.tabLayout.extraViews.get(position);
    }
}

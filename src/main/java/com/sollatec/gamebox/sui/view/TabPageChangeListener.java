/*
 * Keeps a PagerSlidingTabStrip in step with its ViewPager. Scrolling stores the position and
 * fractional offset, scrolls the tab row and requests a redraw; selection restyles the tabs; and
 * an idle pager snaps the row to the current tab. Each event is also forwarded to the strip's
 * optional pageListener.
 */
package com.sollatec.gamebox.sui.view;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final PagerSlidingTabStrip strip;

    TabPageChangeListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    // 页面滚动
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.strip.selectedPosition = position;
        this.strip.selectionOffset = positionOffset;
        // The extra scroll is the current tab's width times the fraction: a 200 px tab at offset
        // 0.25 passes 50. This requires a child view at this position in tabsContainer.
        this.strip.scrollToChild(position, (int) (this.strip.tabsContainer.getChildAt(position).getWidth() * positionOffset));
        this.strip.invalidate();
        if (this.strip.pageListener != null) {
            this.strip.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    // 页面选中
    @Override
    public void onPageSelected(int position) {
        if (this.strip.pageListener != null) {
            this.strip.pageListener.onPageSelected(position);
        }
        // The tabs are restyled only after the outside listener has seen the selection.
        this.strip.updateTabStyles();
    }

    // 滚动状态改变
    @Override
    public void onPageScrollStateChanged(int state) {
        // An idle pager snaps the strip to the current item with no partial offset.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            this.strip.scrollToChild(this.strip.pager.getCurrentItem(), 0);
        }
        if (this.strip.pageListener != null) {
            this.strip.pageListener.onPageScrollStateChanged(state);
        }
    }
}

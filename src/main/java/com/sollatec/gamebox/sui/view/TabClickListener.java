/*
 * Click handler bound to a tab position fixed at construction; a click switches the strip's
 * ViewPager to that page.
 */
package com.sollatec.gamebox.sui.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final int position;
    final PagerSlidingTabStrip strip;

    TabClickListener(PagerSlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.strip.pager.setCurrentItem(this.position);
    }
}

/*
 * One-shot layout listener. It unregisters itself, then sets the strip's selected position to the
 * pager's current item and scrolls that tab into place with no offset.
 */
package com.sollatec.gamebox.sui.view;

import android.view.ViewTreeObserver;

class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PagerSlidingTabStrip strip;

    TabStripLayoutListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first keeps later layout passes from snapping the strip back
        // again.
        this.strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.strip.selectedPosition = this.strip.pager.getCurrentItem();
        this.strip.scrollToChild(this.strip.selectedPosition, 0);
    }
}

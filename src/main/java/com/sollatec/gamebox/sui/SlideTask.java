/*
 * Background task that toggles a SlidingGroup between collapsed and expanded, bracketing the work
 * with postRefresh(false) and postRefresh(true). The static scrollEnabled flag picks the direction
 * and is flipped after each scroll, so successive runs alternate, and any SlideCallback is told
 * which way the group went.
 */
package com.sollatec.gamebox.sui;

import android.support.annotation.Nullable;
import android.os.AsyncTask;

class SlideTask extends AsyncTask {
    final SlidingGroup slidingGroup;

    SlideTask(SlidingGroup host) {
        this.slidingGroup = host;
    }

    @Nullable
    @Override
    protected Object doInBackground(Object... params) {
        slidingGroup.postRefresh(false);
        // Container and target must both be set before executing, or the task ends with a
        // RuntimeException.
        if (slidingGroup.container == null || slidingGroup.target == null) {
            throw new RuntimeException("slidingView or btnSlide is null");
        }
        if (SlidingGroup.scrollEnabled) {
            slidingGroup.smoothScrollBy(0, slidingGroup.anchor - slidingGroup.lastX);
            SlidingGroup.scrollEnabled = false;
            if (slidingGroup.listener != null) {
                slidingGroup.listener.onSlideCollapsed();
            }
        } else {
            slidingGroup.smoothScrollBy(slidingGroup.getScrollX(), -slidingGroup.getScrollX());
            SlidingGroup.scrollEnabled = true;
            if (slidingGroup.listener != null) {
                slidingGroup.listener.onSlideExpanded();
            }
        }
        slidingGroup.postRefresh(true);
        return null;
    }
}

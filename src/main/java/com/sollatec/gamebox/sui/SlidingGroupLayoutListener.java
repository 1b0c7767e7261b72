/*
 * One-shot global-layout listener: after the first layout pass it sets SlidingGroup.lastX to 60 dp
 * converted to pixels, then removes itself from the target's ViewTreeObserver.
 */
package com.sollatec.gamebox.sui;

import android.view.ViewTreeObserver;

import com.sollatec.gamebox.util.ScreenUtils;

class SlidingGroupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SlidingGroup slidingGroup;

    SlidingGroupLayoutListener(SlidingGroup host) {
        slidingGroup = host;
    }

    @Override
    public void onGlobalLayout() {
        slidingGroup.lastX = ScreenUtils.dpToPx(slidingGroup.getContext(), 60.0F);
        slidingGroup.target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

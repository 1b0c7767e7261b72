/*
 * Notified by SlideTask after it scrolls a SlidingGroup collapsed or expanded.
 */
package com.sollatec.gamebox.sui;

public interface SlideCallback {
    void onSlideExpanded();

    void onSlideCollapsed();
}

/*
 * Listens to the menu rotation's segment changes. If the menu is open and the panel is not
 * showing, it replaces the icon view with the panel in the container; it then marks the panel as
 * showing.
 */
package com.sollatec.gamebox.floatWindows;

import com.sollatec.gamebox.sui.KeyframeListener;
import com.sollatec.gamebox.sui.TransformValue;

class RestoreViewCallback
  implements KeyframeListener {
    final CircleMotionTask task;

    RestoreViewCallback(CircleMotionTask circlemotiontask) {
        super();
        task = circlemotiontask;
    }

    @Override
    public void onSegmentChange(TransformValue value, int segmentIndex) {
        // Locks the same object as ViewSwapCallback, so the two swaps never interleave.
        synchronized (task.icon.panelView) {
            if(!((Boolean)task.icon.panelView.getTag()).booleanValue() && task.icon.menuOpen) {
                try {
                    task.icon.container.removeView(task.icon.iconView);
                    task.icon.container.addView(task.icon.panelView);
                }
                catch(Exception exception1) { }
            }
            task.icon.panelView.setTag(Boolean.valueOf(true));
            return;
        }
    }
}

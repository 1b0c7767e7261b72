/*
 * Does the reverse of RestoreViewCallback on a segment change. When the panel tag says it is
 * showing, it removes the panel, puts the icon view back and marks the panel hidden. Both
 * callbacks lock panelView.
 */
package com.sollatec.gamebox.floatWindows;

import com.sollatec.gamebox.sui.KeyframeListener;
import com.sollatec.gamebox.sui.TransformValue;

class ViewSwapCallback
  implements KeyframeListener {
    final FloatIcon icon;

    ViewSwapCallback(FloatIcon floaticon) {
        super();
        icon = floaticon;
    }

    @Override
    public void onSegmentChange(TransformValue value, int segmentIndex) {
        synchronized (icon.panelView) {
            if(((Boolean)icon.panelView.getTag()).booleanValue()) {
                float values[] = new float[9];
                icon.container.getMatrix().getValues(values);
                // Each step catches its own exception, so a failed removal does not stop the icon
                // from being added or the tag from being cleared.
                try {
                    icon.container.removeView(icon.panelView);
                }
                catch(Exception exception) { }
                try {
                    icon.container.addView(icon.iconView);
                }
                catch(Exception exception1) { }
                icon.panelView.setTag(Boolean.valueOf(false));
            }
            return;
        }
    }
}

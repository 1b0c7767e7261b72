package com.sollatec.gamebox.sui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A horizontal group that SlideTask scrolls between an expanded and a collapsed state while target
 * is disabled.
 */
public class SlidingGroup extends HorizontalScrollView {
    static boolean scrollEnabled = true;
    View target;
    View container;
    int anchor;
    int lastX;
    SlideCallback listener;

    public SlidingGroup(Context context) {
        super(context);
    }

    public SlidingGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void postRefresh(boolean enabled) {
        // SlideTask calls this from its worker thread, so the change is posted to the UI thread.
        post(new SetEnabledRunnable(this, enabled));
    }
}

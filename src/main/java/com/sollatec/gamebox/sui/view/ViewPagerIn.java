package com.sollatec.gamebox.sui.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The Class ViewPagerIn.
 *
 */
public class ViewPagerIn extends ViewPager {

    PointF lastTouch = new PointF();

    /**
     * Instantiates a new view pager in.
     *
     * @param context the context
     */
    public ViewPagerIn(Context context) {
        super(context);
    }

    /**
     * Instantiates a new view pager in.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public ViewPagerIn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs after onTouchEvent. The parent is claimed here only on a handled down event,
        // so a release made during a move is kept.
        boolean handled = super.dispatchTouchEvent(ev);
        if (handled && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastTouch.x = event.getX();
                lastTouch.y = event.getY();
                // Claims the gesture from the parent as soon as it starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // lastTouch is set only on ACTION_DOWN, so direction is measured from the down
                // point. The parent is released on a leftward move on the last page, on a
                // rightward move on the first page, and with no movement on either of those pages.
                if (lastTouch.x == event.getX()) {
                    if (getCurrentItem() != 0 && getCurrentItem() != getAdapter().getCount() - 1) {
                        
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else if (lastTouch.x > event.getX()) {
                    if (getCurrentItem() == getAdapter().getCount() - 1) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else if (lastTouch.x < event.getX()) {
                    if (getCurrentItem() == 0) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    // Reached only when a coordinate is NaN, since otherwise one of ==, > or <
                    // holds.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

}

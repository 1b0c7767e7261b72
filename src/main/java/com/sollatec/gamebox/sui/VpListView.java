/*
 * ListView that declines to intercept touches landing on recorded header or footer views, letting
 * those views handle the gesture themselves. addHeader and addFooter add the view to the list and
 * record it, and onInterceptTouchEvent tests each recorded view's hit rectangle against the touch
 * point.
 */
package com.sollatec.gamebox.sui;

import android.support.annotation.NonNull;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

public class VpListView extends ListView {
    private ArrayList<View> headerViews, footerViews;
    @NonNull
    private Rect hitRect  = new Rect();

    public VpListView(@NonNull Context context) {
        super(context);
    }

    public VpListView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VpListView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFooter(View view, boolean isPri){
        addFooterView(view);
        if(footerViews == null){
            footerViews = new ArrayList<>();
        }
        // Every footer is recorded. With isPri true it is recorded twice, which changes nothing,
        // since one hit is enough.
        if(isPri){
            footerViews.add(view);
        }
        footerViews.add(view);
    }

    public void addHeader(View view, boolean isPri){
        addHeaderView(view);
        if(headerViews == null){
            headerViews = new ArrayList<>();
        }

        // Unlike footers, headers are recorded only when isPri is true.
        if(isPri){
            headerViews.add(view);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        boolean allowIntercept = true;

        if(headerViews != null){
            allowIntercept = true;
            for (View headerView : headerViews) {
                // getHitRect gives this list's coordinates, the same space as ev.getX/getY here,
                // so the point is tested directly.
                headerView.getHitRect(hitRect);
                Log.e("hd", "onInterceptTouchEvent is hd click " + hitRect.contains((int)ev.getX(), (int)ev.getY()));
                if(hitRect.contains((int)ev.getX(), (int)ev.getY())){
                    allowIntercept = false;
                }
            }
        }

        if(footerViews != null){
            for (View footerView : footerViews) {
                footerView.getHitRect(hitRect);
                Log.e("hd", "onInterceptTouchEvent is foots click " + hitRect.contains((int)ev.getX(), (int)ev.getY()));
                if(hitRect.contains((int)ev.getX(), (int)ev.getY())){
                    allowIntercept = false;
                }
            }
        }

        // super runs even when a recorded view was hit, so ListView keeps tracking the gesture.
        // The result is true only if both checks allow interception.
        boolean intercepted = super.onInterceptTouchEvent(ev);
        allowIntercept = allowIntercept && intercepted;

        return allowIntercept;
    }
}

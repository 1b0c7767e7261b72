/*
 * Vertical container that holds a front view sized to its full height, with an optional back view
 * stacked below it, and lets the user pull the front up to uncover the back. Sizes arrive through
 * onSizeChanged, which rebuilds the children; when both views are present, the view starts
 * scrolled to the back view and animates down to the front. dispatchTouchEvent feeds every event
 * to onTouchEvent, which tracks upward drags and, on release, either completes the pull and queues
 * a swap or springs back. computeScroll advances the Scroller and, once it finishes, makes the
 * back view the new front.
 */
package com.sollatec.gamebox.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.sollatec.gamebox.timer.TimerLog;

public class PullDoorView extends LinearLayout {
	/**
	 * Set from onSizeChanged; 0 means unsized, and updateViews does nothing until a size arrives.
	 */
	private int viewHeight = 0;
	private int downY = 0;
	private int lastY = 0;
	private int deltaY = 0;
	/**
	 * Set when a release starts the full pull; computeScroll turns the back view into the front
	 * once that animation ends.
	 */
	private boolean pendingSwap = false;
	private View frontView = null, backView = null;
	private Scroller scroller = null; 
	private TextView hintView;

	private int interpolatorType = 0;

	private Context context;

	public PullDoorView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PullDoorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
	}

	private void updateViews() {
		if (this.viewHeight == 0) {
			return;
		}
		removeAllViews();
        if(backView == null && frontView != null) {
        	// front must already carry LinearLayout.LayoutParams; its height is forced to the full
        	// view height, so the back view starts exactly one height below.
        	LayoutParams params = (LayoutParams) frontView.getLayoutParams();
        	params.height = viewHeight;
        	params.width = LayoutParams.MATCH_PARENT;
        	frontView.setLayoutParams(params);
        	addView(frontView);
        } else if (backView != null && frontView != null) {
        	LayoutParams params = (LayoutParams) frontView.getLayoutParams();
        	params.height = viewHeight;
        	params.width = LayoutParams.MATCH_PARENT;
        	frontView.setLayoutParams(params);
        	removeAllViews();
        	addView(frontView);
        	if (backView != null) {
        		// A View can have only one parent, so the back view is detached from any earlier
        		// container before it is added.
        		ViewGroup oldParent = (ViewGroup) backView.getParent();
        		if (oldParent != null) {
        			oldParent.removeView(backView);
        			}
        		addView(backView);
        		}
        	// Starts scrolled by one full height, with the back view showing, and slides to 0 over
        	// 1000 ms to reveal the front.
        	animateScroll(viewHeight, -viewHeight, 1000);
        }
	}

	private void createScroller() {
		Interpolator interpolator = null;

		// interpolatorType stays 0 in this class, so the else branch picks BounceInterpolator.
		int p = interpolatorType / 1;
		if (p == 1)
			interpolator = new AccelerateInterpolator();
		else if (p == 2)
			interpolator = new DecelerateInterpolator();
		else if (p == 3)
			interpolator = new AccelerateDecelerateInterpolator();
		else if (p == 4)
			interpolator = new AnticipateInterpolator();
		else if (p == 5)
			interpolator = new OvershootInterpolator();
		else if (p == 6)
			interpolator = new AnticipateOvershootInterpolator();
		else if (p == 7)
			interpolator = new LinearInterpolator();
		else
			interpolator = new BounceInterpolator();

		scroller = new Scroller(context, interpolator);
	}

	public void animateScroll(int startY, int dy, int duration) {
		// A new Scroller is built for each animation and replaces any running one.
		createScroller();
		scroller.startScroll(0, startY, 0, dy, duration);
		invalidate();
	}

	public void setViews(View front, View back) {
		// The first call keeps only front and ignores back; later calls set both.
		if (frontView == null ) {
			this.frontView = front;
		} else {
			this.backView = back;
			this.frontView = front;
		}
		updateViews();
	}

	public void setHintView(TextView hintView) {
		this.hintView = hintView;
	}

	@Override
	public void computeScroll() {
		// 先判断scroller滚动是否完成
		if (scroller != null && scroller.computeScrollOffset()) {

			// 这里调用View的scrollTo()完成实际的滚动
			scrollTo(scroller.getCurrX(), scroller.getCurrY());

			// 必须调用该方法，否则不一定能看到滚动效果
			postInvalidate();
		} else {
			// After a finished scroll with a queued swap, back is cleared, so a further pull needs
			// another setViews call, because ACTION_MOVE requires a back view.
			if (pendingSwap) {
				frontView = backView;
				backView = null;
				pendingSwap = false;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first, and onTouchEvent then runs on every event whatever they
		// return, so the pull is tracked even over a child that consumes touches.
		boolean handled = super.dispatchTouchEvent(ev);
		onTouchEvent(ev);
		return handled;
	}

	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	// The new height drives the rebuild, so views passed to setViews before sizing are laid
    	// out here.
    	this.viewHeight = h;
    	TimerLog.error("onSizeChanged this.getHeight() = " + getHeight());
    	updateViews();
    	super.onSizeChanged(w, h, oldw, oldh);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		int scrollY;
		switch (event.getAction()){
 	       case MotionEvent.ACTION_DOWN:
 	    	   downY = (int)event.getY();
 	    	   // Each new press starts the drag distance from 0.
 	    	   deltaY = 0;
 	           return result;
 	       case MotionEvent.ACTION_UP:
 	    	   lastY = (int)event.getY();
 	    	   if (deltaY < 0) {
 	    		   // Example: with viewHeight 800 and release at deltaY -500, 500 > 400, so the
 	    		   // view scrolls from 500 by 300 over 450 ms to 800 and the swap is queued; at
 	    		   // -300 it instead returns from 300 to 0 over 1000 ms.
 	    		   if (Math.abs(deltaY) > viewHeight / 2) {
	    			   scrollY = getScrollY();
	    	    	   animateScroll(scrollY, viewHeight - scrollY, 450);
	    	    	   pendingSwap = true;
	    	    	   if (hintView != null)
	    	    		   hintView.setText("蹲品推荐");
	    	       } else {
	    	    	   scrollY = getScrollY();
	    	    	   animateScroll(scrollY, -scrollY, 1000);
	    	       }
 	    	   }
 	    	   break;
 	       case MotionEvent.ACTION_MOVE:
 	    	 lastY = (int)event.getY();
 	    	 deltaY = lastY - downY;
 	    	 // Only an upward drag with a back view moves the content, by the drag distance; any
 	    	 // other move zeroes deltaY, so the following release does nothing.
 	    	 if (deltaY < 0 && backView != null){
				 	scrollTo(0, -deltaY);
			   } else {
				   deltaY = 0;
			   }
 	           break;
 	       default:
 	           break;
 	    }
		return super.onTouchEvent(event);
	}
}

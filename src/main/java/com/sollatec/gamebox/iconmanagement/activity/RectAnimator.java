/*
 * Produces a progress value from 0 to 1 over a given duration and blends arrays of rectangles by
 * it. animate starts a ValueAnimator whose RectAnimatorUpdater writes each eased frame value into
 * progress. interpolateRects reads that field only when it is called, so motion appears only if
 * callers call it repeatedly.
 */
package com.sollatec.gamebox.iconmanagement.activity;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class RectAnimator {
	private static final Interpolator DEFAULT_INTERPOLATOR = new DecelerateInterpolator();
    private ValueAnimator animator;
    float progress;
    private Interpolator interpolator;

	public RectAnimator() {
        interpolator = DEFAULT_INTERPOLATOR;
        // Starts at 1, so interpolateRects returns the end rectangles before any animation has
        // run.
        progress = 1.0f;
	}

	public float getProgress() {
		return progress;
	}

	public void animate(int duration) {
		animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.addUpdateListener(new RectAnimatorUpdater(this));
        animator.setInterpolator(interpolator);
        animator.start();
	}

	public void setInterpolator(Interpolator i) {
		// A null argument restores the decelerate default. The interpolator is only read in
		// animate, so a change applies from the next animate call.
		interpolator = i == null ? DEFAULT_INTERPOLATOR : i;
	}

	/**
	 * Linear blend per edge, truncated to int: left going from 0 to 100 at progress 0.25 gives 25.
	 * Returns null on mismatched lengths and stops at the first null slot in out.
	 */
	public Rect[] interpolateRects(Rect[] start, Rect[] end, Rect[] out) {
		if ( start == null || end == null ||
				 start.length != end.length || out.length != start.length) {
			
			out = null;
		} else {
			for (int i = 0; i < start.length; i++) {
				if (out[i] == null) break;
				out[i].left = (int) (start[i].left +
					(end[i].left - start[i].left) * progress);
				out[i].top = (int) (start[i].top +
						(end[i].top - start[i].top) * progress);
				out[i].right = (int) (start[i].right +
						(end[i].right - start[i].right) * progress);
				out[i].bottom = (int) (start[i].bottom +
						(end[i].bottom - start[i].bottom) * progress);
			}
		}
		return out;
	}
}

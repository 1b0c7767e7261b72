/*
 * Draws a row of five stars. setScore turns an integer score, treated as half-star units up to 10,
 * into one of three icon states per star, stores them and invalidates. onDraw then paints each
 * state's drawable into an equal-width slot. onMeasure fills in a missing dimension from the other
 * at a 5:1 ratio, or uses the first icon's intrinsic size when both are zero.
 */
package com.sollatec.gamebox.sui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sollatec.gamebox.R;

/**
 * Display a rating bar for an application.  
 */
public class AppScoreView extends LinearLayout {
	// number of stars
	private final int starCount = 5;
	// face icon of stars
	public static final int STATE_EMPTY = 0;
	/**
	 * The state values index both stateIcons and stateDrawables, so they must stay 0..2 and in the
	 * same order as the icon array.
	 */
	public static final int STATE_HALF = 1;
	public static final int STATE_FULL = 2;
	private final int stateCount = 3;
	private int[] stateIcons = {
		R.drawable.findsoft_icon_star,
		R.drawable.findsoft_icon_star_tow,
		R.drawable.findsoft_icon_star_grey
	};
	private Drawable[] stateDrawables;
	private int[] starStates;

	public AppScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A LinearLayout with no background skips onDraw, so this call is needed for the stars to
		// be painted.
		setWillNotDraw(false);
		stateDrawables = new Drawable[stateCount];
		starStates = new int[starCount];
		for(int i = 0; i < starStates.length; i++){
			starStates[i] = STATE_EMPTY;
		}
	}

	/**
	 * get drawable of a star
	 * @param state state of star
	 * @return drawable
	 */
	private Drawable getStateDrawable(int state){
		Drawable drawable = null;
		// Out-of-range states give null, which onDraw and onMeasure skip. A null cache slot falls
		// back to loading the resource for that state.
		if(state >= 0 && state < stateDrawables.length){
			drawable = stateDrawables[state];
			if(drawable == null && stateIcons[state] != 0){
				drawable = getResources().getDrawable(stateIcons[state]);
			}
		}
		return drawable;
	}
	
	/**
	 * set the score of application
	 */
	public void setScore(int score){
		// Integer division truncates toward zero, so only scores of 12 or more are clamped to 10
		// and only scores of -2 or less are clamped to 0. Scores of 11 or -1 pass through but
		// paint the same as 10 and 0.
		int normalScore = score / 2;
		if(normalScore > starCount){
			score = starCount * 2;
		}else if(normalScore < 0){
			score = 0;
		}
		float starScore = (float)(score * 1.0 / 2);
		for(int i = 0; i < starStates.length; i++){
			int state = STATE_EMPTY;
			// Traced for score 7, where starScore is 3.5: stars 0 to 2 are below it and get
			// STATE_EMPTY, star 3 matches i + 0.5 and gets STATE_HALF, and star 4 falls to
			// STATE_FULL. For score 6, star 3 equals 3.0 and also gets STATE_FULL.
			if(i == starScore){
				state = STATE_FULL;
			}else if(i + 0.5 == starScore){
				state = STATE_HALF;
			}else if(i < starScore){
				state = STATE_EMPTY;
			}else{
				state = STATE_FULL;
			}
			starStates[i] = state;
		}
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for(int i = 0; i < starStates.length; i ++){
			//draw stars one by one
			Drawable drawable = getStateDrawable(starStates[i]);
			if(drawable != null){
				canvas.save();
				// Each star gets one fifth of the padded width and the full padded height. With a
				// width of 100, star 2 spans x 40 to 60.
				int width = getWidth() - getPaddingLeft() - getPaddingRight();
				int height = getHeight() - getPaddingTop() - getPaddingBottom();
				//reset the drawable bounds
				drawable.setBounds(width * i / starCount,
						0,
						width * (i + 1) / starCount,
						height);
				drawable.draw(canvas);
				canvas.restore();
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		// The measure spec mode is ignored and only the sizes are used. For example, width 0 with
		// height 20 measures 100 by 20, and width 100 with height 0 measures 100 by 20.
		if(widthSize == 0 && heightSize == 0){
			//set the default size:uncertained as the intrinsic size of drawable
			Drawable drawable = getStateDrawable(STATE_EMPTY);
			if(drawable != null){
				widthSize = drawable.getIntrinsicWidth();
				heightSize = drawable.getIntrinsicHeight();
			}
		}else if(widthSize == 0){
			widthSize = heightSize * starCount;
		}else if(heightSize == 0){
			heightSize = widthSize / starCount;
		}
		setMeasuredDimension(widthSize, heightSize);
	}

}

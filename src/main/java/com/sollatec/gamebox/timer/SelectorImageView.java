/*
 * Image view that swaps its background while pressed. loadStyle reads the pressed drawable from
 * the selectorImageview styleable, falling back to a solid SELECTED_COLOR drawable, saves the
 * current background as the normal one and registers the view as its own touch listener. Only the
 * constructors that take attributes call loadStyle, so a view built from a Context alone never
 * changes its background.
 */
package com.sollatec.gamebox.timer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sollatec.gamebox.R;

/**
 * 按下时切换为选中背景的图片视图。
 * 
 */
public class SelectorImageView extends ImageView implements View.OnTouchListener {
	private static final int SELECTED_COLOR = Color.parseColor("#b1e2fa");
	private Drawable normalBackground;
	private Drawable pressedBackground;

	public SelectorImageView(Context context) {
		super(context);
	}

	public SelectorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadStyle(context, attrs);
	}

	public SelectorImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadStyle(context, attrs);
	}

	private void loadStyle(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.selectorImageview);
		pressedBackground = array.getDrawable(0);
		if (pressedBackground == null) {
			pressedBackground = new ColorDrawable(SELECTED_COLOR);
		}
		array.recycle();
		setOnTouchListener(this);
		// The background is read once here, after the XML attributes are applied, so a background
		// set later is not restored on release.
		normalBackground = getBackground();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setBackgroundDrawable(pressedBackground);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundDrawable(normalBackground);
			break;
		}
		// Returning false lets the view's own click handling still run.
		return false;
	}

}

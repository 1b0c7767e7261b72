/*
 * Clickable LinearLayout that shows one centered icon and swaps to a pressed background while a
 * touch is down. The icon, pressed background and icon size come from the selectorImageview
 * styleable attributes read in initAttributes. The layout's own background at that moment is kept
 * as the normal background, which is restored on release or cancel. The icon view is created only
 * by the constructors that receive attributes.
 */
package com.sollatec.gamebox.raider.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.timer.TimerLog;

public class SelectorLinearLayout extends LinearLayout {
    /**
     * Light blue, used when no pressed background attribute is given.
     */
    private static final int DEFAULT_PRESSED_COLOR = Color.parseColor("#b1e2fa");

    private Drawable normalBackground;
    private Drawable pressedBackground;
    private ImageView icon;

    public SelectorLinearLayout(Context context) {
        super(context);
    }

    public SelectorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SelectorLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        icon = new ImageView(context);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.selectorImageview);
        // When the pressed background is absent, a flat light color is used.
        pressedBackground = array.getDrawable(R.styleable.selectorImageview_background_pressed);
        if (pressedBackground == null) {
            pressedBackground = new ColorDrawable(DEFAULT_PRESSED_COLOR);
        }

        Drawable iconDrawable = array.getDrawable(R.styleable.selectorImageview_image);
        if (iconDrawable != null) {
            icon.setImageDrawable(iconDrawable);
        }

        // The icon width and height are in pixels. Missing values fall back to WRAP_CONTENT.
        int width = array.getDimensionPixelSize(R.styleable.selectorImageview_image_width, LayoutParams.WRAP_CONTENT);
        int height = array.getDimensionPixelSize(R.styleable.selectorImageview_image_height, LayoutParams.WRAP_CONTENT);
        // The TypedArray is recycled once all values are read and must not be touched afterwards.
        array.recycle();
        TimerLog.error("imageWidth==%d;imageHeight==%d",width,height);
        // Captured after the super constructor applied any background attribute, so this is the
        // XML background, possibly null.
        normalBackground = getBackground();
        // Being clickable makes super.onTouchEvent claim the gesture, so the view also receives
        // ACTION_UP and ACTION_CANCEL and can restore the background.
        setClickable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;

        // FIT_XY stretches the image to the given width and height without keeping its aspect
        // ratio.
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(icon, params);
    }

    public void setIconResource(int resId) {
        icon.setImageResource(resId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only press and release are mirrored; ACTION_MOVE keeps the pressed background. The event
        // still goes to super so clicks fire.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            setBackgroundDrawable(pressedBackground);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            setBackgroundDrawable(normalBackground);
            break;
        default:
            break;
        }
        return super.onTouchEvent(event);
    }
}

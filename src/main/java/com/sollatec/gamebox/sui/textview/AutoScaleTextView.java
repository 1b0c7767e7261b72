package com.sollatec.gamebox.sui.textview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Shrinks the text size until the text fits on one line inside the width minus the horizontal
 * padding.
 */
public class AutoScaleTextView extends TextView {
    private Paint paint;
    private float maxTextSize;
    private float minTextSize;

    public AutoScaleTextView(Context context) {
        super(context);
        init();
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        maxTextSize = getTextSize();
    }

    /**
     * Binary search between minTextSize and maxTextSize that stops once the two are within 0.5 px.
     * Going from 0 to 40 takes 7 halvings. Empty text or a zero width changes nothing.
     */
    private void resizeText(String text, int width) {
        if (width <= 0 || text == null || text.length() == 0)
            return;

        // Get the available width in the TextView
        int availableWidth = width - this.getPaddingLeft() - this.getPaddingRight();

        // Set the paint for that TextView
        paint.set(this.getPaint());

        // Run a binary search to find out the largest text size than can be use without getting off the screen
        float lo = minTextSize;
        float hi = maxTextSize;
        while (hi - lo > 0.5f) {
            float size = (hi + lo) / 2;
            paint.setTextSize(size);
            float testWidth = paint.measureText(text);
            // A width equal to the available space counts as not fitting.
            if (testWidth >= availableWidth) {
                hi = size;
            } else {
                lo = size;
            }
        }
        // Finally, set the text size to the smaller value to be sure that the text do fit
        setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            resizeText(this.getText().toString(), w);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Before layout getWidth() is 0, so this returns without touching paint.
        resizeText(text.toString(), this.getWidth());
    }
}

/*
 * LinearLayout that, when its width is limited by AT_MOST, widens to at least a fixed share of the
 * screen width, with separate shares for portrait and landscape read from XML attributes. It
 * measures normally first and remeasures with exact specs only when it needs to widen.
 */
package com.sollatec.gamebox.sui;

import android.support.annotation.NonNull;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.sollatec.gamebox.R;

public class WeightedLinearLayout extends LinearLayout {

    private float weightPortrait;

    private float weightLandscape;

    public WeightedLinearLayout(Context context) {
        super(context);
    }

    public WeightedLinearLayout(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WeightedLinearLayout);
        // The major weight applies in landscape and the minor weight in portrait.
        weightLandscape = a.getFloat(R.styleable.WeightedLinearLayout_majorWeight, 0f);
        weightPortrait = a.getFloat(R.styleable.WeightedLinearLayout_minorWeight, 0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final DisplayMetrics disp = getContext().getResources().getDisplayMetrics();
        final int widthRegularPixels = disp.widthPixels;
        final int heightRegularPixels = disp.heightPixels;
        // Orientation comes from display metrics, so a square screen counts as landscape.
        final boolean isPortrait = widthRegularPixels < heightRegularPixels;
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int w, h;
        boolean adapted = false;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        w = getMeasuredWidth();
        h = getMeasuredHeight();
        // Turning the first pass's results into EXACTLY specs keeps the height unchanged if a
        // second pass runs.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        final float weight = isPortrait ? weightPortrait : weightLandscape;
        // Widen to the weighted share of the screen width when the measured width falls short of it.
        if (widthMode == MeasureSpec.AT_MOST && weight > 0.0f) {
            // On a 1080-pixel-wide portrait screen with weight 0.8, the target is 864. A measured
            // width of 600 is remeasured at exactly 864, while 900 is kept, so the layout never
            // shrinks. A weight of 0, the default, turns this off.
            if (w < widthRegularPixels * weight) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (weight * widthRegularPixels), MeasureSpec.EXACTLY);
                adapted = true;
            }
        }
        if (adapted) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

package com.sollatec.gamebox.sui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.sui.SuiScanAnimView;

/**
 * The spinning loading image of the load bar. It turns while visible and attached.
 */
public class LoadingImageView extends SuiScanAnimView {

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawableResource(true, R.drawable.common_loading);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        stop();
        if (visibility == View.VISIBLE) {
            start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        stop();
        if (getVisibility() == View.VISIBLE) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}

/*
 * A Button that, while a download is partly done, draws a progress drawable clipped to the
 * completed fraction of its width, then lets Button draw its text on top. Progress is clamped to
 * 0..max, and the drawable is loaded on first use.
 */
package com.sollatec.gamebox.sui.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.sollatec.gamebox.R;

public class ProgressButton extends Button {
    private Drawable progressDrawable;
    private long progress = 0;
    /**
     * Starts at 0, so no progress is drawn until setMax is called; setMax stores at least 1.
     */
    private long max = 0;
    private boolean showProgress = true;
    private int progressDrawableResId = R.drawable.btn_effect_20;

    public ProgressButton(Context context) {
        super(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Set the resource id of the progress. */
    public void setProgressDrawableResId(int progressDrawableResId) {
        this.progressDrawableResId = progressDrawableResId;

        // Reloads only if already loaded; otherwise onDraw loads from the new id on first use.
        if (progressDrawable != null) {
            progressDrawable = getResources().getDrawable(this.progressDrawableResId);
        }

        invalidate();
    }

    public void setMax(long max) {
        if (this.max != max) {
            // Zero or negative becomes 1, e.g. setMax(0) stores 1.
            this.max = max <= 0 ? 1 : max;
            invalidate();
        }
    }

    public void setShowProgress(boolean show) {
        showProgress = show;
        invalidate();
    }

    public void setProgress(long progress) {
        if (this.progress != progress) {
            // Clamping example: with max 100, -5 stores 0 and 150 stores 100.
            if (progress >= 0 && progress <= max) {
                this.progress = progress;
            } else if (progress < 0) {
                this.progress = 0;
            } else if (progress > max) {
                this.progress = max;
            }

            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing extra is drawn at 0 or at max, so an unstarted or finished button looks like a
        // plain Button.
        if (showProgress && progress > 0 && progress < max) {
            if (getBackground() != null) {
                getBackground().draw(canvas);
            }
            
            if (progressDrawable == null) {
                progressDrawable = getResources().getDrawable(progressDrawableResId);
            }
            
            progressDrawable.setBounds(0, 0, getWidth(), getHeight());
            canvas.save();
            // Clip width is progress times width over max, e.g. 30 of 120 on a 200 pixel button
            // clips at 50.
            canvas.clipRect(new RectF(0, 0, Math.round(progress * getWidth() / max), getHeight()));
            progressDrawable.draw(canvas);
            canvas.restore();

        }
        
        // super.onDraw draws the text after the progress layer, so the label stays on top.
        super.onDraw(canvas);
    }
    
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

}

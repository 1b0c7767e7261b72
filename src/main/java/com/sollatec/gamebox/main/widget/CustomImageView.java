/*
 * An ImageView that chooses a scale mode for bitmaps from the aspect ratio: center-crop when the
 * bitmap is relatively taller than the view, and otherwise a matrix that fits the width and shifts
 * the image down slightly. setImageBitmap records the bitmap size and applies the fit at once.
 * onSizeChanged applies it again on resize while a size is recorded. setImageDrawable and
 * setImageResource clear the recorded size and switch to FIT_XY, so later resizes leave those
 * images alone.
 */
package com.sollatec.gamebox.main.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
    private int imageWidth = 0;
    private int imageHeight = 0;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void applyFitMatrix(int bmpWidth, int bmpHeight) {
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The view must have a positive content area. Before the first layout, nothing changes.
        if ((viewWidth > 0) && (viewHeight > 0)) {
            // Cross-multiplied aspect test with no division. It is true when the bitmap is
            // relatively taller than the view, which then gets cropped.
            if (viewWidth * bmpHeight > viewHeight * bmpWidth) {
                setScaleType(ScaleType.CENTER_CROP);
            } else {
                // Scales the bitmap to the content width. Example: a 1000x500 view with a 400x100
                // bitmap gives a scale of 2.5 and a scaled height of 250.
                float scaleRatio = (float) viewWidth / (float) bmpWidth;

                // Integer division: the result reaches 2 only when the bitmap is at least twice as
                // tall as it is wide. In that case no vertical offset is applied.
                int radio = bmpHeight / bmpWidth;
                // Shifts the image down by a tenth of the leftover height. Continuing the example:
                // (500 - 250) * 0.1 = 25 px.
                float offsetVal = radio >= 2 ? 0.0F : (viewHeight - bmpHeight * scaleRatio) * 0.1F;

                Matrix fitFullMatrix = new Matrix();
                fitFullMatrix.setScale(scaleRatio, scaleRatio);
                // Adding 0.5 before the int cast rounds a non-negative offset to the nearest
                // pixel.
                fitFullMatrix.postTranslate(0.0F, (int) (offsetVal + 0.5F));
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(fitFullMatrix);
            }
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        // Refits only for a real change to a positive size, and only when a bitmap size is
        // recorded.
        if ((w > 0) && (h > 0) && ((w != ow) || (h != oh)) && (this.imageWidth > 0) && (this.imageHeight > 0)) {
            applyFitMatrix(this.imageWidth, this.imageHeight);
        }
    }

    @Override
    public void setImageBitmap(@Nullable Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            // These assignments come after the super call. The platform setImageBitmap routes
            // through setImageDrawable, and the override of that method resets the size to 0.
            this.imageWidth = bm.getWidth();
            this.imageHeight = bm.getHeight();
            applyFitMatrix(this.imageWidth, this.imageHeight);
        } else {
            this.imageWidth = 0;
            this.imageHeight = 0;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.imageWidth = 0;
        this.imageHeight = 0;
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.imageWidth = 0;
        this.imageHeight = 0;
        setScaleType(ScaleType.FIT_XY);
    }
}

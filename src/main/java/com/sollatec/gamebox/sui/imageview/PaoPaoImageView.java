package com.sollatec.gamebox.sui.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * A Volley NetworkImageView: the placeholder shows until the image at the URL has loaded. It can be
 * drawn as a circle, or with rounded corners (also the bubble look).
 */
public class PaoPaoImageView extends NetworkImageView {
    private boolean circle;
    private boolean rounded;
    private boolean bubbleEnabled;
    private boolean autoLoad = true;
    private float radius;
    private Path clipPath = new Path();

    public PaoPaoImageView(Context context) {
        this(context, null);
    }

    public PaoPaoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaoPaoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void loadImage(String url, ImageLoader imageLoader) {
        setImageUrl(url, imageLoader);
    }

    public void setPlaceholder(int resId) {
        setDefaultImageResId(resId);
    }

    public void setPlaceholderResource(int resId) {
        setDefaultImageResId(resId);
    }

    public void setDefaultImage(int resId) {
        setDefaultImageResId(resId);
    }

    public void setDefaultImageRes(int resId) {
        setDefaultImageResId(resId);
    }

    public void setImageRes(int resId) {
        setImageResource(resId);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
        invalidate();
    }

    public void setBubbleEnabled(boolean bubbleEnabled) {
        this.bubbleEnabled = bubbleEnabled;
        invalidate();
    }

    /**
     * NetworkImageView starts loading as soon as it has a URL and a size, so this only records the
     * caller's wish.
     */
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circle || rounded || bubbleEnabled) {
            clipPath.reset();
            if (circle) {
                clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            } else {
                clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
            }
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}

/*
 * Draws a square image button by composing a background drawable, an optional overlay inset from
 * the edges and a foreground ring into one ARGB bitmap, then drawing that cached bitmap on each
 * pass. Setters change a resource id or the overlay, set dirty and invalidate; onDraw and
 * onSizeChanged call rebuildCache, which redraws the bitmap only while dirty is set and the view
 * has a non-zero width or height. Subclasses can replace loadBackgroundDrawable,
 * loadForegroundDrawable or drawCachedBitmap and change insetRatio.
 */
package com.sollatec.gamebox.sui.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.sollatec.gamebox.R;

public class PaoPaoButton extends View {
    private Drawable cachedDrawable;
    /**
     * Starts true so the first rebuild with a size builds the bitmap; cleared only at the end of a
     * completed rebuild.
     */
    private boolean dirty = true;
    private Drawable overlayDrawable;
    /**
     * Side of the square cache bitmap, set from the smaller of width and height during a rebuild.
     */
    private int size = 0;
    private PaintFlagsDrawFilter drawFilter;
    private int backgroundResId;
    /**
     * Divisor for the overlay's inset from each edge, so a larger value gives a smaller margin.
     */
    protected int insetRatio = 12;
    /**
     * Id the current overlay was loaded from, or 0 when it came from a drawable or bitmap; lets
     * setOverlayResId skip reloading the same id.
     */
    private int overlayResId;
    private int foregroundResId;

    public PaoPaoButton(Context context) {
        this(context, null);
    }

    public PaoPaoButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaoPaoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        // Enables anti-aliasing and bitmap filtering for what onDraw draws onto the view canvas.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

         backgroundResId = R.drawable.purple_ring;
         overlayResId = 0;
         foregroundResId = R.drawable.purple_ring_white;
    }
    protected Drawable loadBackgroundDrawable() {
        // A zero id yields no background layer, and rebuildCache then skips it.
        return backgroundResId != 0 ? com.sollatec.gamebox.sui.util.DrawableLoader.load(getContext(), backgroundResId) : null;
    }
    
    public Drawable loadDrawable(int id) {
        return (com.sollatec.gamebox.sui.util.DrawableLoader.load(getContext(), id));
    }

    public void setBitmap(Bitmap bitmap) {
        setOverlayDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    protected void drawCachedBitmap(Canvas canvas) {
        if (cachedDrawable != null) {
            canvas.save();
            cachedDrawable.setBounds(0, 0, size, size);
            cachedDrawable.draw(canvas);
            canvas.restore();
        }
    }

    public void setOverlayDrawable(Drawable drawable) {
        // Setting the same drawable again does nothing. The old overlay's callback is detached so
        // it stops calling back into this view.
        if (drawable != overlayDrawable) {
            // Any id recorded by setOverlayResId no longer describes the new drawable, so it is
            // reset here.
            this.overlayResId = 0;
            
            if (overlayDrawable != null) {
                overlayDrawable.setCallback(null);
                unscheduleDrawable(overlayDrawable);
            }
            
            overlayDrawable = drawable;
            dirty = true;
            invalidate();
        }
    }
    protected Drawable loadForegroundDrawable() {
        return foregroundResId != 0 ? com.sollatec.gamebox.sui.util.DrawableLoader.load(getContext(), foregroundResId) : null;
    }

    public void setForegroundResId(int foregroundResId) {
        if (foregroundResId != this.foregroundResId) {
            this.foregroundResId = foregroundResId;
            dirty = true;
            invalidate();
        }
    }

    protected void markDirty() {
        dirty = true;
        invalidate();
    }

    public void setBackgroundResId(int backgroundResId) {
        if (backgroundResId != this.backgroundResId) {
            this.backgroundResId = backgroundResId;
            dirty = true;
            invalidate();
        }
    }

    protected void rebuildCache() {
        // Skips until layout has given the view some size, since Bitmap.createBitmap rejects a
        // zero width or height.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        if (dirty == true) {
            if (cachedDrawable != null) {
                cachedDrawable.setCallback(null);
                unscheduleDrawable(cachedDrawable);
            }

            // Example: 120 by 80 gives size 80. When one side is zero the minimum is zero, so the
            // other side is used instead, e.g. 0 by 80 gives 80.
            size = Math.min(getWidth(), getHeight());
            
            if (size == 0) {
                size = getWidth();
                
                if (size == 0) {
                    size = getHeight();
                }
            }

            // Drawables are reloaded on each rebuild, so a changed background or foreground id
            // takes effect here.
            Drawable background = loadBackgroundDrawable();
            Drawable foreground = loadForegroundDrawable();

            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            if (background != null) {
                // Background and foreground are bounded by the full view rather than by size, so
                // on a non-square view anything past the square bitmap is cut off.
                background.setBounds(0, 0, getWidth(), getHeight());
                background.draw(canvas);
            }
            if (overlayDrawable != null) {

                // With insetRatio 12 and width 120, xInsets is 10, so the overlay spans left 10 to
                // right 110.
                int xInsets = getWidth() / insetRatio;
                int yInsets = getHeight() / insetRatio;

                overlayDrawable.setBounds(
                        xInsets,
                        yInsets,
                        getWidth() - xInsets,
                        getHeight() - yInsets
                );

                overlayDrawable.draw(canvas);
            }
            if (foreground != null) {
                foreground.setBounds(0, 0, getWidth(), getHeight());
                foreground.draw(canvas);
            }

            // dirty is cleared only once the new bitmap is complete, so later draws reuse it until
            // a setter or size change marks it again.
            cachedDrawable = new BitmapDrawable(result);
            dirty = false;
        }
    }

    public void setOverlayResId(int overlayResId) {
        if (this.overlayResId != overlayResId) {
            // The id is stored after the call because setOverlayDrawable resets overlayResId to 0.
            setOverlayDrawable(getResources().getDrawable(overlayResId));
            this.overlayResId = overlayResId;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The filter applies to the cached bitmap drawn next.
        canvas.setDrawFilter(drawFilter);
        // Rebuilds only when dirty, so most passes just draw the existing bitmap.
        rebuildCache();
        drawCachedBitmap(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A new size makes the cached bitmap stale, so it is rebuilt once a size is known.
        dirty = true;
        rebuildCache();
    }
}

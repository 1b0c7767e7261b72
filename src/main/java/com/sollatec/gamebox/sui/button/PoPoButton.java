/*
 * Replaces the parent's composed bitmap with a translucent rounded-rectangle shadow. On each size
 * change it computes inset rectangles and redraws the shadow bitmap; drawCachedBitmap then draws
 * just that bitmap, so the parent's background, overlay and foreground do not reach the screen.
 */
package com.sollatec.gamebox.sui.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;

public class PoPoButton extends PaoPaoButton {
    private Bitmap shadowBitmap;
    private Paint shadowPaint;
    private RectF outerRect;
    private RectF innerRect;
    
    protected int cornerRadius = 15;
    private int insetX = 0;
    private int insetY = 0;
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int insetDivisor = 10;

    public PoPoButton(Context context) {
        this(context, null);
    }

    public PoPoButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoPoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // shadowPaint must exist before the first onSizeChanged, which calls drawShadow.
        initPaint();
    }

    private void drawShadow(int w, int h) {
        if(shadowBitmap != null && shadowBitmap.isRecycled() == false) {
            // The previous shadow is recycled before one of the new size replaces it.
            shadowBitmap.recycle();
        }
        
        shadowPaint.setColor(0x55000000);
        shadowBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas drawCanvas = new Canvas(shadowBitmap);
        
        BlurMaskFilter blurFilter = new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL);
        shadowPaint.setMaskFilter(blurFilter);
        // Corner radius is a sixth of the width, e.g. 60 for width 360.
        drawCanvas.drawRoundRect(outerRect, w / 6, w / 6, shadowPaint);
    }

    private void computeInsets(int w, int h) {
        // Example: width 150 gives 150 / 10 = 15, then 15 / 1.5 = 10, so insetX is 10.
        insetX = (int) (w / insetDivisor / 1.5);
        insetY = (int) (h / insetDivisor / 1.5);
        
        // outerRect starts at twice the inset and ends one inset from the far edges, offsetting it
        // right and down; with insets of 10 on 150 by 150 it spans 20,20 to 140,140.
        outerRect = new RectF(
                insetX * 2,
                insetY * 2,
                getWidth() - insetX,
                getHeight() - insetY);
        
        innerRect = new RectF(
                insetX,
                insetY,
                getWidth() - insetX * 2,
                getHeight() - insetY * 2);
    }

    private void initPaint() {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
    }
    
    @Override
    protected void drawCachedBitmap(Canvas canvas) {
        canvas.drawBitmap(shadowBitmap, 0, 0, null);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        computeInsets(w, h);
        // computeInsets must run first because drawShadow reads outerRect.
        drawShadow(w, h);
    }
}

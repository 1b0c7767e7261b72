/*
 * An ImageView that, when the overlay flag is on, darkens its image with a translucent fill and
 * draws a circular track, a progress arc and a label on top. onSizeChanged derives stroke widths,
 * text size, offsets and the arc rectangle from the view size, then sets up the paints; onDraw
 * only reads that state. Progress, max, text and flag setters store the value and invalidate.
 * Track and progress colours are read on each draw, while setTextColor takes effect at the next
 * size change.
 */
package com.sollatec.gamebox.sui.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PaoPaoProgressButton extends ImageView {
    private int progressStroke = 0;
    private int trackStroke = 0;
    private int textSize = 35;
    private int topOffset = 0;
    private int bottomOffset = 0;
    private int leftOffset = 0;
    private int rightOffset = 0;
    private int progressColor = 0xffb8ff2f;
    private int trackColor = 0x33b8ff2f;
    private int textColor = 0xffb8ff2f;
    /**
     * Translucent black, drawn with SRC_ATOP so it only darkens pixels the image already covers.
     */
    private int overlayColor = 0xb2000000;
    private Paint arcPaint = new Paint();
    private Paint overlayPaint = new Paint();
    private Paint textPaint = new Paint();
    private RectF arcBounds = new RectF();

    private long progress = 0;

    /**
     * Divides the width into the progress stroke and offsets; e.g. width 140 gives a stroke of 10.
     */
    private int sizeDivisor = 14;
    /**
     * Defaults to 360 so progress maps one-to-one to degrees until a real max is set.
     */
    private long maxProgress = 360;
    private String text = "";
    private boolean showRing = true;
    private boolean showOverlay = false;
    /**
     * Invalidates this view when sent message 0.
     */
    private Handler redrawHandler = new ProgressHandler(this);

    public PaoPaoProgressButton(Context context) {
        super(context);
    }

    public PaoPaoProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaoPaoProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initPaints() {
        arcPaint.setAntiAlias(true);

        overlayPaint.setColor(overlayColor);
        overlayPaint.setAntiAlias(true);
        overlayPaint.setStyle(Paint.Style.FILL);
        // SRC_ATOP keeps the fill inside the alpha already drawn, so transparent areas around the
        // image stay clear.
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
    }

    private void computeLayout(int w, int h) {
        // Offsets centre the arc in the largest square that fits. Example: 200 by 140 gives
        // extraWidth 60, size 14 and sideSize 10, so left and right offsets are 44 and top and
        // bottom 10.
        int minSize = Math.min(w, h);
        int extraWidth = w - minSize;
        int extraHeight = h - minSize;
        
        int size = getWidth() / sizeDivisor;
        int sideSize = getHeight() / sizeDivisor;
        
        progressStroke = size;
        // The track is 1.5 times the progress stroke, so the progress arc sits inside it.
        trackStroke = (int) (size + size * 0.5);
        // Example: width 200 gives text size 50.
        textSize = getWidth() / 4;

        topOffset = extraHeight / 2 + sideSize;
        bottomOffset = extraHeight / 2 + sideSize;

        leftOffset = extraWidth / 2 + size;
        rightOffset = extraWidth / 2 + size;

        // Right and bottom come from the measured view size passed in.
        arcBounds = new RectF(
                leftOffset + progressStroke,
                topOffset + progressStroke,

                w - rightOffset - progressStroke,
                h - bottomOffset - progressStroke);
    }

    public void setProgress(long value) {
        if (progress != value) {
            // Values are clamped to 0..maxProgress; e.g. with max 360, 400 stores 360.
            if (value < 0) {
                value = 0;
            } else if (value > maxProgress) {
                value = maxProgress;
            }

            progress = value;
            invalidate();
        }
    }

    public void setOverlayShader(Shader shader) {
        overlayPaint.setShader(shader);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setShowOverlay(boolean showOverlay) {
        if (this.showOverlay != showOverlay) {
            this.showOverlay = showOverlay;
            invalidate();
        }
    }

    public void setMaxProgress(long max) {
        // Zero or negative values are ignored, which keeps the division in onDraw away from zero.
        if (max != maxProgress && max > 0) {
            maxProgress = max;
            invalidate();
        }
    }

    public void setShowRing(boolean showRing) {
        if (this.showRing != showRing) {
            this.showRing = showRing;
            invalidate();
        }
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public void setTrackColor(int color) {
        trackColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if (showOverlay) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
            if (showRing) {
                
                // draw the background arc
                arcPaint.setColor(trackColor);
                arcPaint.setStyle(Paint.Style.STROKE);
                arcPaint.setStrokeWidth(trackStroke);
                // A start of 360 with a sweep of 360 draws the whole circle.
                canvas.drawArc(arcBounds, 360, 360, false, arcPaint);

                // draw the progress arc
                int arcStop = Math.round(360 * progress / maxProgress);
                arcPaint.setColor(progressColor);
                arcPaint.setStyle(Paint.Style.STROKE);
                arcPaint.setStrokeWidth(progressStroke);
                
                canvas.drawArc(arcBounds, -90, arcStop, false, arcPaint);
            }
            
            // draw the text
            float halfTextLength = textPaint.measureText(text) / 2.0F;
            // The label is centred on the width minus half the left offset and nudged by an eighth
            // of the text size.
            int contentWidth = getWidth() - leftOffset / 2;
            int textShift = textSize / 8;
            canvas.drawText(text, contentWidth / 2 - halfTextLength + textShift, getHeight() / 2 + textSize / 2 - textShift, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Layout runs before initPaints because initPaints applies the textSize computed here.
        computeLayout(w, h);
        initPaints();
        invalidate();
    }

}

/*
 * Custom view that spins a bitmap continuously. setDrawableResource loads the bitmap and
 * direction, and the view is sized to the bitmap's diagonal. start begins a ScanAnimHandler loop
 * that steps the angle every 30 ms and redraws, and onDraw rotates the bitmap about its centre.
 * The running flag lets reattaching resume the loop after detaching removed it.
 */
package com.sollatec.gamebox.sui;

import android.support.annotation.NonNull;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class SuiScanAnimView extends View {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Degrees per handler tick; with the 30 ms delay this is about 300 degrees per second.
     */
    public static final double ROTATE_STEP = 9.0;
    private Bitmap bitmap;
    private boolean clockwise;
    private float angle;
    private float bitmapWidth, bitmapHeight;
    private double diagonal;
    private boolean running;
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(DEFAULT_FLAGS, Paint.ANTI_ALIAS_FLAG |
            Paint.FILTER_BITMAP_FLAG);
    @NonNull
    private Paint paint = new Paint();
    @NonNull
    Handler handler = new ScanAnimHandler(this);

    public SuiScanAnimView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
    }

    void rotate(double step) {
        if (clockwise) {
            angle = (float) (angle + step);
        } else {
            angle = (float) (angle - step);
        }

        // Java's % keeps the sign, so 369 wraps to 9 and -369 to -9. Exactly 360 is left as it is,
        // which draws the same.
        if (angle > 360 || angle < -360) {
            angle = angle % 360;
        }
    }

    private void setDrawable(@NonNull BitmapDrawable drawable) {
        bitmap = drawable.getBitmap();
        updateSize();
        postInvalidate();
    }

    // The view is sized to the bitmap's diagonal so the rotated bitmap is never clipped.
    private void updateSize() {
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            diagonal = Math.sqrt(bitmapWidth * bitmapWidth + bitmapHeight * bitmapHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides become the diagonal, so a 30x40 bitmap gives a 50x50 view. Before any
        // drawable is set, the size is 0x0.
        setMeasuredDimension((int) diagonal, (int) diagonal);
    }

    public void start() {
        running = true;
        handler.sendEmptyMessage(0);
    }

    /**
     * The resource must be a BitmapDrawable or the cast throws; the Boolean is unboxed, so null
     * also throws.
     */
    public void setDrawableResource(Boolean clockwise, int resId) {
        this.clockwise = clockwise;
        setDrawable((BitmapDrawable) getContext().getResources().getDrawable(resId));
    }

    public void stop() {
        running = false;
        handler.removeMessages(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a single message chain, so reattaching never runs two loops at
        // double speed.
        if (running) {
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        Matrix matrix = new Matrix();
        // Rotation is about the bitmap centre, then the post-translate centres the bitmap in the
        // diagonal square; a 30x40 bitmap is offset by (10, 5).
        matrix.setTranslate(bitmapWidth / 2, bitmapHeight / 2);
        matrix.preRotate(angle);
        matrix.preTranslate(-bitmapWidth / 2, -bitmapHeight / 2);
        matrix.postTranslate((float) (diagonal - bitmapWidth) / 2, (float) (diagonal - bitmapHeight) / 2);
        canvas.setDrawFilter(drawFilter);
        canvas.drawBitmap(bitmap, matrix, paint);
        super.onDraw(canvas);
    }

    private static class ScanAnimHandler extends Handler {
        @NonNull
        private final SuiScanAnimView scanView;

        private ScanAnimHandler(@NonNull SuiScanAnimView scanView) {
            this.scanView = scanView;
        }

        @Override
        public void handleMessage(Message msg) {
            this.scanView.rotate(ROTATE_STEP);
            this.scanView.postInvalidate();
            this.sendEmptyMessageDelayed(0, 30);
        }
    }
}

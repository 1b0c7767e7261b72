/*
 * Scatters between 5 and 9 bubble bitmaps across the layout's background. The count and the
 * position arrays are set at construction. On the first draw, computePositions picks a random spot
 * and bitmap for each bubble and shifts it back inside the bounds. Every later draw reuses those
 * rectangles, so the bubbles stay in place across redraws and size changes.
 */
package com.sollatec.gamebox.sui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * 随机摆放气泡图片的布局
 */
public class PaoPaoLinearLayout extends RelativeLayout {
    /**
     * Number of bitmap slots; each bubble picks a slot in the range 0 to BITMAP_TYPES - 1.
     */
    private static final int BITMAP_TYPES = 1;

    private boolean positionsComputed = false;
    private Random random;
    private Bitmap[] bubbleBitmaps;
    private int[] lefts;
    private int[] tops;
    private int[] rights;
    private int[] bottoms;
    private int[] bitmapIndex;
    /**
     * nextInt(5) gives 0 to 4, so bubbleCount is 5 to 9.
     */
    int bubbleCount;

    public PaoPaoLinearLayout(Context context) {
        super(context);
        initialize();
    }

    public PaoPaoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PaoPaoLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        // RelativeLayout skips onDraw by default; this turns drawing on so the bubbles appear.
        setWillNotDraw(false);
        random = new Random();
        bubbleBitmaps = new Bitmap[BITMAP_TYPES];

        bubbleCount = 5 + random.nextInt(5);

        tops = new int[bubbleCount];
        lefts = new int[bubbleCount];
        bottoms = new int[bubbleCount];
        rights = new int[bubbleCount];
        bitmapIndex = new int[bubbleCount];
    }

    private void computePositions() {
        // Runs only once, so positions depend on the size at the first draw and are not recomputed
        // on resize.
        if (positionsComputed) {
            return;
        }
        positionsComputed = true;

        for (int i = 0; i < bubbleCount; i++) {

            int left = (int) (random.nextDouble() * getWidth());
            int top = (int) (random.nextDouble() * getHeight());

            int index = random.nextInt(bubbleBitmaps.length);
            int bottom = top + bubbleBitmaps[index].getHeight();
            int right = left + bubbleBitmaps[index].getWidth();

            // The bubble is shifted, not shrunk. With a height of 400, a top of 350 and a bitmap
            // height of 100, bottom is 450 and the overflow is 50, so the bubble moves to
            // 300..400. A bitmap taller than the view ends up with a negative top.
            int bottomOverflow = bottom - this.getHeight();
            if (bottomOverflow > 0) {
                bottom -= bottomOverflow;
                top -= bottomOverflow;
            }

            int rightOverflow = right - this.getWidth();
            if (rightOverflow > 0) {
                right -= rightOverflow;
                left -= rightOverflow;
            }

            lefts[i] = left;
            tops[i] = top;
            rights[i] = right;
            bottoms[i] = bottom;
            bitmapIndex[i] = index;
        }
    }

    /**
     * The resource must be a BitmapDrawable, or the cast fails.
     */
    public Bitmap loadBitmap(int resourceId) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(resourceId);
        return bitmapDrawable.getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computePositions();

        for (int i = 0; i < bubbleCount; i++) {
            canvas.save();
            RectF rect = new RectF(lefts[i], tops[i], rights[i], bottoms[i]);
            // The rectangle has the bitmap's own size, so the whole bitmap is drawn without
            // scaling.
            canvas.drawBitmap(bubbleBitmaps[bitmapIndex[i]], null, rect, null);
            canvas.restore();
        }
    }
}

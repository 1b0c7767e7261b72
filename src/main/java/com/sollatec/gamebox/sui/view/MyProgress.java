/*
 * Draws progress as a single 5 px coloured line from the left edge instead of the platform's
 * horizontal bar. setProgress turns a 0–100 value into pixels of a reference width. onLayout takes
 * that width from the parent, or from the screen width while the parent's width is not yet known,
 * and onDraw draws the line to the stored length. Progress set before the first layout is scaled
 * against the starting width of 1.
 */
package com.sollatec.gamebox.sui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 用一条线绘制进度的横向进度条
 */
public class MyProgress extends ProgressBar {
    /**
     * Reference width in pixels; a value of 1 or less means it is not known yet.
     */
    private int width = 1;
    private int screenWidth;
    private int progressPx = 0;
    private Paint paint;
    private static final int PROGRESS_COLOR = Color.parseColor("#66ccff");

    public MyProgress(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        initialize();
    }

    public MyProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        initialize();
    }

    public MyProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        initialize();
    }

    private float percentToPixels(float percent) {
        // 40 percent of a width of 1000 gives 400 px; float division keeps the fraction until the
        // caller truncates it.
        return percent / 100 * width;
    }

    public void initialize() {
        // A fixed height of 5 px matches the stroke width set below.
        setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 5, 0, 0)); // 设置宽高属性
        setBackgroundDrawable(null); // 这个很重要，把底层背景设为null，这样后面绘制时候透过背景是透明的，才看到进度变化
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        this.screenWidth = display.getWidth();

        paint = new Paint();
        paint.setColor(PROGRESS_COLOR); // 设置颜色
        paint.setStyle(Paint.Style.FILL_AND_STROKE); // 设置样式
        paint.setDither(true);
        paint.setStrokeWidth(5); // 线条的宽度
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The line lies at y 0, so with a 5 px stroke about half of it falls above the view's top
        // edge.
        canvas.drawLine(0, 0, progressPx, 0, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ViewGroup vp = (ViewGroup) getParent();
        if (vp != null) {
            this.width = vp.getWidth(); // 父控件的宽度
        }
        if (this.width <= 1) { // 如果父控件宽度还没有确定，用屏幕的宽度来处理
            this.width = this.screenWidth;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Stores pixels rather than the raw value and does not pass the value to the platform's
        // own progress.
        progressPx = (int) percentToPixels(progress);
        this.invalidate();
    }

}

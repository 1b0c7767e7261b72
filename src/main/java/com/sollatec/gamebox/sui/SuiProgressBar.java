package com.sollatec.gamebox.sui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar. setProgress only sets the target; ProgressBarHandler then moves the drawn
 * progress towards it by one percent of max every 10 ms.
 */
public class SuiProgressBar extends View {
	double progress = 0;
	int targetProgress = 0;
	int max = 100;
	private Handler handler = new ProgressBarHandler(this);
	private Paint backgroundPaint = new Paint();
	private Paint progressPaint = new Paint();

	public SuiProgressBar(Context context) {
		this(context, null);
	}

	public SuiProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundPaint.setColor(Color.LTGRAY);
		progressPaint.setColor(0xff3fa9f5);
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public int getProgress() {
		return targetProgress;
	}

	public void setProgress(int value) {
		targetProgress = value;
		// Going back is shown at once; going forward is animated by the handler.
		if (value < progress) {
			progress = value;
			invalidate();
		}
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Wrapped, the bar is 6dp high.
		int height = (int) (6 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
		if (max > 0) {
			double shown = Math.min(progress, targetProgress);
			canvas.drawRect(0, 0, (float) (getWidth() * shown / max), getHeight(), progressPaint);
		}
	}
}

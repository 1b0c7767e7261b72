/*
 * List row that shows a timer record's package name and refreshes itself through a
 * CountdownHandler. bind sets the colors and text, clears stopped, copies the record's start time
 * into ringSystemTime and queues a first refresh message 100 ms later. scheduleTick queues a
 * message 60000 ms later. Attaching to a window restarts the refresh, and detaching or finalizing
 * removes pending messages, so a detached row stops posting.
 */
package com.sollatec.gamebox.timer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.module.DownloadInfo;

/**
 * 定时器列表项视图。
 * 
 */
public class SameTimerItemView extends LinearLayout {
	/** 定时器更新间隔。 */
	private static final int REFRESH_INTERVAL_MS = 60000;
	private static final int COLOR_ACTIVE = Color.parseColor("#00668e");

	private static final int COLOR_INACTIVE = Color.parseColor("#5c5c5c");
	protected TextView nameView;
	protected TextView statusView;
	/**
	 * Set by markStopped and cleared by every bind, so a reused row starts out running.
	 */
	protected boolean stopped = false;
	long ringSystemTime = 0;

	private static final int MSG_REFRESH = 1;

	private Handler handler = new CountdownHandler(this);
	/**
	 * Set in onAttachedToWindow and cleared in onDetachedFromWindow.
	 */
	boolean attached = true;

	String tag = "";

	/** 记录响铃的系统时间并开始更新。 */
	private final void applyRingTime(DownloadInfo timerBean) {
		ringSystemTime = timerBean.getStartTime();
		startTicking();
	}

	private void findViews() {
		nameView = (TextView) findViewById(R.id.ring_tip_content);
		statusView = (TextView) findViewById(R.id.timer_item_time);
	}

	private void init() {
		View.inflate(getContext(), R.layout.same_timer_item_layout, this);
		findViews();
		setupListeners();
		tag = getClass().getSimpleName();
	}

	private void setupListeners() {
	}

	/** 停止时间更新。 */
	private void stopTicking() {
		handler.removeMessages(MSG_REFRESH);
	}

	private void startTicking() {
		// Any queued refresh is dropped before one is queued, so bind followed by
		// onAttachedToWindow leaves one pending message, not two.
		handler.removeMessages(MSG_REFRESH);
		handler.sendEmptyMessageDelayed(MSG_REFRESH, 100L);
	}

	final void scheduleTick() {
		// Unlike startTicking, this adds a message without removing queued ones.
		handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL_MS);
	}

	/** 标记定时器已经停止工作。 */
	public void markStopped() {
		this.stopped = true;
	}

	public void setMaxLines(int lines) {
		nameView.setLines(lines);
	}

	public void bind(DownloadInfo timerBean) {
		statusView.setTextColor(COLOR_INACTIVE);
		nameView.setTextColor(COLOR_ACTIVE);
		nameView.setText(timerBean.getPackageName());
		stopped = false;
		applyRingTime(timerBean);
	}

	public SameTimerItemView(Context context) {
		super(context);
		init();
	}

	public SameTimerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public SameTimerItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void finalize() throws Throwable {
		stopTicking();
		TimerLog.error(tag, "gc:%s", tag);
		super.finalize();
	}

	@Override
	protected void onAttachedToWindow() {
		this.attached = true;
		TimerLog.error(tag, "onAttachedToWindow:%s", tag);
		startTicking();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		TimerLog.error(tag, "onDetachedFromWindow:%s", tag);
		this.attached = false;
		stopTicking();
		super.onDetachedFromWindow();
	}
}

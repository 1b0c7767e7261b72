/*
 * Shows messages as system-alert overlay windows added to the WindowManager. Queued messages flow
 * through messageQueue: enqueueToast displays one only when it is the head, and each display posts
 * a ToastRemoveTask after 3000 ms that removes it and shows the next. showPersistent keeps one
 * shared view whose text each call replaces, while a ToastCountdownTask thread counts
 * remainingCount down and then removes it. showToast hands off to ToastMaker instead.
 */
package com.sollatec.gamebox.timer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.sui.ToastMaker;

import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class ToastManager {
	/**
	 * Seconds the persistent view stays on screen after its last update.
	 */
	private static final int DEFAULT_COUNTDOWN = 3;

	private static TextView toastText;
	static View toastView;
	/**
	 * Capacity 100, so offer on a full queue drops the message.
	 */
	static LinkedBlockingQueue<CharSequence> messageQueue = new LinkedBlockingQueue<CharSequence>(
			100);

	static volatile AtomicInteger remainingCount = new AtomicInteger(
			DEFAULT_COUNTDOWN);

	private static final WindowManager.LayoutParams createLayoutParams(
			int position) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// 设置TYPE
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 设置背景透明
		params.format = PixelFormat.RGBA_8888;
		// 无焦点和触摸项
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		// Position 1 places the toast top-centre, a third of the display down; for example y = 640
		// on a 1920-pixel-high display. Other values leave gravity and y unset.
		if (position == 1) {
			WindowManager windowManager = (WindowManager) MainApplication
					.getApplicationInstance().getSystemService(
							Context.WINDOW_SERVICE);
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			params.y = windowManager.getDefaultDisplay().getHeight() / 3;
		}

		return params;
	}

	private static void scheduleRemoval(WindowManager windowManager) {
		new Thread(new ToastCountdownTask(windowManager)).start();
	}

	public static void showToast(CharSequence msg) {
		ToastMaker.showToast(MainApplication.getApplicationInstance(), msg);
	}

	public static void enqueueToast(CharSequence msg, int position) {
		messageQueue.offer(msg);

		// A size of 1 after offer means the queue was empty, so this message shows now; otherwise
		// the ToastRemoveTask chain shows it later.
		if (messageQueue.size() <= 1) {
			displayToast(msg, position);
		}
	}

	public static void showFormattedToast(String formatPattern,
			Object... parameteres) {
		showToast(format(formatPattern, parameteres));
	}

	public static void showMessage(CharSequence msg) {
		enqueueToast(msg, 0);
	}

	public static void showFormattedMessage(String formatPattern,
			Object... parameteres) {
		showMessage(format(formatPattern, parameteres));
	}

	private static String format(String formatPattern, Object... parameteres) {
		String message = formatPattern;
		// Only a null array skips formatting; calling with no arguments passes an empty array, so
		// String.format still runs on the pattern.
		if (parameteres != null) {
			message = String.format(Locale.US, formatPattern, parameteres);
		}
		return message;
	}

	@SuppressLint("InflateParams") 
	public static void showPersistent(CharSequence content) {
		// An existing view is updated in place and its countdown reset, so only the first call
		// starts a countdown thread.
		if (toastView != null) {
			toastText.setText(content);
			remainingCount.set(DEFAULT_COUNTDOWN);
		} else {
			remainingCount.set(DEFAULT_COUNTDOWN);

			WindowManager windowManager = (WindowManager) MainApplication
					.getApplicationInstance().getSystemService(
							Context.WINDOW_SERVICE);
			toastView = LayoutInflater.from(MainApplication.getApplicationInstance()).inflate(
					R.layout.gmtools_toast, null);
			toastText = (TextView) toastView
					.findViewById(R.id.toast_message_text);
			toastText.setText(content);
			windowManager.addView(toastView, createLayoutParams(0));
			scheduleRemoval(windowManager);
		}

	}

	@SuppressLint("InflateParams") 
	static void displayToast(CharSequence message, int position) {
		WindowManager windowManager = (WindowManager) MainApplication
				.getApplicationInstance().getSystemService(
						Context.WINDOW_SERVICE);
		View toastView = LayoutInflater.from(MainApplication.getApplicationInstance()).inflate(
				R.layout.gmtools_toast, null);
		TextView toastText = (TextView) toastView
				.findViewById(R.id.toast_message_text);
		toastText.setText(message);
		windowManager.addView(toastView, createLayoutParams(position));
		toastText.postDelayed(new ToastRemoveTask(toastText, windowManager,
				toastView), 3000);
	}

}

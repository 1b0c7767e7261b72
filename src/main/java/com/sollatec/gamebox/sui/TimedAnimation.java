/*
 * Time-based animation driven by messages on the main looper. MSG_START resets the flags and
 * records the start time. Each tick calls onUpdate with the elapsed milliseconds and posts
 * MSG_UPDATE for the next tick until the duration runs out; finish then notifies the listener.
 * Subclasses implement onUpdate and may override onStart, onReset and isReady. The flag fields are
 * shared with TimedAnimationHandler, which changes them as it handles each message.
 */
package com.sollatec.gamebox.sui;

import android.os.Looper;
import android.os.Message;
import android.view.animation.Animation;

public abstract class TimedAnimation {
	static final int MSG_START = 0;
	static final int MSG_UPDATE = 1;
	static final int MSG_END = 2;
	static final int MSG_CHECK = 3;
	private Animation.AnimationListener animationListener;
	TimedAnimationHandler handler = null;
	protected long duration = -1L;
	long startTime = -1L;
	long elapsedTime = -1L;
	long lastUpdateTime = -1L;
	boolean repeating = false;
	volatile boolean running = false;
	volatile boolean updating = true;
	boolean forward = true;
	boolean ended = true;

	/**
	 * When constructed off the main thread, the handler is bound to the main looper explicitly, so
	 * messages are always handled on the main thread.
	 */
	public TimedAnimation() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			this.handler = new TimedAnimationHandler(this, Looper.getMainLooper());
		} else {
			this.handler = new TimedAnimationHandler(this);
		}
	}

	/**
	 * While isReady is true, reposts MSG_CHECK, which keeps polling as long as running stays true.
	 * Otherwise it calls onReset and clears running, which ends the polling. With the base
	 * isReady, which returns false, finishing resets at once.
	 */
	final void scheduleCheck() {
		if (isReady()) {
			Message message = this.handler.obtainMessage(MSG_CHECK);
			this.handler.sendMessage(message);
		} else {
			onReset();
			this.running = false;
		}
	}

	protected void onReset() {}

	public abstract void onUpdate(long time);

	public void setAnimationListener(Animation.AnimationListener listener) {
		this.animationListener = listener;
	}

	public void setRepeating(boolean repeating) {
		this.repeating = repeating;
	}

	protected void onStart() {}

	/**
	 * Records the start time and runs the first tick synchronously; normally reached through
	 * MSG_START.
	 */
	public void start(boolean flag) {
		this.startTime = System.currentTimeMillis();
		onStart();
		tick();
	}

	/**
	 * A repeating animation never counts as finished.
	 */
	public boolean isInProgress(long elapsed) {
		return ((this.repeating) || (elapsed < this.duration));
	}

	public boolean isReady() {
		return false;
	}

	/**
	 * The listener receives null as its Animation argument.
	 */
	public void dispatchStart() {
		if (this.animationListener != null) {
			this.animationListener.onAnimationStart(null);
		}

		Message message = this.handler.obtainMessage(MSG_START);
		this.handler.sendMessage(message);
	}

	public long getDuration() {
		return this.duration;
	}

	public TimedAnimation setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public void tick() {
		long time = System.currentTimeMillis();
		long elapsed = time - this.startTime;

		// A negative duration (the default is -1) leaves elapsed unclamped. Otherwise the value is
		// clamped: with a duration of 500 and 620 ms elapsed, the final onUpdate sees 500. With -1
		// and no repeat, isInProgress is false, so the first tick already ends the animation.
		if ((this.duration < 0L) || (elapsed < this.duration) || (this.repeating)) {
			this.elapsedTime = elapsed;
		} else {
			this.elapsedTime = this.duration;
		}

		// A reversed animation passes startTime to onUpdate and schedules no further ticks.
		if (!this.forward) {
			time = this.startTime;
		}

		if (this.forward) {
			if (this.updating) {
				onUpdate(this.elapsedTime);

				if ((this.updating) && (isInProgress(this.elapsedTime))) {
					Message message = this.handler.obtainMessage(MSG_UPDATE);
					this.handler.sendMessage(message);
				} else {
					// finish sets ended, so the MSG_END posted next finds the animation ended and
					// does not finish it a second time.
					if (this.running) {
						finish();
					}
					Message message = this.handler.obtainMessage(MSG_END);
					this.handler.sendMessage(message);
				}
			}
		} else {
			onUpdate(time);
		}
	}

	/**
	 * The start time is recorded when the message is handled, not when postStart is called.
	 */
	public void postStart(long delay) {
		Message message = this.handler.obtainMessage(MSG_START);
		this.handler.sendMessageDelayed(message, delay);
	}

	public void reverse() {
		this.forward = false;
	}

	/**
	 * Clearing updating makes the next tick skip onUpdate and post nothing, so the animation halts
	 * without finishing and running stays true.
	 */
	public void stop() {
		this.updating = false;
	}

	/**
	 * The listener receives null here as well.
	 */
	public final void finish() {
		this.ended = true;

		if (this.animationListener != null) {
			this.animationListener.onAnimationEnd(null);
		}

		scheduleCheck();
	}

	public boolean isRunning() {
		return this.running;
	}

	public void cancel() {
		stop();
	}

	public boolean isActive() {
		return isRunning();
	}

	public boolean isStopped() {
		return !isRunning();
	}

	public boolean isEnded() {
		return this.ended;
	}
}

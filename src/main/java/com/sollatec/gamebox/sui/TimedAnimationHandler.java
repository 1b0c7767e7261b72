/*
 * Handles TimedAnimation's messages on the looper it was built with. A start message resets the
 * state and begins ticking, an update advances one tick, an end finishes a still-running
 * animation, and a check continues the readiness polling.
 */
package com.sollatec.gamebox.sui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TimedAnimationHandler extends Handler {
	final TimedAnimation animation;

	public TimedAnimationHandler(TimedAnimation animation) {
		super();

		this.animation = animation;
	}

	public TimedAnimationHandler(TimedAnimation animation, Looper looper) {
		super(looper);

		this.animation = animation;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case TimedAnimation.MSG_START:
				animation.forward = true;
				animation.updating = true;
				animation.running = true;
				animation.ended = false;

				animation.start(false);
				break;
			case TimedAnimation.MSG_UPDATE:
				animation.tick();
				break;
			case TimedAnimation.MSG_END:
				// This guard stops a second finish when tick has already finished the animation.
				if ((animation.running) && (!animation.ended)) {
					animation.finish();
				}
				break;
			case TimedAnimation.MSG_CHECK:
				if (animation.running) {
					animation.scheduleCheck();
				}

				break;
			default:
				break;
		}
	}
}

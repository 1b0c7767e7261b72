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
		// The cases match MSG_START to MSG_CHECK in TimedAnimation, so the numbers must stay in
		// step.
		switch (message.what) {
			// start
			case 0:
				// Start resets every flag, so a stopped or reversed animation runs forward again.
				animation.forward = true;
				animation.updating = true;
				animation.running = true;
				animation.ended = false;

				animation.start(false);
				break;
			// update
			case 1:
				animation.tick();
				break;
			// end
			case 2:
				if ((animation.running) && (!animation.ended)) {
					animation.finish();
				}
				break;
			// check
			case 3:
				// Keeps polling through scheduleCheck while running and isReady both hold.
				if (animation.running) {
					animation.scheduleCheck();
				}

				break;
			default:
				break;
		}
	}
}

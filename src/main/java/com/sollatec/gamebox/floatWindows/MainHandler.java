/*
 * Runs on the floating icon's handler and drives the icon's timed behaviour through message codes.
 * These cover measuring the status bar, re-placing the icon after a screen rotation, opening the
 * menu, auto-hiding to an edge, and a hint cycle that repeats every delayMs. Nearly every case
 * reads and writes FloatIcon fields directly: position, screen size, layout params, animations and
 * flags.
 */
package com.sollatec.gamebox.floatWindows;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.sollatec.gamebox.R;

class MainHandler extends Handler {
	final FloatIcon icon;
	/**
	 * Gap in milliseconds between hint cycles; MSG_AUTO_HIDE starts the cycle and each
	 * MSG_HINT_CYCLE reschedules itself with this delay.
	 */
	int delayMs = 60000;
	private Runnable edgeTask = new ShowToEdgeTask(this);

	MainHandler(FloatIcon floatIcon) {
		this.icon = floatIcon;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// The hint layout is added only long enough to read its visible display frame, whose top
		// becomes the status bar height. Failures removing it are ignored.
		case FloatIcon.MSG_MEASURE_STATUS_BAR:
			this.icon.showHint();
			Rect rect = new Rect();
			this.icon.hintLayout.getWindowVisibleDisplayFrame(rect);
			if (this.icon.statusBarHeight != rect.top)
				this.icon.statusBarHeight = rect.top;
			try {
				this.icon.windowManager
						.removeViewImmediate(this.icon.hintLayout);
			} catch (Exception e) {
			}
			break;
		// arg1 and arg2 are forwarded as-is, so the relayout runs in a later handler pass after
		// showHint.
		case FloatIcon.MSG_ROTATION_CHANGED:
			this.icon.showHint();
			Message msg = this.obtainMessage(FloatIcon.MSG_ROTATION_RELAYOUT);
			msg.arg1 = message.arg1;
			msg.arg2 = message.arg2;
			sendMessage(msg);
			break;
		case FloatIcon.MSG_ROTATION_RELAYOUT:
			int dx = message.arg1;
			int dy = message.arg2;
			int r = this.icon.lastRotation;
			int h = this.icon.lastScreenHeight;
			int w = this.icon.lastScreenWidth;
			// Maps the stored offsets through the rotation and screen size from before the turn
			// into a position, then saves it before the new rotation and size are read.
			int[] out = icon.toPositionForRotation(dx, dy, r, h, w);
			this.icon.savePosition(out[0], out[1]);

			this.icon.rotation = this.icon.windowManager.getDefaultDisplay()
					.getRotation();
			Rect rect1 = new Rect();
			this.icon.hintLayout.getWindowVisibleDisplayFrame(rect1);
			int ah = rect1.height();
			int aw = rect1.width();
			this.icon.screenHeight = ah;
			this.icon.screenWidth = aw;

			int[] pos = this.icon.toRotatedPosition(out[0], out[1]);
			int w2 = aw / 2;
			int h2 = ah / 2;

			// The position is clamped by quadrant of the new frame. For example, aw 1080 and
			// iconWidth 100 with x 1050 in the right half give x 980. A point exactly on a centre
			// line (x == w2 or y == h2) matches no branch and is left as it is.
			if (pos[0] < w2 && pos[1] < h2) {
				if (pos[0] < 0) {
					pos[0] = 0;
				}
				if (pos[1] < 0) {
					pos[1] = 0;
				}
			} else if (pos[0] > w2 && pos[1] < h2) {
				if (pos[0] > aw - this.icon.iconWidth) {
					pos[0] = aw - this.icon.iconWidth;
				}
				if (pos[1] < 0) {
					pos[1] = 0;
				}
			} else if (pos[0] > w2 && pos[1] > h2) {
				if (pos[0] > aw - this.icon.iconWidth) {
					pos[0] = aw - this.icon.iconWidth;
				}
				if (pos[1] > ah - this.icon.iconHeight) {
					pos[1] = ah - this.icon.iconHeight;
				}
			} else if (pos[0] < w2 && pos[1] > h2) {
				if (pos[0] < 0) {
					pos[0] = 0;
				}
				if (pos[1] > ah - this.icon.iconHeight) {
					pos[1] = ah - this.icon.iconHeight;
				}
			}
			this.icon.layoutParams.x = pos[0];
			this.icon.layoutParams.y = pos[1];
			// Clearing FLAG_LAYOUT_NO_LIMITS keeps the window within the screen bounds when the
			// layout is refreshed.
			this.icon.layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			this.icon.refreshLayout();

			this.icon.rotating = false;
			try {
				this.icon.windowManager
						.removeViewImmediate(this.icon.hintLayout);
			} catch (Exception e) {
			}
			break;
		case FloatIcon.MSG_OPEN_MENU:
			this.icon.openMenu();
			break;
		case FloatIcon.MSG_AUTO_HIDE:
			// Swaps in the frozen icon, slides it to the edge over 800 ms, and starts the first
			// hint cycle delayMs later.
			this.icon.iconView.setImageResource(R.drawable.ic_start_freeze);
			this.icon.flipIcon();
			this.icon.showToEdge(800, true);
			if (this.icon.hideTask != null)
				this.icon.hideTask.cancel();
			sendEmptyMessageDelayed(FloatIcon.MSG_HINT_CYCLE, delayMs);
			break;
		case FloatIcon.MSG_HINT_CYCLE:
			this.icon.touchDisabled = true;
			this.icon.handler.removeMessages(FloatIcon.MSG_AUTO_HIDE);
			if (this.icon.hideTask != null)
				this.icon.hideTask.cancel();

			// Removing the hint view first lets addView succeed and puts it last in the container
			// on every cycle.
			this.icon.container.removeView(this.icon.hintView);
			this.icon.container.addView(this.icon.hintView);

			// The shrink animation runs 200 ms and then, on reset, posts the fade animation 500 ms
			// later; the fade lasts 1000 ms.
			this.icon.startAnim.setDuration(200);
			this.icon.endAnim.setDuration(1000);
			this.icon.startAnim.dispatchStart();

			this.icon.showToEdge(300, false);

			// The icon is pushed to the edge now and again after 1000 ms, once the hint has shown.
			postDelayed(this.edgeTask, 1000);

			this.sendEmptyMessageDelayed(FloatIcon.MSG_HINT_CYCLE, delayMs);
			break;
		case FloatIcon.MSG_FLIP_ICON:
			this.icon.flipIcon();
			break;
		default:
			break;
		}
	}

}

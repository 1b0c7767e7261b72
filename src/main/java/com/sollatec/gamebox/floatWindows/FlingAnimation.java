/*
 * Moves the floating icon after a fling with simple kinematics: x and y follow start plus v·t plus
 * a·t²/2, from parameters set in startFling. isInProgress ends the motion once the icon leaves the
 * horizontal range, or the vertical range for a vertical fling. When the icon crosses the top or
 * bottom first, x switches to a constant sideways speed unless the fling began near a side.
 * onReset schedules the icon's hide and saves its computed position.
 */
package com.sollatec.gamebox.floatWindows;

import android.view.MotionEvent;
import android.view.View;

import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.sui.TimedAnimation;
import com.sollatec.gamebox.support.UserActivityTracker;

class FlingAnimation extends TimedAnimation {

	float startX;

	float startY;

	float velocityX;

	float velocityY;

	float accelX = 0;

	float accelY = 0;
	int screenWidth = 0;

	int screenHeight = 0;

	int centerY = 0;

	int centerX = 0;

	/**
	 * Floor for horizontal speed, in the same scaled units as velocityX.
	 */
	float minSpeed = 0.4f;

	boolean isStill = false;
	boolean atEdge = false;

	boolean useAcceleration = true;

	long startTime2;
	View target;

	final FloatIcon icon;

	public FlingAnimation(FloatIcon icon) {		
		this.icon = icon;
	}

	@Override
	public void onReset() {
		icon.scheduleHide(3000);
		int[] point = icon.computePosition(icon.layoutParams.x, icon.layoutParams.y);
		icon.savePosition(point[0], point[1]);
		UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(),UserActivityTracker.ACTIVITY_GROUP_POST);
	}

	@Override
	public void onUpdate(long dTime) {

		int x = computeX(dTime);
		int y = computeY(dTime);

		icon.layoutParams.x = x;
		icon.layoutParams.y = y;
		icon.refreshLayout();
	}

	// 根据松手时的速度初始化滑动参数
	public void startFling(View target, MotionEvent startEvent,
			MotionEvent endEvent, float velocityX, float velocityY,
			boolean useFixedAcceleration) {
		stop();
		isStill = false;
		useAcceleration = true;
		atEdge = false;
		this.target = target;
		// Infinite velocities fall back to fixed-acceleration mode, which then zeroes the vertical
		// speed.
		if (Float.isInfinite(velocityX) || Float.isInfinite(velocityY)) {
			this.velocityX = 0;
			this.velocityY = -0.05f;
			useFixedAcceleration = true;
		} else {
			this.velocityX = velocityX / 2000;
			this.velocityY = velocityY / 2000;

			// Example: velocities 200 and 2000 scale to 0.1 and 1.0; the ratio 0.1 is below 0.2,
			// so the fling counts as vertical.
			if (Math.abs(this.velocityX / this.velocityY) < 0.2f) {
				isStill = true;
			}
		}
		screenWidth = icon.screenWidth;

		centerX = icon.screenWidth / 2;
		screenHeight = icon.screenHeight;

		centerY = icon.screenHeight / 2;

		// If start at one of the edges, then cause the first movement
		startX = icon.layoutParams.x;

		// Starting within two icon widths of a side sets atEdge, which disables the top/bottom
		// switch in isInProgress. A near-edge x and any out-of-range y are moved one pixel inside
		// so the first check does not end the motion.
		if (startX <= (int) (icon.getWidth() * 2)) {
			startX = startX < 0 ? 1 : startX;
			atEdge = true;
		} else if (startX >= screenWidth - (int) (icon.getWidth() * 2)) {
			startX = startX >= screenWidth - icon.getWidth() ? screenWidth
					- icon.getWidth() - 1 : startX;
			atEdge = true;
		}

		startY = icon.layoutParams.y;
		if (startY <= 0) {
			startY = 1;
		} else if (startY >= screenHeight - icon.getHeight()) {
			startY = screenHeight - icon.getHeight() - 1;
		}

		// Fixed mode: constant horizontal speed toward the nearer side, at least minSpeed, and no
		// vertical motion.
		if (useFixedAcceleration) {
			accelX = 0;

			int sign = -1;
			if (startX > centerX) {
				this.velocityX = Math.abs(this.velocityX);
				sign = 1;

			} else {
				this.velocityX = -Math.abs(this.velocityX);
				sign = -1;
			}

			if (Math.abs(this.velocityX) < minSpeed) {
				this.velocityX = 1 * sign * minSpeed;
			}
			accelY = 0;

			this.velocityY = 0;
		} else if (!isStill) {
			if (Math.abs(this.velocityX) < minSpeed) {
				if (startX > centerX) {
					this.velocityX = minSpeed;
				} else {
					this.velocityX = -minSpeed;
				}
			}
			// 剩余距离
			float leftDistance = (this.velocityX > 0 ? screenWidth - startX
					: startX);

			float verticalDistance = (this.velocityY > 0 ? screenHeight + 100 - startY
					: (startY + 100));
			// 减速度=(0-速度^2)/2*剩余距离
			float accelX = this.velocityX * this.velocityX / 2f / leftDistance;
			accelX = -accelX;
			float time = Math.abs(this.velocityX / (accelX));
			this.accelX = accelX;
			time = time + 100;
			accelY = -this.velocityY / time;
		} else {
			this.accelX = 0;
			this.accelY = 0;
			this.velocityX = 0;
			// Vertical fling: speed 0.8 in the fling's direction and no horizontal motion.
			if (this.velocityY > 0) {
				this.velocityY = 2 * minSpeed;
			} else {
				this.velocityY = -2 * minSpeed;
			}
		}
	}

	@Override
	public boolean isInProgress(long dTime) {
		if ((icon.layoutParams.y < 0 || icon.layoutParams.y > screenHeight
				- icon.getHeight())
				&& !atEdge && useAcceleration) {
			// 超出上下边界后改为水平匀速移动
			accelX = 0;
			velocityX = icon.layoutParams.x > centerX ? minSpeed : -minSpeed;
			startX = icon.layoutParams.x;
			startTime2 = dTime;
			useAcceleration = false;
		}
		if (isStill) {
			return icon.layoutParams.y >= 0
					&& icon.layoutParams.y <= screenHeight - icon.getHeight();
		}
		return icon.layoutParams.x >= 0
				&& icon.layoutParams.x <= screenWidth - icon.getWidth();
	}

	int computeX(long dTime) {

		int s = useAcceleration ? new Float(startX + (velocityX * dTime + accelX
				* dTime * dTime / 2)).intValue() : (int) (startX + velocityX
				* (dTime - startTime2));
		return s;
	}

	int computeY(long dTime) {

		int x = new Float(startY + (velocityY * dTime + accelY * dTime * dTime
				/ 2)).intValue();
		return x;
	}

}

/*
 * Moves the icon after a fling. startFling clamps the start point, scales the velocities, and
 * picks one motion: vertical only, horizontal only, toward the nearest edge, or a free two-axis
 * fling that slows down. Each onUpdate closes the menu, restores the icon and writes computeX and
 * computeY into the layout, clearing the no-limits flag. isInProgress ends the motion once the
 * icon leaves the screen on the axes that apply. The first isReady call after a fling saves the
 * position and schedules hiding; isReady then returns true for about 100 ms before returning
 * false.
 */
package com.sollatec.gamebox.floatWindows;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.sui.TimedAnimation;
import com.sollatec.gamebox.support.UserActivityTracker;

class FlingTask extends TimedAnimation {
    float startX;
    float startY;
    float velocityX;
    float velocityY;
    /**
     * -1 means isReady has not run since the last startFling.
     */
    long endTime;
    float accelX;
    float accelY;
    View view;
    long startTime3;
    final FloatIcon icon;
    int maxX;
    int maxY;
    int halfHeight;
    int halfWidth;
    /**
     * Both limits are 1.2 in position units per time unit. maxSpeed is the fixed speed for
     * straight-axis flings, and minSpeed is the floor for free flings.
     */
    float maxSpeed;
    float minSpeed;
    /**
     * isInProgress checks flingX before flingY, so flingX decides the stop test when both are set.
     */
    boolean flingX;
    boolean flingY;

    public FlingTask(FloatIcon iconView) {
        super();
        accelX = 0.0F;
        accelY = 0.0F;
        maxX = 0;
        maxY = 0;
        halfHeight = 0;
        halfWidth = 0;
        maxSpeed = 1.2F;
        minSpeed = 1.2F;
        flingX = false;
        flingY = false;
        icon = iconView;
    }

    @Override
    public void onReset() {
        // Shows the float image and posts MSG_FLIP_ICON to the icon's handler 100 ms later.
        icon.iconView.setImageResource(R.drawable.custom_float);
        icon.handler.sendEmptyMessageDelayed(FloatIcon.MSG_FLIP_ICON, 100L);
        UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_GROUP_POST);
    }

    @Override
    public void onUpdate(long l) {
        // Each frame closes the menu and restores the icon before moving it.
        icon.closeMenu();
        icon.restoreIcon();
        int x = computeX(l);
        int y = computeY(l);
        icon.layoutParams.x = x;
        icon.layoutParams.y = y;
        // This clears the bit that EdgeDockTask sets, so the fling stays within the screen.
        icon.layoutParams.flags = icon.layoutParams.flags & ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        icon.refreshLayout();
    }


    @Override
    public boolean isInProgress(long time) {
        boolean isInprogress = true;
        // flingX ends on leaving the horizontal bounds, flingY on leaving the vertical bounds, and
        // a free fling on leaving either.
        if (this.flingX) {
        	if (this.icon.layoutParams.x < 0 || this.icon.layoutParams.x > this.maxX - this.icon.getWidth()) {
        		isInprogress = false;
        	}
        } else if (this.flingY) {
        	if (this.icon.layoutParams.y < 0 || this.icon.layoutParams.y > this.maxY - this.icon.getHeight()) {
        		isInprogress = false;
        	}
        } else {
        	if (this.icon.layoutParams.y < 0 || this.icon.layoutParams.y > this.maxY - this.icon.getHeight()
        	   || this.icon.layoutParams.x < 0 || this.icon.layoutParams.x > this.maxX - this.icon.getWidth()) 
        	  {
        		isInprogress = false;
        	  }
        }
        return isInprogress;
    }
    
    
    public void startFling(View view, MotionEvent event, MotionEvent event1, float flingVelocityX, float flingVelocityY,
            boolean toNearestEdge) {
        icon.closeMenu();
        // Stopping first keeps the old run from moving the icon while the fields are reset.
        stop();
        // This resets isReady so that it saves the position again for this fling.
        endTime = -1L;
        flingY = false;
        flingX = false;
        this.view = view;
        maxX = icon.screenWidth;
        halfWidth = icon.screenWidth / 2;
        maxY = icon.screenHeight;
        halfHeight = icon.screenHeight / 2;
        startX = icon.layoutParams.x;
        // x is clamped only near the edges. Example: width 100 and maxX 1080 turn −20 into 1 and
        // 1000 into 979.
        if (startX <= 2 * icon.getWidth()) {
            startX = startX < 0.0F ? 1.0F : startX;
        } else if (startX >= maxX - 2 * icon.getWidth()) {
            startX = startX >= maxX - icon.getWidth() ? maxX - icon.getWidth() - 1
                    : startX;
        }
        startY = icon.layoutParams.y;
        if (startY <= 0.0F) {
            startY = 1.0F;
        } else if (startY >= maxY - icon.getHeight()) {
            startY = maxY - icon.getHeight() - 1;
        }
        // Here the velocity fields keep their previous values, and the nearest-edge branch raises
        // them to at least maxSpeed.
        if (Float.isInfinite(flingVelocityX) || Float.isInfinite(flingVelocityY)) {
            toNearestEdge = true;
        } else {
            velocityX = flingVelocityX / 2000F;
            velocityY = flingVelocityY / 2000F;
            // When both scaled speeds are below 0.002, the fling counts as a release and goes to
            // the nearest edge.
            if (Math.abs(velocityX) < 0.002F && Math.abs(velocityY) < 0.002F) {
                toNearestEdge = true;
            } else {
                // Vertical only when the ratio is below 0.07 on a quick tap, or when the icon sits
                // at a side edge while |vy| is at least 0.23. Example: vx 0.01 and vy 0.5 give
                // 0.02. A zero vy makes the ratio infinite or NaN.
                float ratio = Math.abs(velocityX / velocityY);
                if (ratio < 0.07 && icon.quickTap
                        || (startX <= icon.getWidth() && velocityX <= 0.23F || startX >= maxX - icon.getWidth() - 10
                                && velocityX >= 0.0F)
                        && Math.abs(velocityY) >= 0.23F) {
                    flingY = true;
                } else if (ratio > 7F && icon.quickTap
                        || (startY <= icon.getHeight() && velocityY <= 0.0F || startY >= maxY - icon.getHeight() - 10
                                && velocityY >= 0.0F)
                        && Math.abs(velocityX) >= 0.23F) {
                    flingX = true;
                }
            }
        }
        if (toNearestEdge) {
            // The axis comes from the release point's raw coordinates, by comparing the distance
            // to the nearer side with the distance to the nearer top or bottom. The direction then
            // comes from startX or startY relative to the middle.
            float sideDistance = event1.getRawX() <= halfWidth ? event1.getRawX() : (float) maxX
                    - event1.getRawX();
            float edgeDistance = event1.getRawY() <= halfHeight ? event1.getRawY()
                    : (float) maxY - event1.getRawY();
            if (sideDistance < edgeDistance) {
                accelX = 0.0F;
                float direction;
                if (startX > halfWidth) {
                    direction = 1.0F;
                    velocityX = Math.abs(velocityX);
                } else {
                    direction = -1F;
                    velocityX = -Math.abs(velocityX);
                }
                // The speed is raised to maxSpeed in the chosen direction.
                if (Math.abs(velocityX) < maxSpeed) {
                    velocityX = direction * maxSpeed;
                }
                flingX = true;
                accelY = 0.0F;
                velocityY = 0.0F;
            } else {
                accelY = 0.0F;
                float direction;
                if (startY > halfHeight) {
                    direction = 1.0F;
                    velocityY = Math.abs(velocityY);
                } else {
                    direction = -1F;
                    velocityY = -Math.abs(velocityY);
                }
                if (Math.abs(velocityY) < maxSpeed) {
                    velocityY = direction * maxSpeed;
                }
                flingY = true;
                accelX = 0.0F;
                velocityX = 0.0F;
            }
        } else {
            // Straight-axis flings run at a constant maxSpeed in the sign of the original
            // velocity.
            if (flingY) {
                accelX = 0.0F;
                accelY = 0.0F;
                velocityX = 0.0F;
                velocityY = velocityY > 0.0F ? maxSpeed : -maxSpeed;
            } else if (flingX) {
                accelX = 0.0F;
                accelY = 0.0F;
                velocityX = velocityX > 0.0F ? maxSpeed : -maxSpeed;
                velocityY = 0.0F;
            } else {
                float distanceY;
                float decelX;
                if (Math.abs(velocityX) < minSpeed) {
                    // keep the fling direction while raising the horizontal speed to the minimum
                    if (velocityX > 0.0F) {
                        // Scales y by the same factor as x so that the direction is kept. If the
                        // result is infinite, the old velocityY stays.
                        float newVelocityY = minSpeed * (velocityY * 100000F / (velocityX * 100000F));
                        if (!Float.isInfinite(newVelocityY)) {
                            velocityY = newVelocityY;
                        }

                        velocityX = minSpeed;
                    } else {
                        float newVelocityY = -minSpeed * (velocityY * 100000F / (velocityX * 100000F));
                        if (!Float.isInfinite(newVelocityY)) {
                            velocityY = newVelocityY;
                        }

                        velocityX = -minSpeed;
                    }
                    // A vertical speed above 3·minSpeed (3.6) is capped, and x is scaled down by
                    // the same ratio.
                    if (Math.abs(velocityY) > 3F * minSpeed) {
                        if (velocityY > 0.0F) {
                            float newVelocityX = 3F * minSpeed * (velocityX * 100000F / (velocityY * 100000F));
                            if (!Float.isInfinite(newVelocityX))
                                velocityX = newVelocityX;
                            velocityY = 3F * minSpeed;
                        } else {
                            float newVelocityX = -3F * minSpeed * (velocityX * 100000F / (velocityY * 100000F));
                            if (!Float.isInfinite(newVelocityX))
                                velocityX = newVelocityX;
                            velocityY = -3F * minSpeed;
                        }
                    }
                }
                // The x deceleration −v²/(2·d) stops the icon at the edge ahead. Example: vx 1.2
                // and d 600 give −0.0012 and a stop time of 1000, so y decays over 1100.
                float f4 = velocityX > 0.0F ? (float) maxX - startX : startX;
                distanceY = velocityY > 0.0F ? (float) (maxY + 100) - startY : startY
                        + 100F;
                decelX = -velocityX * velocityX / 2.0F / f4;
                f4 = Math.abs(velocityX / decelX);
                accelX = decelX;
                accelY = -velocityY / (f4 + 100.0F);
            }
            if ((toNearestEdge || flingY || flingX)) {
                try {
                    // Blocks the calling thread for 100 ms. This is reached only by straight-axis
                    // flings, because toNearestEdge is false here.
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Float.intValue truncates toward zero.
     */
    int computeX(long l) {
        return (new Float ( startX + (velocityX * l + accelX * l * l / 2.0F))).intValue();
    }

    int computeY(long l) {
        return (new Float ( startY + (velocityY * l + accelY * l * l / 2.0F))).intValue();
    }

    @Override
    public boolean isReady() {
        // The first call records the end time, schedules hiding after 3000 ms and saves the
        // position. Later calls return true until more than 100 ms have passed.
        if (endTime == -1L) {
            endTime = System.currentTimeMillis();
            icon.scheduleHide(3000L);
            int ai[] = icon.computePosition(icon.layoutParams.x,icon.layoutParams.y);
            icon.savePosition(ai[0], ai[1]);
            return true;
        } else if (System.currentTimeMillis() - endTime > 100L) {
            return false;
        } else {
            return true;
        }
    }
}

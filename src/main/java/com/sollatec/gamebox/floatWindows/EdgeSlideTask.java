/*
 * Slides the icon after a fling or a release, using constant-acceleration motion per axis.
 * startSlide must run first: it stops any current run, scales the velocities, pulls the start
 * point inside the screen, and picks one of three motions (toward the nearer top or bottom edge, a
 * horizontal glide, or a decelerating slide). Each frame, onUpdate writes computeX and computeY
 * into the icon's layout. isInProgress switches y to a constant speed once x leaves the screen.
 * When the task resets, it schedules the icon to hide after 3000 ms, saves the position and
 * records user activity.
 */
package com.sollatec.gamebox.floatWindows;

import android.view.MotionEvent;
import android.view.View;

import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.sui.TimedAnimation;
import com.sollatec.gamebox.support.UserActivityTracker;

class EdgeSlideTask extends TimedAnimation {
    float posX;
    float posY;
    float velocityX;
    float velocityY;
    float accelX;
    float accelY;
    View view;
    /**
     * startTime4 is the time value at which y switched to constant-speed motion, and computeY
     * measures from it.
     */
    long startTime4;
    final FloatIcon icon;
    int maxX;
    int maxY;
    int halfHeight;
    int halfWidth;
    /**
     * minSpeed is the smallest speed magnitude used on a moving axis, in position units per time
     * unit.
     */
    float minSpeed;
    boolean isHorizontal;
    boolean isFree;

    public EdgeSlideTask(FloatIcon iconView) {
        super();
        accelX = 0.0F;
        accelY = 0.0F;
        maxX = 0;
        maxY = 0;
        halfHeight = 0;
        halfWidth = 0;
        minSpeed = 0.4F;
        isHorizontal = false;
        isFree = true;

        icon = iconView;
    }

    @Override
    public void onReset() {
        icon.scheduleHide(3000L);
        int ai[] = icon.computePosition(icon.layoutParams.x, icon.layoutParams.y);
        icon.savePosition(ai[0], ai[1]);
        UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_GROUP_POST);
    }

    @Override
    public void onUpdate(long l) {
        int i = computeX(l);
        int j = computeY(l);
        icon.layoutParams.x = i;
        icon.layoutParams.y = j;
        icon.refreshLayout();
    }

    public void startSlide(View view, MotionEvent event, MotionEvent event1, float velocityXX, float velocityYY,
            boolean flag) {
        // Stopping first keeps a running slide from writing positions while these fields change.
        stop();
        isHorizontal = false;
        isFree = true;
        this.view = view;
        // An infinite velocity forces the edge mode below, and that mode also sets the x speed to
        // zero.
        if (Float.isInfinite(velocityXX) || Float.isInfinite(velocityYY)) {
            velocityY = 0.0F;
            velocityX = -0.05F;
            flag = true;
        } else {
            velocityY = velocityYY / 2000F;
            velocityX = velocityXX / 2000F;
            // A ratio below 0.2 counts as horizontal. Example: vx 1.0 and vy 0.1 give 0.1. When vx
            // is zero, the ratio is infinite or NaN and the test fails.
            if (Math.abs(velocityY / velocityX) < 0.2F) {
                isHorizontal = true;
            }
        }
        maxX = icon.screenWidth;
        halfWidth = icon.screenWidth / 2;
        maxY = icon.screenHeight;
        halfHeight = icon.screenHeight / 2;
        posY = icon.layoutParams.y;
        // The start y is kept strictly inside the screen: 0 or less becomes 1, and the bottom
        // limit or more becomes limit − 1.
        if (posY <= 0.0F) {
            posY = 1.0F;
        } else if (posY >= maxY - icon.getHeight()) {
            posY = maxY - icon.getHeight() - 1;
        }
        posX = icon.layoutParams.x;
        if (posX <= 0.0F) {
            posX = 1.0F;
        } else if (posX >= maxX - icon.getWidth()) {
            posX = maxX - icon.getWidth() - 1;
        }
        // Edge mode moves only vertically, toward the nearer of top and bottom (down when below
        // the middle), at no less than minSpeed.
        if(flag) {
            accelY = 0.0F;
            float f;
            if(posY > halfHeight) {
                f = 1.0F;
                velocityY = Math.abs(velocityY);
            } else {
                f = -1F;
                velocityY = -Math.abs(velocityY);
            }
            if(Math.abs(velocityY) < minSpeed) {
                velocityY = f * minSpeed;
            }
            accelX = 0.0F;
            velocityX = 0.0F;
        }
        else if(!isHorizontal) {
            // The sign is kept while the speed is raised to minSpeed. A speed of exactly zero
            // becomes −minSpeed.
            if(Math.abs(velocityY) < minSpeed) {
                if(velocityY > 0.0F) {
                    velocityY = minSpeed;
                } else {
                    velocityY = -minSpeed;
                }
            }
            // f1 is the distance ahead in y plus 100. f3 = −v²/(2·f1) is then the deceleration,
            // and f1 is reused as the time |v/f3|. Example: v 0.5 and distance 500 give f3
            // −0.00025 and a time of 4000. x then decays over 100 + 4000.
            float f1 = velocityY > 0.0F ? ((float)maxY - posY) + 100F : posY + 100F;
            float f2 = velocityX > 0.0F ? (float)(maxX + 100) - posX : posX + 100F;
            float f3 = (-velocityY * velocityY) / 2.0F / f1;
            f1 = Math.abs(velocityY / f3);
            accelY = f3;
            accelX = -velocityX / (100F + f1);
        } else {
            accelX = 0.0F;
            accelY = 0.0F;
            // A horizontal glide has constant x speed 2·minSpeed in the fling's direction and no y
            // motion.
            velocityX = velocityX > 0.0F ? minSpeed * 2F : -2F * minSpeed;
            velocityY = 0.0F;
        }
    }
    
    /**
     * A horizontal glide lasts while x is within bounds. The other motions last while y is within
     * bounds.
     */
    @Override
    public boolean isInProgress(long time) {
        // once the icon leaves the horizontal bounds, continue with a constant vertical speed
        if ( (icon.layoutParams.x < 0 || icon.layoutParams.x > maxX - icon.getWidth()) && isFree)
        {
                // This runs once (isFree becomes false). y restarts from its current value at
                // ±minSpeed, keeping the direction of travel.
                velocityY = velocityY > 0.0F ? minSpeed : -minSpeed;
                posY = icon.layoutParams.y;
                startTime4 = time;
                isFree = false;
        }

        return isHorizontal ? icon.layoutParams.x >= 0 && icon.layoutParams.x <= maxX - icon.getWidth() : icon.layoutParams.y >= 0 && icon.layoutParams.y <= maxY - icon.getHeight();
    }
    /**
     * x = posX + v·t + a·t²/2, cut to an int.
     */
    int computeX(long l) {
        return (int)(posX + (velocityX * l + accelX * l * l / 2.0F));
    }

    int computeY(long l) {
            if (isFree) {
                    return (int)(posY + (velocityY * l + accelY * l * l / 2.0F));
            } else {
        // Linear motion timed from the moment of the switch.
        return (int)(posY + velocityY * (l - startTime4));
            }
    }

}

/*
 * Moves a view along a circular arc around a centre point and shows it as its own overlay window
 * through the FloatIcon's WindowManager. Each onUpdate turns the time value into an angle between
 * startAngle and endAngle, converts it to x and y, and either adds the window or moves it. onStart
 * raises the shared icon.menuState counter and onReset lowers it. So when several of these tasks
 * run side by side, only the reset that brings the counter to zero, with the menu open, starts the
 * container's Y rotation. The view's tag must hold a Boolean before the first update.
 */
package com.sollatec.gamebox.floatWindows;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sollatec.gamebox.sui.KeyframeAnimation;
import com.sollatec.gamebox.sui.TimedAnimation;

class CircleMotionTask extends TimedAnimation {
    private int halfHeight;
    private int halfWidth;
    final FloatIcon icon;
    int posX;
    int posY;
    /**
     * Both angles go to Math.cos and Math.sin, so they are in radians.
     */
    double startAngle;
    double endAngle;
    int centerX;
    int centerY;
    int radius;
    View view;

    CircleMotionTask(FloatIcon iconView, View view, int x, int y, int radius, double startAngle, double endAngle) {
        super();
        this.startAngle = 0.0D;
        this.endAngle = 0.0D;
        icon = iconView;
        this.view = view;
        this.centerX = x;
        this.centerY = y;
        this.radius = radius;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
    }

    @Override
    public void onReset() {
        // The guard keeps the shared counter from going below zero if onReset runs without a
        // matching onStart.
        if(icon.menuState > 0) {
            icon.menuState--;
        }
        if(icon.menuState == 0 && icon.menuOpen) {
            // The rotation is built once and kept on the icon for reuse. It pivots at the icon's
            // centre, passes through 0, 90, 270 and 360 degrees over 500 ms, and reports segment
            // changes to RestoreViewCallback, which swaps the icon view for the panel.
            if(icon.menuAnim == null) {
                icon.menuAnim = (new KeyframeAnimation()).setPivot(icon.iconWidth/2, icon.iconHeight/2);
                icon.menuAnim.setYDegrees(0F, 90F, 270F, 360F);
                icon.menuAnim.setDuration(500L);
                icon.menuAnim.setListener(new RestoreViewCallback(this));
            }
            // A rotation that has already started is cleared and reset to the start-on-first-frame
            // time (-1), so the startAnimation call below plays it from the beginning.
            if(icon.menuAnim.hasStarted()) {
                icon.container.setRotationY(0.0F);
                icon.menuAnim.reset();
                icon.menuAnim.setStartTime(-1L);
            }
            if(!icon.menuAnim.hasStarted() && icon.menuOpen) {
                icon.menuAnim.setAnimationListener(icon.rotateResetListener);
                icon.container.startAnimation(icon.menuAnim);
            }
        }
    }

    @Override
    public void onUpdate(long time) {
        // Linear interpolation over the duration. Example: start 0, end π, duration 400, time 200
        // gives π/2; with centre (100, 100) and radius 50, cos is 0 and sin is 1, so posX is 100
        // and posY is 150.
        double angle = startAngle + ((endAngle - startAngle) / (double)getDuration()) * time;
        posX = (int)((double)centerX + (Math.cos(angle) * (double)radius));
        posY = (int)((double)centerY + (Math.sin(angle) * (double)radius));
        // A true tag means the window was already added, so its existing params are reused and
        // only x and y change.
        if(((Boolean)view.getTag()).booleanValue()) {
            android.view.WindowManager.LayoutParams layoutParams = (android.view.WindowManager.LayoutParams) view.getLayoutParams();
            layoutParams.x = posX;
            layoutParams.y = posY;
            icon.windowManager.updateViewLayout(view, layoutParams);
        } else {
            android.view.WindowManager.LayoutParams layoutParams = createLayoutParams();
            layoutParams.x = posX;
            layoutParams.y = posY;
            // The tag is set only once addView succeeds, so later frames call updateViewLayout
            // only on an attached view.
            try {
                // If addView throws, the exception is swallowed and the tag stays false, so the
                // next frame tries to add the window again.
                icon.windowManager.addView(view, layoutParams);
                view.setTag(Boolean.valueOf(true));
            }
            catch (Exception e) {
            }
        }
    }

    @Override
    protected void onStart() {
        icon.menuState++;
    }

    /**
     * With top-left gravity, x and y are offsets from the screen's top-left corner. The window is
     * not focusable and not touch-modal, so touches outside it pass to the windows behind. It is a
     * system-alert overlay. The call also records half the screen size.
     */
    public final WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams lp;
        lp = new WindowManager.LayoutParams();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.format = PixelFormat.TRANSPARENT;
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        halfWidth = icon.screenWidth / 2;
        halfHeight = icon.screenHeight / 2;
        return lp;
    }

}

/*
 * Animates the clean-up overlay toast by mutating the shared window layout params on each update.
 * It moves the window from its shown position toward a point just past the floating nav view,
 * shrinks it and fades its text. setup must be called before each run to record the start point
 * and sizes. isInProgress turns false once the window leaves a margin around the screen, shrinks
 * to zero, or its text fades out, and onReset removes every toast view still attached.
 */
package com.sollatec.gamebox.timer;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.sollatec.gamebox.sui.TimedAnimation;

class ToastAnimator extends TimedAnimation
{
    /**
     * Window position when setup ran; motion is measured from here.
     */
    int startX;
    int startY;
    /**
     * Offset from the start to 20 px beyond the end point on each axis.
     */
    int distanceX;
    int distanceY;
    /**
     * The same params object showToast added the view with, so changes here move the real overlay.
     */
    WindowManager.LayoutParams layoutParams;
    int toastWidth, toastHeight;
    int screenWidth, screenHeight;
    /**
     * Alternates between the two kinds of update on newer platform versions; setup resets it to 0.
     */
    int frameCount = 0;

    public ToastAnimator(WindowManager.LayoutParams layoutParams)
    {
        this.layoutParams = layoutParams;
        setRepeating(true);
    }

    /**
     * Removes each toast view still attached to a window and drops it from toastViews; i-- offsets
     * the shift after a removal so the next element is not skipped. Null or detached entries stay
     * in the list, and a view whose removal fails is logged and stays listed.
     */
    @Override
    protected void onReset()
    {
        for (int i = 0; i < MemoryCleaner.toastViews.size(); i++)
        {
            View toast = MemoryCleaner.toastViews.get(i);
            if (toast != null && toast.getParent() != null)
            {
                try
                {
                    MemoryCleaner.windowManager.removeViewImmediate(toast);
                    MemoryCleaner.toastViews.remove(i);
                    i--;
                }
                catch (Exception ex)
                {
                    android.util.Log.e("mlp", "toast err2\n" + android.util.Log.getStackTraceString(ex));
                }
            }
        }
    }

    /**
     * Takes the current window position as the start and aims at (endX + 20, endY + 20); for
     * example, start (340, 1376) and end (900, 100) give distances 580 and -1256.
     */
    void setup(int endX, int endY, int screenWidth, int screenHeight, int toastWidth, int toastHeight)
    {
        startX = layoutParams.x;
        startY = layoutParams.y;
        distanceX = endX + 20 - layoutParams.x;
        distanceY = endY + 20 - layoutParams.y;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.toastWidth = toastWidth;
        this.toastHeight = toastHeight;
        frameCount = 0;
        Log.e("mlp", "(" + endX + ", " + endY + ") " + "distanceX==" + distanceX);
    }

    @Override
    public void onUpdate(long currDuration)
    {
        // A currDuration of 0 or less changes nothing.
        if (currDuration > 0)
        {
            // Alpha starts at 0.6 and drops by 0.8 over the full duration, reaching 0 at three
            // quarters of it; at 600 of 1200 ms it is 0.6 - 0.4 = 0.2.
            MemoryCleaner.toastText.setAlpha(0.6f - 0.8f * currDuration / duration);
            // Newer versions alternate between moving and resizing the window on successive
            // updates; older versions do both in one update.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
            {
                if (frameCount++ % 2 == 0)
                {
                    // Position moves at three times the linear rate, covering the full offset in a
                    // third of the duration; with distanceX 580 and duration 1200, x at 400 ms is
                    // 340 + 580*3/1200*400 = 920.
                    layoutParams.x = (int) (startX + distanceX * 3f / duration * currDuration);
                    layoutParams.y = (int) (startY + distanceY * 3f / duration * currDuration);
                    MemoryCleaner.windowManager.updateViewLayout(MemoryCleaner.toastView, layoutParams);
                }
                else
                {
                    // Size shrinks at twice the linear rate and is clamped at 0, reaching 0 at
                    // half the duration; a width of 400 at 300 of 1200 ms becomes 400 -
                    // 400*2*300/1200 = 200.
                    layoutParams.width = (int) (toastWidth - toastWidth * 2f * currDuration / duration);
                    if (layoutParams.width < 0)
                    {
                        layoutParams.width = 0;
                    }
                    layoutParams.height = (int) (toastHeight - toastHeight * 2f * currDuration / duration);
                    if (layoutParams.height < 0)
                    {
                        layoutParams.height = 0;
                    }
                    MemoryCleaner.windowManager.updateViewLayout(MemoryCleaner.toastView, layoutParams);
                }
                Log.e("mlp", "43 " + "(" + startX + ", " + startY + ") " + "distanceY==" + distanceY//
                        + " currDuration==" + currDuration + "(" + layoutParams.x + ", " + layoutParams.y + ") "
                        + layoutParams.width + " " + MemoryCleaner.toastView.getAlpha());
            }
            else
            {
                // Same formulas as the newer path, applied together in a single layout update.
                layoutParams.x = (int) (startX + distanceX * 3f / duration * currDuration);
                layoutParams.y = (int) (startY + distanceY * 3f / duration * currDuration);
                layoutParams.width = (int) (toastWidth - toastWidth * 2f * currDuration / duration);
                if (layoutParams.width < 0)
                {
                    layoutParams.width = 0;
                }
                layoutParams.height = (int) (toastHeight - toastHeight * 2f * currDuration / duration);
                if (layoutParams.height < 0)
                {
                    layoutParams.height = 0;
                }
                MemoryCleaner.windowManager.updateViewLayout(MemoryCleaner.toastView, layoutParams);
                Log.e("mlp", "(" + startX + ", " + startY + ") " + "distanceY==" + distanceY//
                        + " currDuration==" + currDuration + "(" + layoutParams.x + ", " + layoutParams.y + ") "
                        + layoutParams.width + " " + MemoryCleaner.toastView.getAlpha());
            }
        }
    }

    @Override
    public boolean isInProgress(long currDuration)
    {
        return layoutParams.x > -3 * toastWidth
                && layoutParams.x < screenWidth + 3 * toastWidth && layoutParams.y > -toastHeight
                && layoutParams.y < screenHeight + toastHeight && MemoryCleaner.toastText.getAlpha() > 0
                && layoutParams.width > 0 && layoutParams.height > 0;
    }
}

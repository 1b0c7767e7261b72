/*
 * Docks the floating icon to the top or bottom edge and slides it by startOffset while the
 * animation runs. The constructor picks the nearer vertical edge from the icon's current y and
 * clamps x into the screen. Each onUpdate first checks the visible display frame and takes on a
 * changed height or width, unless icon.rotating is set. It then writes y = targetY + startOffset ·
 * l / duration and refreshes the layout.
 */
package com.sollatec.gamebox.floatWindows;

import android.graphics.Rect;
import android.view.WindowManager;

import com.sollatec.gamebox.sui.TimedAnimation;

class EdgeDockTask extends TimedAnimation {
    final FloatIcon icon;
    float startOffset;
    boolean snapTop;
    int targetY;
    int targetX;

    public EdgeDockTask(FloatIcon floaticon, float from, float to, boolean snapTop) {
        super();
        targetY = 0;
        targetX = 0;
        startOffset = 0.0F;
        icon = floaticon;
        // Example: iconHeight 100, from 0, to 0.5 gives 50.
        startOffset = icon.iconHeight * (to - from);
        this.snapTop = snapTop;
        // maxY is the largest y that keeps the icon fully on screen. Example: screen 1000 and icon
        // 100 give maxY 900 and halfY 450, so y 300 docks to 0 and y 600 docks to 900.
        int maxY = icon.screenHeight - icon.iconHeight;
        int halfY = maxY / 2;
        if(snapTop) {
            targetY = icon.layoutParams.y < halfY ? 0 : maxY;
        } else {
            // The target is moved back by startOffset so that the slide ends on the edge. Example:
            // maxY 900 and offset 50 give 850, which reaches 900 when l equals duration.
            targetY = (int)(icon.layoutParams.y < halfY ? 0.0F - startOffset : maxY - startOffset);
        }
        // x is clamped so the whole icon lies within the screen width.
        if(icon.layoutParams.x < 0) {
            icon.layoutParams.x = 0;
        } else
        if(icon.layoutParams.x > icon.screenWidth - icon.iconWidth) {
            icon.layoutParams.x = icon.screenWidth - icon.iconWidth;
        }
    }

    @Override
	public void onUpdate(long l) {
        Rect rect = new Rect();
        icon.getWindowVisibleDisplayFrame(rect);
        // The new frame height is taken only when the rect's top and bottom are not negative and
        // no rotation is under way. The target is then worked out again against the new maxY.
        if(rect.top >= 0 && rect.bottom >= 0 && icon.screenHeight != rect.height() && !icon.rotating) {
            int heightDelta = rect.height() - icon.screenHeight;
            icon.screenHeight = rect.height();
            targetY = targetY + heightDelta > 0 ? heightDelta + targetY : 0;
            int maxY = icon.screenHeight - icon.iconHeight;
            int halfY = maxY / 2;
            if(snapTop) {
                targetY = icon.layoutParams.y < halfY ? 0 : maxY;
            } else {
                targetY = (int)(icon.layoutParams.y < halfY ? 0.0F - startOffset : maxY - startOffset);
            }
        }
        // A width change is taken under the same conditions, and x is clamped again to the new
        // width.
        if(rect.left >= 0 && rect.right >= 0 && icon.screenWidth != rect.width() && !icon.rotating) {
            icon.screenWidth = rect.width();
            if(icon.layoutParams.x < 0) {
                icon.layoutParams.x = 0;
            } else
            if(icon.layoutParams.x > icon.screenWidth - icon.iconWidth) {
                icon.layoutParams.x = icon.screenWidth - icon.iconWidth;
            }
        }
        // At l = 0, y equals targetY. At l = duration, it has moved by the full startOffset.
        float f = targetY + startOffset / duration * l;
        // let the window extend past the screen edges
        icon.layoutParams.flags = icon.layoutParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        icon.layoutParams.y = (int) f;
        icon.refreshLayout();
    }
}

/*
 * Slides the floating icon sideways against the nearer screen edge. The constructor picks the
 * start x (snapX) from the half of the screen the icon is in and clamps y. Each update refreshes
 * the screen size from the visible frame unless the icon is rotating, then sets x to snapX plus
 * distance scaled by drawingTime over duration.
 */
package com.sollatec.gamebox.floatWindows;

import android.graphics.Rect;
import android.view.WindowManager;

import com.sollatec.gamebox.sui.TimedAnimation;

class EdgeSnapAnimation extends TimedAnimation {

	final FloatIcon icon;

	int snapX = 0;

	int anchorY = 0;

	float distance = 0;

	boolean fromRight;

	public EdgeSnapAnimation(FloatIcon icon, float fromAlpha, float toAlpha,
			boolean fromRight) {
		this.icon = icon;
		// distance is the icon width times toAlpha minus fromAlpha; iconWidth 100 going from 0 to
		// 0.5 gives 50.
		distance = icon.iconWidth * (toAlpha - fromAlpha);
		this.fromRight = fromRight;
		
		// Example: screenWidth 1080 and iconWidth 100 give halfX 490, so x 800 snaps right.
		// Without fromRight, snapX is moved back by distance so the slide ends on the edge.
		int halfX = (icon.screenWidth - icon.iconWidth) / 2;
		if(fromRight){
			if(icon.layoutParams.x < halfX){
				snapX = 0;
			} else {
				snapX = (int) (icon.screenWidth - icon.iconWidth);
			}
		} else {
			if(icon.layoutParams.x < halfX){
				snapX = (int) (0 - distance);
			} else {
				snapX = (int) (icon.screenWidth - icon.iconWidth - distance);
			}
		}
		
		if (icon.layoutParams.y < 0) {
			icon.layoutParams.y = 0;
		} else if (icon.layoutParams.y > icon.screenHeight - icon.iconHeight) {
			icon.layoutParams.y = icon.screenHeight - icon.iconHeight;
		}
	}

	@Override
	public void onUpdate(long drawingTime) {

		Rect windowRect = new Rect();
		icon.getWindowVisibleDisplayFrame(windowRect);
		if (windowRect.top >= 0 && windowRect.bottom >= 0
				&& icon.screenHeight != windowRect.height() && !icon.rotating) {

			icon.screenHeight = windowRect.height();

			if (icon.layoutParams.y < 0) {
				icon.layoutParams.y = 0;
			} else if (icon.layoutParams.y > icon.screenHeight
					- icon.iconHeight) {
				icon.layoutParams.y = icon.screenHeight - icon.iconHeight;
			}

						
		}
		
		if (windowRect.left >= 0 && windowRect.right >= 0
				&& icon.screenWidth != windowRect.width() && !icon.rotating) {
					
			int detaX = windowRect.width() - icon.screenWidth; 
			icon.screenWidth = windowRect.width();
			snapX = snapX + detaX > 0 ? snapX + detaX : 0;
					
			int halfX = (icon.screenWidth - icon.iconWidth) / 2;
			if(fromRight){
				if(icon.layoutParams.x < halfX){
					snapX = 0;
				} else {
					snapX = (int) (icon.screenWidth - icon.iconWidth);
				}
			} else {
				if(icon.layoutParams.x < halfX){
					snapX = (int) (0 - distance);
				} else {
					snapX = (int) (icon.screenWidth - icon.iconWidth - distance);
				}
			}
		}
		
		float x = snapX + distance / duration * drawingTime;
		// NO_LIMITS lets the window sit partly off screen during the slide.
		icon.layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		icon.layoutParams.x = (int) x;
		icon.refreshLayout();
	}
}

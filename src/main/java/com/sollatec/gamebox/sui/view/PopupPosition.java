/*
 * Four popup placements, each carrying a package-visible integer code from 0 to 3 in declaration
 * order.
 */
package com.sollatec.gamebox.sui.view;

/**
 * popup position type
 */
public enum PopupPosition {
	FIT_TOP(0), TOUCH_TOP(1), FIT_BOTTOM(2), TOUCH_BOTTOM(3);
	final int code;
	private PopupPosition(int code){
		this.code = code;
	}
}

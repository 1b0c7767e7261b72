package com.sollatec.gamebox.sui.view;

import android.os.Handler;
import android.os.Message;

/**
 *  asks the pager to update its layout on every message
 */
 class PagerHandler extends Handler {
	final ViewPointPager pager;

	PagerHandler(ViewPointPager pager) {
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message, whatever its what or arguments, triggers a layout update.
		pager.updateLayout();
	}
}

/*
 * Polls until the anchor view has a positive width, then asks the owning GameListFragment to show
 * its guide popup; it retries every 100 ms on the same handler.
 */
package com.sollatec.gamebox.main.ui.home;

import android.os.Handler;
import android.view.View;

class PopupWaitTask implements Runnable{
	final GameListFragment owner;
	final View anchor;
	final Handler handler;
	
	PopupWaitTask(GameListFragment fragment, View anchor, Handler handler){
		this.owner = fragment;
		this.anchor = anchor;
		this.handler = handler;
	}
	

	@Override
	public void run() {
		if (anchor.getWidth() > 0) {
			owner.showPopup();
		} else {
			// anchor view用来显示window的view还没生成，延迟一会儿再试
			handler.postDelayed(this, 100);
		}
	}
}

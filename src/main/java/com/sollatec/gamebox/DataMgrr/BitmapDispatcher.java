/*
 * Downloads one bitmap on whatever thread runs it, then hands the result to every callback waiting
 * on that url in the owner's pending map, and empties that list.
 */
package com.sollatec.gamebox.DataMgrr;

import android.graphics.Bitmap;

import java.util.ArrayList;

class BitmapDispatcher implements Runnable{
	
	final String url;
	final DataManager owner;
	BitmapDispatcher(DataManager o, String url) {
		super();
		owner = o;
		this.url = url;
	}

	@Override
	public void run() {
		Bitmap bm = owner.downloadBitmap(url);
		ArrayList<ResultCallback> callbacks= owner.pendingCallbacks.get(url);
		for (ResultCallback cb: callbacks)cb.onResult(bm);
		callbacks.clear();
		
	}
	

}

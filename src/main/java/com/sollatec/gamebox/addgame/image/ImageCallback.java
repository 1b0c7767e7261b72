/*
 * Receives a loaded bitmap, or null on failure, with its request id.
 */
package com.sollatec.gamebox.addgame.image;

import android.graphics.Bitmap;

public interface ImageCallback {

	public void onBitmapReady(Bitmap bitmap, int position);
	
}

/*
 * Volley listener bound to one id that forwards errors and non-null bitmaps to its
 * AsyncImageLoader.
 */
package com.sollatec.gamebox.addgame.image;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class BitmapResponseHandler implements ImageLoader.ImageListener{

	final AsyncImageLoader owner;
	final int position;
	
	BitmapResponseHandler(AsyncImageLoader owner, int position){
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		owner.onImageFailed(position);
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		// Volley first calls with a null bitmap when the image is not cached; that call is ignored
		// until the real bitmap arrives.
		if(response.getBitmap() != null){
			owner.onImageLoaded(response.getBitmap(), position);
		}
	}
}

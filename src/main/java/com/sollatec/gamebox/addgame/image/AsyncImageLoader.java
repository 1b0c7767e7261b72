/*
 * Loads bitmaps through a shared Volley ImageLoader and reports each result, or null on failure,
 * to one ImageCallback by integer id. Requests still in flight are tracked per id, so repeats are
 * skipped and outstanding loads can be cancelled. BitmapResponseHandler routes Volley's answers
 * back to onImageFailed or onImageLoaded, which clear the entry.
 */
package com.sollatec.gamebox.addgame.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.toolbox.ImageLoader;
import com.sollatec.gamebox.DataMgrr.cache.DiskImageCache;

public class AsyncImageLoader {

	private ImageLoader imageLoader;
	private SparseArray<ImageLoader.ImageContainer> pendingRequests;
	private ImageCallback callback;
	
	public AsyncImageLoader(){
		imageLoader = DiskImageCache.getImageLoader(0);
		pendingRequests = new SparseArray<ImageLoader.ImageContainer>();
	}
	
	void onImageFailed(int id){
		if(callback != null){
			callback.onBitmapReady(null, id);
		}
		pendingRequests.remove(id);
	}
	
	void onImageLoaded(Bitmap bitmap, int id){
		if(callback != null){
			callback.onBitmapReady(bitmap, id);
		}
		pendingRequests.remove(id);
	}
	
	private ImageLoader.ImageContainer loadImage(String imgUrl, int id){
		ImageLoader.ImageContainer container = null;
		
		if(!TextUtils.isEmpty(imgUrl)){
			// An empty or null URL starts no load and returns null, so no callback fires for that
			// id.
			container = imageLoader.get(imgUrl, 
					new BitmapResponseHandler(this, id));
		}
		
		return container;
	}
	
	public void loadImages(SparseArray<String> urlArray){
		for(int i = 0; i < urlArray.size(); i++){
			// Passes the array position, not the key, as the id, and records nothing in
			// pendingRequests.
			loadImage(urlArray.valueAt(i), i);
		}
	}
	
	public void setCallback(ImageCallback callback){
		this.callback = callback;
	}
	
	public void requestImage(String url, int id){
		if(pendingRequests.get(id) == null){
			ImageLoader.ImageContainer container = loadImage(url, id);
			// A cache hit returns with its bitmap set and has already been delivered
			// synchronously, so only loads still pending are tracked.
			if(container != null && container.getBitmap() == null){
				pendingRequests.put(id, container);
			}
		}
	}
	
	/**
	 * 取消图片加载请求
	 */
	public void cancelRequests(int... posArray){
		// With no ids, cancels and forgets every tracked request; otherwise it cancels only the
		// listed ids that are still pending.
		if(posArray == null || posArray.length == 0){
			for(int i = 0; i < pendingRequests.size(); i++){
				pendingRequests.valueAt(i).cancelRequest();
			}
			pendingRequests.clear();
		}
		else{
			for(int i : posArray){
				ImageLoader.ImageContainer container = pendingRequests.get(i);
				if(container != null){
					container.cancelRequest();
					pendingRequests.remove(i);
				}
			}
		}
	}
	
}

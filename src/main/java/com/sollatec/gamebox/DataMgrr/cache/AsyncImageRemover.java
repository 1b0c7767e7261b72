/*
 * Deletes one DiskImageCache file for a URL key on its own thread.
 */
package com.sollatec.gamebox.DataMgrr.cache;

final class AsyncImageRemover extends Thread {
	final String key;

	AsyncImageRemover(String urlKey) {
		this.key = urlKey;
	}

	@Override
	public void run() {
		DiskImageCache.removeFromDisk(this.key);
	}
}

/*
 * Deletes a StringDiskCache entry, or all of a key's entries, on its own thread.
 */
package com.sollatec.gamebox.DataMgrr.cache;

final class AsyncFileRemover extends Thread {
	final String key;
	final String subKey;

	AsyncFileRemover(String key, String subKey) {
		this.key = key;
		this.subKey = subKey;
	}

	@Override
	public void run() {
		StringDiskCache.removeFromDisk(this.key, this.subKey);
	}
}

/*
 * Background cleanup for DiskLruCache: under the cache's lock it trims the cache to its size limit
 * and rebuilds the journal when the cache reports a rebuild is needed.
 */
package com.sollatec.gamebox.DataMgrr.cache;

import java.io.IOException;
import java.util.concurrent.Callable;

class CleanupTask implements Callable<Void> {
	final DiskLruCache cache;
	CleanupTask(DiskLruCache cache) {
		super();
		this.cache = cache;
	}
	public Void runCleanup() throws IOException {
		synchronized (cache) {
			if (cache.journalWriter == null) {
				return null; // Closed.
			}
			cache.trimToSize();
			if (cache.journalRebuildRequired()) {
				cache.rebuildJournal();
				// Resetting the count lets the rebuild check start again from zero.
				cache.redundantOpCount = 0;
			}
		}
		return null;
	}

	@Override
	public Void call() throws IOException {
		return runCleanup();
		
	}
}

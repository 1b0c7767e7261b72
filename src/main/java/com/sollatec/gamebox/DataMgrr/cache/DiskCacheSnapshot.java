/*
 * Wraps one DiskLruCache entry as open input streams, one per value index, together with its key
 * and a length value. close() closes every stream, so the holder must call it when done.
 */
package com.sollatec.gamebox.DataMgrr.cache;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class DiskCacheSnapshot implements Closeable {
	final DiskLruCache cache;
	private final String key;
	private final long length;
	private final InputStream[] inputStreams;

	DiskCacheSnapshot(DiskLruCache cache,String key,long length,InputStream[] inputStreams){
		this.cache=cache;
		this.key=key;
		this.length=length;
		this.inputStreams=inputStreams;
	}
	/**
	 * Asks the owning cache for an Editor on the same key, passing the length recorded when the
	 * snapshot was built.
	 */
	public Editor edit() throws IOException{
		return cache.edit(key, length);
	}
	public InputStream getInputStream(int index){
		return inputStreams[index];
	}
	public String getString(int index) throws IOException{
		return DiskLruCache.streamToString(getInputStream(index));
	}

	@Override
	public void close() {
		InputStream[] streams = inputStreams;
		for(InputStream stream : streams){
			DiskLruCache.closeQuietly(stream);
		}
	}

}

/*
 * Collects downloaded bytes into a caller-supplied in-memory buffer: each chunk is appended as it
 * arrives and is always accepted, and finish only flushes.
 */
package com.sollatec.gamebox.DataMgrr;

import com.sollatec.gamebox.endpoints.DataHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class StreamCollector implements DataHandler {
	
	final ByteArrayOutputStream stream;
	final DataManager owner;
	StreamCollector(DataManager manager,ByteArrayOutputStream s) {
		super();
		owner = manager;stream = s;
	}

	@Override
	public void finish() {
		try {
			stream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean consume(byte[] buffer, int len) {
		// Only the first len bytes of the buffer are valid for this chunk.
		stream.write(buffer, 0, len);
		return true;
	}

}

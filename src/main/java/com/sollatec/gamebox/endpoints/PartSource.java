package com.sollatec.gamebox.endpoints;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface PartSource {

	/**
	 * FilePart sends no data when this is 0.
	 */
	long getLength();

	@a.b.a.d
	String getFileName();

	/**
	 * Each call should give a fresh stream; FilePart closes it after copying.
	 */
	@a.b.a.d
	InputStream openStream() throws FileNotFoundException;
}

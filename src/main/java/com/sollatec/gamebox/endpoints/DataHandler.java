/*
 * Callback that receives byte chunks with their lengths and is then finished.
 */
package com.sollatec.gamebox.endpoints;

public interface DataHandler {
	
	boolean consume(byte[] buf, int len);

	void finish();

}

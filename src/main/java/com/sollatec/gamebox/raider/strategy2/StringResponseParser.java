/*
 * Returns the response text unchanged, including null or empty text, and supplies no base URL of
 * its own.
 */
package com.sollatec.gamebox.raider.strategy2;

import com.sollatec.gamebox.DataMgrr.NetConstructor;

public class StringResponseParser implements NetConstructor {

	@Override
	public Object requestData(int operationCode, String content) {
		return content;
	}

	@Override
	public String getBaseUrl() {
		return null;
	}

	@Override
	public void close() {
		
	}

}

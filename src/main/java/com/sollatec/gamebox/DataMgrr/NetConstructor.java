package com.sollatec.gamebox.DataMgrr;

/**
 * Parses the text returned by a network request.
 */
public interface NetConstructor extends DataSpec {
	public String getBaseUrl();

	/**
	 * text may come from the memory or disk cache instead of the network.
	 */
	public Object requestData(int requestCode, String text);

	public void close();
}

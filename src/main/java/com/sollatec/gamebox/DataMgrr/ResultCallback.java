/*
 * Single-method callback that receives a request's result as an untyped Object.
 */
package com.sollatec.gamebox.DataMgrr;

public interface ResultCallback {
	public void onResult(Object result);

}

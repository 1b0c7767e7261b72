/*
 * Serializable result of a network request, holding the numeric code, the payload, a download
 * status that starts as ERR_NONE, and a cached flag that only package code can set.
 */
package com.sollatec.gamebox.DataMgrr;

import com.sollatec.gamebox.download.DownloadError;

import java.io.Serializable;

public class NetResponse implements Serializable {

	boolean cached=false;
	private int code;
	/**
	 * Untyped payload; if it is not serializable, serializing the response fails.
	 */
	Object data;
	private DownloadError status = DownloadError.ERR_NONE;
	public static final String NET_DATA_KEY = "netData";
	public static final String NET_DATA_ID_KEY = "netDataId";
	
	NetResponse(int net_code, Object netData) {
		super();
		code = net_code;data = netData;		
	}
	
	public DownloadError getStatus() {
		return status;
	}
	
	public void setStatus(DownloadError status) {
		this.status = status;
	}

	public boolean isCached() {
		return cached;
	}
	public int getCode() {
		return code;
	}
	public Object getData() {
		return data;
	}
	
}

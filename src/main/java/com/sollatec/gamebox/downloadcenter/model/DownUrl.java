/*
 * Serializable holder for one download URL with its referer, markable code and market string.
 */
package com.sollatec.gamebox.downloadcenter.model;

import java.io.Serializable;

public class DownUrl  implements Serializable{

	public DownUrl() {

	}

	public DownUrl(final String url) {
		this.downUrl = url;
		referer = "http://www.download-referer.example";
	}

	public String downUrl;
	public String referer;
	public int markable;
	public String marketStr;

}

/*
 * Request kinds, each carrying the numeric code sent as the type parameter.
 */
package com.sollatec.gamebox.addgame.remote;

public enum UrlType{
	URL_HOT_GAME(1),
	URL_SEARCH(2),
	URL_TYPE_GAME(3),
	URL_UPDATE_GAME(4),
	URL_RECOMMEND_GAME(5);
	
	UrlType(int type){
		this.type = type;
	}
	
	final int type;
}

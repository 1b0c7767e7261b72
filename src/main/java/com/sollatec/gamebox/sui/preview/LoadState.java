/*
 * Loading stages of a preview page, each paired with an integer code.
 */
package com.sollatec.gamebox.sui.preview;

public enum LoadState {
	State_unload(0),
	State_load_small(2),
	State_load_big(3),
	State_load_error(4);
	
	final int code;
	
	LoadState(int code){
		this.code = code;
	}
}

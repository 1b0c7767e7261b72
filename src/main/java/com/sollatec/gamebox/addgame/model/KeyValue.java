/*
 * Plain pair of a string key and a string value.
 */
package com.sollatec.gamebox.addgame.model;

public class KeyValue {
	public String key;
	public String value;
}

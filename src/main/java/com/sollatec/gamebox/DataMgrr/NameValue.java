/*
 * Simple name/value pair for the Apache HTTP NameValuePair interface; its fields are
 * package-visible and can be changed within this package.
 */
package com.sollatec.gamebox.DataMgrr;

import org.apache.http.NameValuePair;

public class NameValue implements NameValuePair {
	public NameValue(String n, String v) {
		super();
		name = n;
		value = v;
	}
	String name;
	String value;
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

}

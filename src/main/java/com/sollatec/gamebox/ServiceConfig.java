/*
 * Holds one string constant giving a dotted class name under this package.
 */
package com.sollatec.gamebox;

public final class ServiceConfig {
	public static final String mainServiceClassName = "com.sollatec.gamebox.mainService";
}

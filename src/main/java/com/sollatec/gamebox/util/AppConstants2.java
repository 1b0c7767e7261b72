/*
 * Fixed build constants: a version code, a build time, the short application id and that id moved
 * into the top 16 bits of a long, plus three build-mode flags.
 */
package com.sollatec.gamebox.util;

public final class AppConstants2 {
	public static final int VERSION_CODE = 3001;
	public static final long BUILD_TIME = 1389001123123L;
	public static final long SHORT_APP_ID = 137l;
	public static final long APP_ID = 38562071809359872l; // SHORT_APP_ID << 48
	public static final String DEFAULT_TEXT = "";
	public static final boolean IS_TEST = false;
	public static final boolean IS_DEBUG = false;
	public static final boolean IS_RELEASE = true;
}

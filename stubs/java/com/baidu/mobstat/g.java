// Stand-in for the Baidu Mobstat analytics SDK class com.baidu.mobstat.g (StatService), which no
// Maven registry serves. Only the members the app calls; nothing is recorded or sent.
package com.baidu.mobstat;

import android.content.Context;

public class g {

	/** Sets the app channel (setAppChannel). */
	public static void a(Context context, String channel, boolean withCode) {
	}

	/** Sets the log send strategy (setSendLogStrategy). */
	public static void a(Context context, e strategy, int interval, boolean onlyWifi) {
	}
}

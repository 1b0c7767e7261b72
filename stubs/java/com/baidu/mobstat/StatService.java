// Stand-in for the Baidu Mobstat analytics SDK class com.baidu.mobstat.StatService, which no Maven
// registry serves. Only the members the app calls; nothing is recorded or sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void setAppChannel(Context context, String channel, boolean withCode) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean onlyWifi) {
	}
}

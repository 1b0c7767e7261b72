/*
 * Reports user activity codes in two independent ways. sendActivity broadcasts the code
 * application-wide as an Intent extra, and recordActivity passes it with the current time to a
 * SyncManager. The public int fields are the codes that callers pass as actID. The SyncManager
 * reference is kept in a static field that clearCollector can drop.
 */
package com.sollatec.gamebox.support;

import android.content.Context;
import android.content.Intent;

import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.util.SyncManager;

public class UserActivityTracker {

	public static int ACTIVITY_START = 1;
	public static int ACTIVITY_SPLASH = 101;
	public static int ACTIVITY_GUIDE = 102;
	public static int ACTIVITY_MAIN = 103;
	public static int ACTIVITY_GAME_LIST = 104;
	public static int ACTIVITY_GAME_DETAIL = 105;
	public static int ACTIVITY_SEARCH = 106;
	public static int ACTIVITY_DOWNLOAD = 107;
	public static int ACTIVITY_UPDATE = 108;
	public static int ACTIVITY_FEEDBACK = 109;
	public static int OPEN_FLOAT_WINDOW = 110;
	public static int CLICK_FLOAT_WINDOW = 111;
	public static int ACTIVITY_LAUNCH_GAME = 112;
	public static int ACTIVITY_ADD_GAME = 113;
	public static int ACTIVITY_HOT_RAIDER = 114;

	public static int ACTIVITY_TAB_HOME = 10501;
	public static int ACTIVITY_TAB_CATEGORY = 10502;
	public static int ACTIVITY_TAB_RANK = 10503;
	public static int ACTIVITY_TAB_PROFILE = 10601;
	public static int ACTIVITY_TAB_SETTINGS = 10602;
	public static int ACTIVITY_TAB_MESSAGE = 10603;
	public static int ACTIVITY_TAB_FRIENDS = 10604;
	public static int ACTIVITY_TAB_SHOP = 10605;

	public static int ACTIVITY_TAB_HOME_BANNER = 1060501;
	public static int ACTIVITY_TAB_HOME_LIST = 1060502;
	public static int ACTIVITY_TAB_HOME_RECOMMEND = 1060503;
	public static int ACTIVITY_TAB_HOME_HOT = 1060504;
	public static int ACTIVITY_TAB_HOME_NEW = 1060505;
	public static int ACTIVITY_TAB_HOME_SEARCH = 1060506;

	public static int ACTIVITY_GROUP = 2;
	public static int ACTIVITY_GROUP_ITEM = 201;
	public static int ACTIVITY_GROUP_DETAIL = 202;
	public static int ACTIVITY_GROUP_MEMBERS = 203;
	public static int ACTIVITY_GROUP_POST = 204;
	public static int ACTIVITY_GROUP_EVENT = 205;

	public static int ACTIVITY_GROUP_RANK = 20201;
	public static int ACTIVITY_GROUP_RANK_DAILY = 20202;
	public static int ACTIVITY_GROUP_RANK_WEEKLY = 20203;
	public static int ACTIVITY_GROUP_RANK_MONTHLY = 20204;
	public static int ACTIVITY_GROUP_RANK_ALL = 20205;

	public static String ACTIVITY_COLLECT_ACTION = "com.sollatec.gamebox.useractivitycollect";

	public static void clearCollector() {
		collector = null;
	}

	public static void sendActivity(int actID) {
		//使用广播协议的方式
		Intent intent = new Intent(ACTIVITY_COLLECT_ACTION);
		// Receivers must listen for ACTIVITY_COLLECT_ACTION and read the int stored under the
		// "activity_id" key.
		intent.putExtra("activity_id", actID);
		// The broadcast is sent through the application instance, so the caller needs no Context
		// of its own.
		MainApplication.getApplicationInstance().sendBroadcast(intent);

	}

	private static SyncManager collector;

	public static void recordActivity(Context context, int actID) {
		// The SyncManager is fetched from the given context on every call and stored in collector
		// even when recording is disabled; clearCollector only drops this reference until the next
		// call.
		collector = SyncManager.getInstance(context);

		// SyncManager.enabled is checked on each call, so a code reported while it is false is
		// dropped and not queued here.
		if (SyncManager.enabled) {
			// The timestamp is wall-clock milliseconds since the epoch, taken at the moment of the
			// call.
			long timeStamp = System.currentTimeMillis();
			collector.sendRecord(timeStamp, actID);
		}
	}
}

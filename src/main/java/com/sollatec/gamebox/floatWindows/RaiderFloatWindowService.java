/*
 * Started service that holds at most one RaiderDialog and acts on a "cmd" int extra: show, hide or
 * start. The static helpers build the intents. startWithGame and ensureRunning set no cmd, so the
 * service falls back to CMD_START. The service runs in the foreground from onCreate, and onDestroy
 * ends its whole process.
 */
package com.sollatec.gamebox.floatWindows;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.sollatec.gamebox.raiderdialog.RaiderDialog;

public class RaiderFloatWindowService extends Service {
	private static final String TAG = "RaiderFloatWindowService";
	public static final int CMD_HIDE = 1;
	public static final int CMD_SHOW = 2;
	public static final int CMD_START = 3;
	
	private RaiderDialog raiderDialog;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void startForegroundNotice() {
		try {
			int nId=12345;
			// Both Exception and Error are caught so a failure to go foreground does not stop
			// onCreate.
			startForeground(nId,new Notification());
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		startForegroundNotice();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int ret = 0;
		
		// A null intent skips every command and returns the base class result.
		if (intent == null) {
			ret = super.onStartCommand(intent, flags, startId);
			return ret;
		}
		
		// A missing cmd means CMD_START. ensureRunning sends no gameName, so its start shows
		// nothing and only makes sure the service is running.
		int cmd = intent.getIntExtra("cmd", CMD_START);
		String gameName = intent.getStringExtra("gameName");
		String gamePkg = intent.getStringExtra("gamePkg");
		
		switch(cmd) {
		case CMD_SHOW:
			// Show and hide are ignored until a start with a game name has created the dialog.
			if (raiderDialog != null) raiderDialog.show();
			break;
			
		case CMD_HIDE:
			if (raiderDialog != null) raiderDialog.hide();
			break;
			
		case CMD_START:
			if (!TextUtils.isEmpty(gameName)) {
				showRaiderDialog(gameName, gamePkg);
			}
			break;
		}
		
		ret = super.onStartCommand(intent, flags, startId);
		return ret;
	}
	
	@Override
	public void onDestroy() {
		stopForegroundNotice();
		// The foreground notice is removed first, then the process of this service is killed.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}

	private void showRaiderDialog(String gameName, String gamePkg) {
		// Once a dialog exists, later starts only show it again, and their game name and package
		// are not used.
		if (raiderDialog != null) {
			raiderDialog.show();
			return;
		}
		raiderDialog = new RaiderDialog(this, gameName, gamePkg);
		raiderDialog.show();
	}
	
	private void stopForegroundNotice() {
		try {
			stopForeground(true);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	public static void showDialog(Context context) {
		Intent intent = new Intent(context, RaiderFloatWindowService.class);
		intent.putExtra("cmd", CMD_SHOW);
		context.startService(intent);
	}

	public static void hideDialog(Context context) {
		Intent intent = new Intent(context, RaiderFloatWindowService.class);
		intent.putExtra("cmd", CMD_HIDE);
		context.startService(intent);
	}

	public static void startWithGame(Context context, String gameName, String gamePkg) {
		Intent intent = new Intent(context, RaiderFloatWindowService.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("gameName", gameName);
		intent.putExtra("gamePkg", gamePkg);
		context.startService(intent);
	}
	
	public static void ensureRunning(Context context) {
		Intent intent = new Intent(context, RaiderFloatWindowService.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(intent);
	}
}

/*
 * Turns battery-changed broadcasts into a charge fraction on the floating icon. Example: level 45
 * of scale 100 sets 0.45; a missing extra leaves the 0.6 default.
 */
package com.sollatec.gamebox.floatWindows;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryReceiver extends BroadcastReceiver {

	final NavFloatViewManager manager;
	
	BatteryReceiver(NavFloatViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra("level", -1); // 当前电量
		int scale = intent.getIntExtra("scale", -1); // 总电量
		float per_battery = 0.6f;
		if (level != -1 && scale != -1) {
			per_battery = (float) level / scale;
		}
		manager.floatIcon.setPercent(per_battery);
	}

	
}

/*
 * Receives the activity-collect broadcast and records the activity id it carries through
 * UserActivityTracker, using the application instance as its context.
 */
package com.sollatec.gamebox.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollatec.gamebox.support.UserActivityTracker;

/**
 * Activity 用户使用情况接收器
 */
public class MainUserActivityReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context,Intent intent){
		       String action =intent.getAction();
               // Broadcasts with any other action are ignored.
               if(UserActivityTracker.ACTIVITY_COLLECT_ACTION.equals(action)) {
            	   // A missing extra passes -1 on to the tracker.
            	   int activityId =intent.getIntExtra("activity_id", -1);
                   UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), activityId);
               }
	}
}

/*
 * Collects, on a worker thread, the launchable apps not yet in the game list and sends them in a
 * local broadcast carrying the caller's action.
 */
package com.sollatec.gamebox.addgame.data;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;

import java.util.ArrayList;
import java.util.Collection;

class AppsBroadcastTask implements Runnable{
	
	final GameDataSource owner;
	final String action;

	AppsBroadcastTask(GameDataSource owner, String action){
		this.owner = owner;
		this.action = action;
	}
	
	@Override
	public void run() {
		Collection<AppEntry> entryCollection = GameManager.getNewLaunchableApps();
		Intent intent = new Intent(action);
		// The collection is copied into an ArrayList so the extra is Serializable, which is how
		// the receiver reads it back; a null collection stays null.
		intent.putExtra("UncontainedApps", entryCollection == null ? null : new ArrayList<>(entryCollection));
		LocalBroadcastManager.getInstance(MainApplication.getApplicationInstance()).sendBroadcast(intent);		
	}
	
}

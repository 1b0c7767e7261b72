package com.sollatec.gamebox.timer;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.sollatec.gamebox.main.MainApplication;

import java.util.HashMap;
import java.util.Map;

public class ReceiverManager {

	/**
	 * Created eagerly, so one manager exists for the whole process.
	 */
	private static ReceiverManager instance = new ReceiverManager();
	private Map<String,CallbackReceiver> receivers=new HashMap<String, CallbackReceiver>(10);

	public static ReceiverManager getInstance() {
		return instance;
	}

	/**
	 * An unknown key is ignored.
	 */
	public void unregister(String key){
		CallbackReceiver br=receivers.remove(key);
		if(br!=null){
			LocalBroadcastManager lbm = LocalBroadcastManager
					.getInstance(MainApplication.getApplicationInstance());
			lbm.unregisterReceiver(br);
		}
	}
	/**
	 * Registers a local receiver for the given actions that forwards each
	 * intent to the callback, stored under the given key.
	 * 
	 * @param key
	 * @param callback
	 * @param actions
	 */
	public void register(String key,IntentCallback callback, String... actions) {
		CallbackReceiver receiver = new CallbackReceiver(this,callback);
		IntentFilter filter = new IntentFilter();
		// With no actions, the filter matches no broadcast.
		for (String action : actions) {
			filter.addAction(action);
		}
		LocalBroadcastManager lbm = LocalBroadcastManager
				.getInstance(MainApplication.getApplicationInstance());
		lbm.registerReceiver(receiver, filter);
		// Keys must be unique. Reusing one replaces the map entry, while the earlier receiver
		// stays registered and can no longer be unregistered by key.
		receivers.put(key, receiver);
	}

}

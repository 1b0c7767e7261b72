/*
 * Owns the handler that builds WindowAction services by registry index and caches one instance per
 * index for update messages.
 */
package com.sollatec.gamebox.main.dispatch;

import android.content.Context;

import com.sollatec.gamebox.action.WindowAction;
import com.sollatec.gamebox.util.ServiceRegistry;

public class ServiceDispatcher{
	Context context;
	
	static final int DELAY_MILLIS = 40;
	
	/**
	 * Static, and replaced by each constructor, so ServiceLauncher posts to the most recently
	 * built dispatcher.
	 */
	static ServiceHandler handler;
	
	WindowAction[] services;
	
	public ServiceDispatcher(Context context) {
		this.context = context;
		services =new WindowAction[ServiceRegistry.SERVICE_COUNT];
		handler=new ServiceHandler(this);
	}
	
	public void scheduleStart() {
		ServiceLauncher.sendUpdate(2, null);
	}

	public void post(Runnable runnable) {
		handler.post(runnable);
	}
}

/*
 * A task posted by ServiceStartupThread that calls NavFloatViewManager.getInstance with the
 * service's context, discarding the result, so the instance exists before it is used elsewhere.
 */
package com.sollatec.gamebox.main;

import com.sollatec.gamebox.floatWindows.NavFloatViewManager;

/**
 * 启动后台线程任务
 */
class ServiceStartupTask implements Runnable{

	final ServiceStartupThread startupThread;

	ServiceStartupTask(ServiceStartupThread serviceStartupThread){
		startupThread=serviceStartupThread;
	}

	@Override
	public void run(){
		NavFloatViewManager.getInstance(startupThread.service.context);
	}
}

/*
 * Runnable that calls AppLauncher.launch with the watch handler's last matched package, the app
 * context and the manager's watch handler.
 */
package com.sollatec.gamebox.floatWindows;

class AppLaunchTask implements Runnable {
	final AppWatchHandler handler;

	AppLaunchTask(AppWatchHandler watchHandler) {
		this.handler = watchHandler;
	}

	@Override
	public void run() {
		AppLauncher.launch(handler.lastPackage,NavFloatViewManager.appContext, handler.manager.watchHandler);
	}
}

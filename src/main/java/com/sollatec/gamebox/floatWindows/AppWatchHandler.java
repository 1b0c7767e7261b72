/*
 * Polls the foreground task once a second and keeps the floating game icon in step with it. Each
 * MSG_REFRESH looks up the top package in the shared games list under gamesLock. A match shows the
 * icon when the package's flag allows it, resets the call mode for a new game and posts
 * AppLaunchTask. No match marks the manager as waiting for a game and tears down the icon, the
 * panel and the battery receiver.
 */
package com.sollatec.gamebox.floatWindows;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;
import com.sollatec.gamebox.util.PrefStore;
import com.sollatec.gamebox.util.ScreenUtils;

import java.util.Iterator;
import java.util.List;

class AppWatchHandler extends Handler {
	/**
	 * AppLaunchTask reads this when it runs, so it is set just before each postDelayed.
	 */
	String lastPackage = "";
	private boolean stopped;
	Runnable launchTask = new AppLaunchTask(this);
	
	final NavFloatViewManager manager;
	
	AppWatchHandler(NavFloatViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		
		case NavFloatViewManager.MSG_REFRESH: {
			// Rescheduled first so polling goes on even when the case breaks early.
			sendMessageDelayed(this.obtainMessage(NavFloatViewManager.MSG_REFRESH), 1000);

			ActivityManager am = (ActivityManager) MainApplication.getApplicationInstance().getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> info = am.getRunningTasks(1);
			if (info == null || info.isEmpty()) {
				break;
			}
			ComponentName cn = info.get(0).topActivity;
			String currentPackageName = cn.getPackageName();

			boolean isMatch = false;
			synchronized(NavFloatViewManager.gamesLock){
				Iterator iterator = NavFloatViewManager.games.iterator();
				while (iterator.hasNext()) {
					AppEntry element = (AppEntry) iterator.next();
					if(element.getPackageName().equals(currentPackageName)){
						isMatch = true;
						
						boolean isDifferentApp = false;
						// 新游戏或距上次超过5分钟
						if(!currentPackageName.equals(manager.lastGamePackage) || (System.currentTimeMillis()-manager.lastGameTime)>5*60*1000l){
							PrefStore.setCallMode(MainApplication.getApplicationInstance(), 0);
							manager.lastGamePackage = currentPackageName;
							isDifferentApp = true;
						}
						manager.lastGameTime = System.currentTimeMillis();		
						
						if(!manager.isIconShown()){
							// The flag defaults to true, so a package with no stored value gets
							// the icon.
							if(PrefStore.getFlagValue(currentPackageName, true)){
								ScreenUtils.register(MainApplication.getApplicationInstance());
								//注册电量广播
								IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
								NavFloatViewManager.appContext.registerReceiver(manager.batteryReceiver, filter);
								manager.showIcon(MainApplication.getApplicationInstance());														
							}
							if(isDifferentApp){
								GameManager.saveGame(element);
								lastPackage = currentPackageName;
								this.postDelayed(launchTask, 100);
							}
						} else {
							if(isDifferentApp){
								GameManager.saveGame(element);								
								if(PrefStore.getFlagValue(currentPackageName, true)){									
									manager.showIcon(MainApplication.getApplicationInstance());
								} else {
									// unregisterReceiver throws when the receiver is not
									// registered; the empty catch absorbs that.
									try{
										NavFloatViewManager.appContext.unregisterReceiver(manager.batteryReceiver);
									}catch(Exception e){
									}
									ScreenUtils.unregister(MainApplication.getApplicationInstance());
									manager.hidePanel(MainApplication.getApplicationInstance(), true);
									manager.removeIcon(MainApplication.getApplicationInstance());
								}															
								lastPackage = currentPackageName;
								this.postDelayed(launchTask, 100);
							}
						}
						
						// onGameEnter fires once per entry: the flag is cleared here and set again
						// on the first tick with no game on top.
						if(manager.waitingForGame){												
							manager.onGameEnter(currentPackageName);
							manager.waitingForGame = false;
						}					
						break;
					}
				}
			}
			
			if(!isMatch){
				manager.waitingForGame = true;
			}
			
			if(!isMatch && manager.isIconShown()){
				// 注销电量广播
				try{
					NavFloatViewManager.appContext.unregisterReceiver(manager.batteryReceiver);
				}catch(Exception e){					
				}
				// This exit time feeds the five-minute check for the next game.
				manager.lastGameTime=System.currentTimeMillis();
				stopped = true;
				ScreenUtils.unregister(MainApplication.getApplicationInstance());
				manager.hidePanel(MainApplication.getApplicationInstance(), true);
				manager.removeIcon(MainApplication.getApplicationInstance());
			}



		}

			break;

		}
	}
}

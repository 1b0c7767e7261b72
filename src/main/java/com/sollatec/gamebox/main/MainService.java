/*
 * The app's long-running service. onCreate sets up the database provider, preference flags,
 * broadcast receivers and the download center, then schedules start-up work and launches a
 * background thread for the slower initialization. onStart reacts to three custom actions: moving
 * into or out of the foreground on older Android versions, and forwarding start or update requests
 * to ServiceLauncher. onDestroy tears down the float view, receivers and notifications, then exits
 * the whole process.
 */
package com.sollatec.gamebox.main;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import android.support.annotation.Nullable;
import com.sollatec.gamebox.downloadcenter.api.DownloadFacade;
import com.sollatec.gamebox.floatWindows.NavFloatViewManager;
import com.sollatec.gamebox.main.basecore.core.CoreManager;
import com.sollatec.gamebox.main.dispatch.ReceiverManager;
import com.sollatec.gamebox.main.dispatch.ServiceDispatcher;
import com.sollatec.gamebox.main.dispatch.ServiceLauncher;
import com.sollatec.gamebox.notification.NotificationHelper;
import com.sollatec.gamebox.util.PrefStore;

/**
 * 主服务类
 */
public class MainService extends Service{
	private static final String TAG=MainService.class.getSimpleName();

	ServiceDispatcher serviceHelper;
	private ReceiverManager startupManager;

	Context context;
	private ServiceStartupThread workerThread;

	private void startForegroundCompat(){
		try{
			// Failures of any kind are swallowed, so the service keeps running in the background
			// if the call is refused.
			startForeground(12345,new Notification());
		}catch(Exception | Error ignored){}

	}

	private void stopForegroundCompat(){
		try{
			stopForeground(true);
		}catch(Exception | Error ignored){}
	}

	@Override
	public IBinder onBind(Intent intent){
		// Every client binds to the same core binder from CoreManager.
		return CoreManager.getInstance().getCoreService();
	}

	@Override
	public void onCreate(){
		super.onCreate();
		context=this;
		serviceHelper= new ServiceDispatcher(this);
		// The instance is discarded; constructing it initializes MainProvider's static database
		// helper and resolver.
		new MainProvider(this);
		PrefStore.setStartupFlag(false);
		// The first start time is written only while it is still 0, so it is kept across later
		// starts.
		if(0==PrefStore.getFirstStartTime()){
			PrefStore.setFirstStartTime(System.currentTimeMillis());
		}
		startupManager=new ReceiverManager(this);
		startupManager.registerReceivers();
		DownloadFacade.getInstance();// 初始化下载中心
		PrefStore.setServiceStarted(this,true);
		// serviceHelper must exist before the worker thread starts, because that thread posts a
		// task to it.
		serviceHelper.scheduleStart();
		workerThread= new ServiceStartupThread(this);
		workerThread.start();
	}

	@Override
    public void onDestroy() {
        super.onDestroy();// 关闭各种服务
		NavFloatViewManager.getInstance(this).release(this);
		startupManager.unregisterReceivers();
        NotificationHelper.cancelAll(this);
        System.runFinalization();// 释放资源空间
        // Ends the whole process, so nothing placed after this call will run.
        System.exit(0);
    }

	@Override
	public boolean onUnbind(Intent intent){
		// Returning true asks the system to call onRebind when clients bind again.
		return true;
	}

	@Override
	public void onStart(@Nullable Intent intent,int startId){
		super.onStart(intent,startId);
		// The system can pass a null intent when it restarts the service.
		if(intent==null) return;
		String action=intent.getAction();
		if("com.sollatec.gamebox.main.FOREGROUND".equals(action)){
			// The foreground switch only happens below API 18; on newer versions both actions do
			// nothing.
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2){// 版本18以下时转为前台服务
				startForegroundCompat();
			}
		}else if("com.sollatec.gamebox.main.BACKGROUND".equals(action)){
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2){
				stopForegroundCompat();
			}
		}else if("com.sollatec.gamebox.START_SERVICE".equals(action)){// 是启动动作
			int id=intent.getIntExtra("SSID",-1);// 获取启动服务的id值
			int type;
			Bundle bundle;
			// Only SSID 0 is handled; SSID_TYPE 1 sends an update and 2 a start, and any other
			// type is ignored.
			switch(id){
				case 0:
					try{
						type=intent.getIntExtra("SSID_TYPE",-1);
						bundle=intent.getBundleExtra("SSID_DATA");
						if(type==1){
							ServiceLauncher.sendUpdate(id,bundle);
						}else if(type==2){
							ServiceLauncher.sendStart(id,bundle);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				default:
				break;
			}
		}
	}
}

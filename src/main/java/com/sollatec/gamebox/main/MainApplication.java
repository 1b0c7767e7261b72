/*
 * Sets up each process of the app. onCreate stores the singleton and finds this process's name by
 * matching its pid in the running-process list. The process named "com.sollatec.gamebox" counts as
 * the main process and starts MainService with a foreground action; every other process binds to
 * that service through CoreManager. A CrashHandler is created with this class as its callback. On
 * a crash, onCrash finds the UI and service pids and opens ErrorReportDialogActivity with them.
 */
package com.sollatec.gamebox.main;

import android.support.annotation.Nullable;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.sollatec.gamebox.errorreport.CrashCallback;
import com.sollatec.gamebox.errorreport.CrashHandler;
import com.sollatec.gamebox.errorreport.ErrorReportDialogActivity;
import com.sollatec.gamebox.main.basecore.core.CoreManager;
import com.sollatec.gamebox.util.AppConstants;

import java.io.File;
import java.util.List;

public class MainApplication extends Application implements CrashCallback{

	/**
	 * Set in onCreate, so it is null before the application has been created.
	 */
	private static Application sInstance;
	
	private static final String TAG = MainApplication.class.getSimpleName();
	private static final String ACTIVITY_SERVICE_NAME = "activity";
	public static boolean isMainProcess = false;
	/**
	 * Stays empty if no running process matched this pid.
	 */
	private static String processName = "";
	
	@Nullable
	private CrashHandler errorReporter;
	
	public static Application getApplicationInstance(){
		return sInstance;
	}
	
	public static String getProcessName(){
		return processName;
	}

	@Override
	public void onCrash(File file, Throwable e) {
		// Either pid stays 0 when that process is not running or not found.
		int svcPid = 0;
		int uiPid = 0;
		//获取这个app下面的所有进程信息,拿到uipid与svcpid
		ActivityManager mActivityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE_NAME);
		if(mActivityManager != null){
			List<RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
			if(processes != null){
				int size = processes.size();
				
				for(int i = 0;i < size;i++){
					RunningAppProcessInfo process = processes.get(i);
					
					// Only processes whose names start with the package name are checked, then
					// matched exactly against the UI and service names.
					if(process != null && process.processName.startsWith("com.sollatec.gamebox")){
						if(process.processName.equals("com.sollatec.gamebox")){//uipid
							uiPid = process.pid;
						}else if(process.processName.equals(AppConstants.SERVICE_PROCESS)){
							svcPid = process.pid;
						}
					}
				}
			}
		}
		
		Intent startIntent = new Intent(this,ErrorReportDialogActivity.class);
		startIntent.putExtra("UIPID",uiPid);
		startIntent.putExtra("SVCPID",svcPid);
		// A new task flag is needed because the activity is started from the application context,
		// not from an activity.
		startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		startActivity(startIntent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		sInstance = this;
		
		//判断进程类型
		int pid = android.os.Process.myPid();
		
		ActivityManager mActivityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE_NAME);
		if(mActivityManager != null){
			List<RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
			if(processes != null){
				int size = processes.size();
				for(int i =0;i < size;i++){
					RunningAppProcessInfo process = processes.get(i);
					
					if(process != null && process.pid == pid){
						//判断进程类型
						if(process.processName.equals("com.sollatec.gamebox")){
							// isMainProcess is only ever set to true here, so it stays false in
							// every other process.
							isMainProcess = true;
						}
						//记录当前进程名
						processName = process.processName;
					}
				}
			}
		}
		// Every process creates its own crash handler, not only the main process.
		errorReporter = new CrashHandler(getApplicationContext(),this);
		
		if(isMainProcess){//主进程启动前台服务
			Intent foregroundIntent = new Intent(this,MainService.class);
			foregroundIntent.setAction("com.sollatec.gamebox.main.FOREGROUND");
			startService(foregroundIntent);
		}else{//其他进程绑定服务
			CoreManager.getInstance().bindMainService(this);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}

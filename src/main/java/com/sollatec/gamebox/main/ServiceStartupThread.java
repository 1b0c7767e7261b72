/*
 * Background start-up work for MainService: it copies assets, has the float view manager created
 * through the service dispatcher, and migrates preferences. Then it restarts the daily sign-in
 * schedule and fetches notices once a day has passed.
 */
package com.sollatec.gamebox.main;

import com.sollatec.gamebox.dailysign.DailySignManager;
import com.sollatec.gamebox.holiday.NoticeManager;
import com.sollatec.gamebox.util.AssetFileCopier;
import com.sollatec.gamebox.util.PrefStore;
import com.sollatec.gamebox.util.PrefStore2;

/**
 * 启动后台线程
 */
class ServiceStartupThread extends Thread{

	final MainService service;

	ServiceStartupThread(MainService mainService){
		super();
		service=mainService;
	}

	@Override
	public void run(){
		AssetFileCopier copier= new AssetFileCopier();// 创建
		// The copied flag is only set when initAssets reports success, and a failure is not
		// retried here.
		if(copier.initAssets(service.context)){// 初始化Assets目录已存储的数据
			PrefStore.setAssetsCopied(service.context, true);// 标明成功
		}
		// 在服务的调度器上创建悬浮窗管理器
		service.serviceHelper.post(new ServiceStartupTask(this));
		PrefStore2 prefs= PrefStore2.getInstance();// 获取偏好管理器的实例
		// The migrated mark is written only after a successful migration.
		if(prefs.migrateFromSharedPrefs(service.context)){
			prefs.markMigrated();
		}
		// 启动每天签到
		DailySignManager dailySign=new DailySignManager(service.context);
		dailySign.restartSchedule();// 重新开启任务
		// Notices are fetched only when NoticeManager reports that a day has passed.
		if(NoticeManager.isDayPassed(service.context)){
			NoticeManager.fetchNotices(service.context);
		}
	}

}

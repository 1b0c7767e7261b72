/*
 * Handles the splash screen's messages: 12346 opens MainTabActivity and finishes the splash
 * screen, and 12355 runs the version check again.
 */
package com.sollatec.gamebox.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import android.support.annotation.NonNull;
import com.sollatec.gamebox.main.ui.MainTabActivity;

/**
 * 启动界面Handler
 */
class SplashHandler extends Handler{

	final MainSplashActivity splashActivity;

	SplashHandler(MainSplashActivity mainSplashActivity){
		super();
		splashActivity=mainSplashActivity;
	}
	
	@Override
	public void handleMessage(@NonNull Message msg){
		switch(msg.what){
			case 12346:
				// Any other queued 12346, for example one from a back press, is removed so the
				// main tabs start only once.
				splashActivity.handler.removeMessages(12346);
				Intent intent=new Intent(splashActivity,MainTabActivity.class);
				// The IMAGE_EXTRA flag is always true on this path.
				intent.putExtra(MainSplashActivity.IMAGE_EXTRA,true);
				splashActivity.startActivity(intent);
				splashActivity.finish();
				break;
			case 12355:
				// The check may itself send 12346 or open the welcome screen.
				splashActivity.checkFirstLaunch();// 检测版本
				break;
			default:
				break;
		}
	}
}

/*
 * Launch screen that shows a welcome screen when PrefStore reports a version change, and otherwise
 * immediately sends message 12346 so SplashHandler opens MainTabActivity. It also sets the
 * update-ready and defaults-applied flags on the first run.
 */
package com.sollatec.gamebox.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.sollatec.gamebox.baseactivity.BaseActivity;
import com.sollatec.gamebox.main.widget.WelcomeActivity;
import com.sollatec.gamebox.util.PrefStore;

/**
 * 程序的启动界面
 */
public class MainSplashActivity extends BaseActivity{
	
	private static final String TAG=MainSplashActivity.class.getSimpleName();
	public static final String IMAGE_EXTRA="img";
	SplashHandler handler;
	
	@Override
	public void handleClick(View v){
		
	}

	@Override
	public int getLayoutId(){
		// The layout id is returned to BaseActivity as a fixed constant.
		return 12352;
	}
	
	@Override
	public boolean isBackBlocked(){
		// Back is consumed and turned into the same 12346 message, so pressing back skips straight
		// to the main tabs.
		handler.sendEmptyMessage(12346);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The handler must exist before checkFirstLaunch, which sends messages to it.
		handler=new SplashHandler(this);// 获取handler对象
		checkFirstLaunch();// 检查是否首次启动
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		// When the user returns to this screen with no version change, it closes instead of
		// showing again.
		if(!PrefStore.isVersionChanged(this)){
			finish();
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	protected void onStop(){
		super.onStop();
	}
	
	/**
	 * 判断版本更新的状态，
	 * 跳转到相应的页面
	 */
	final void checkFirstLaunch(){
		// A version change sends the user to WelcomeActivity; otherwise message 12346 opens the
		// main tabs.
		if(PrefStore.isVersionChanged(this)){
			startActivity(new Intent(this,WelcomeActivity.class));
			finish();
		}else{
			handler.sendEmptyMessage(12346);
		}
		// Both flags are set together, and only while update-ready is still false.
		if(!PrefStore.isUpdateReady()){
			PrefStore.setUpdateReady(true);
			PrefStore.setDefaultsApplied(true);
		}
	}
}

/*
 * Static helpers that build Intents from a Context plus raider data and start the raider and timer
 * screens. Two further helpers run background work: one queues a usage report through
 * UpLoadManager and one starts a cache refresh thread. Every launch sets FLAG_ACTIVITY_NEW_TASK,
 * which Android requires when the Context is not an Activity, so any Context can be passed. The
 * three detail launchers differ in what they pack: openDetail spreads GameInfo across separate
 * extras as well as passing the whole bean, while the other two pass the bean with an origin
 * chosen by the caller.
 */
package com.sollatec.gamebox.raider.strategy2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.thread.ThreadManager;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raider.strategy.RaiderCache;
import com.sollatec.gamebox.raider.ui.RaiderDetailActivity;
import com.sollatec.gamebox.raider.ui.RaiderSingleGameActivity;
import com.sollatec.gamebox.timer.AllGameTimersActivity;
import com.sollatec.gamebox.timer.SingleGameTimersActivity;
import com.sollatec.gamebox.uploadcenter.UpLoadManager;

public class RaiderNavigator {

	/**
	 * 打开全部游戏计时器界面
	 */
	public static final void startAllTimers(Context context) {
		Intent intent = new Intent(context, AllGameTimersActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * 上报数据
	 * @param content 上报内容
	 */
	public static final void reportUpload(Context context, String content) {
		// Any exception from saving is printed and swallowed, so a failed report never reaches the
		// caller.
		UpLoadManager upload = new UpLoadManager(context);
    	try {
    		upload.saveInfo(7, content, false,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 打开单个游戏攻略页面
	 * @param gameName 游戏名称
	 * @param packageName 游戏包名
	 */
	public static final void openSingleGame(Context context, String gameName, String packageName) {
		Intent intent = new Intent(
				context, RaiderSingleGameActivity.class);
		// 传入游戏名
		if (!TextUtils.isEmpty(gameName)) {
			intent.putExtra(RaiderConstants.GAME_NAME_KEY, gameName);
			intent.putExtra(RaiderConstants.PACKAGE_NAME_KEY, packageName);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开详情页面
	 * @param gameInfo 游戏信息
	 */
	public static final void openDetail(GameInfo gameInfo, Context context, boolean gameIsEx) {
		// A null gameInfo starts nothing and gives the caller no signal.
		if(gameInfo != null){
			Intent intent = new Intent(
					context,
					RaiderDetailActivity.class);
			// Each extra takes its value from the getter on its line, so the receiver finds, for
			// example, the summary under ID_KEY and the image URL under STATION_NAME_KEY; this
			// matches how the parsers store JSON id in summary and stationName in imageUrl.
			intent.putExtra(RaiderConstants.ID_KEY, gameInfo.getSummary());
			intent.putExtra(RaiderConstants.TITLE_KEY, gameInfo.getTitle());
			intent.putExtra(RaiderConstants.UPDATE_TIME_KEY, gameInfo.getSource());
			intent.putExtra(RaiderConstants.UP_COUNTS_KEY, gameInfo.getPlayCount());
			intent.putExtra(RaiderConstants.DESCRIPTION_KEY, gameInfo.getDetailUrl());
			intent.putExtra(RaiderConstants.GAME_IS_EX_KEY, gameIsEx);
			intent.putExtra(RaiderConstants.PACKAGE_NAME_KEY, gameInfo.getPackageName());
			intent.putExtra(RaiderConstants.STATION_NAME_KEY, gameInfo.getImageUrl());
			intent.putExtra(RaiderConstants.ID_IN_STATION_KEY, gameInfo.getCategory());
			intent.putExtra(RaiderConstants.GAME_NAME_KEY, gameInfo.getGameName());
			intent.putExtra(RaiderConstants.BAIDU_URL_KEY, gameInfo.getUrl());
			intent.putExtra(RaiderConstants.RAIDER_INFO_BEAN_KEY, gameInfo);
			// Here the origin is fixed to the single-game list, whereas the other two launchers
			// take it from the caller.
			intent.putExtra(RaiderConstants.COME_FROM_KEY, RaiderConstants.SINGLE_GAME_LIST_KEY);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 打开详情页面，传入整个攻略信息对象
	 * @param gameInfo 游戏信息
	 */
	public static final void openDetailFromFav(GameInfo gameInfo, Context context, boolean gameIsEx, String comefrom) {
		if(gameInfo != null){
			Intent intent = new Intent(
					context,
					RaiderDetailActivity.class);
			intent.putExtra(RaiderConstants.GAME_IS_EX_KEY, gameIsEx);
			intent.putExtra(RaiderConstants.COME_FROM_KEY, comefrom);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Only the flag, the origin and the bean travel here; none of the separate field
			// extras that openDetail adds are set.
			intent.putExtra(RaiderConstants.RAIDER_INFO_BEAN_KEY, gameInfo);
			context.startActivity(intent);
		}
	}

	/**
	 * 打开详情页面，并传入游戏信息
	 * @param gameInfo 游戏信息
	 */
	public static final void openDetailWithNet(GameInfo gameInfo, GameItem gameItem,
			Context context, boolean gameIsEx, String comefrom) {
		if(gameInfo != null){
			Intent intent = new Intent(
					context,
					RaiderDetailActivity.class);
			intent.putExtra(RaiderConstants.GAME_IS_EX_KEY, gameIsEx);
			intent.putExtra(RaiderConstants.COME_FROM_KEY, comefrom);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(RaiderConstants.RAIDER_INFO_BEAN_KEY, gameInfo);
			// This launcher works like openDetailFromFav but also passes the GameItem, under
			// APP_NET_BEAN_KEY.
			intent.putExtra(RaiderConstants.APP_NET_BEAN_KEY, gameItem);
			context.startActivity(intent);
		}
	}
	
	/**
	 * 打开单个游戏的计时器界面
	 * @param pkgName 游戏包名
	 */
	public static final void openSingleTimers(String pkgName, Context context) {
		Intent intent = new Intent(
				context, SingleGameTimersActivity.class);
		// This extra name is a literal, not a RaiderConstants key.
		intent.putExtra("gamePkgName", pkgName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 启动攻略缓存刷新线程
	 */
	public static synchronized void startRefreshThread(Context context) {
		// The lock covers only building and starting the thread, so each call starts its own
		// refresh and does not wait for earlier ones to finish.
		RaiderCache rc = new RaiderCache(context);
		Thread refreshThread = ThreadManager.newThread(new StrategyRefreshTask(rc));
		refreshThread.start();
	}

}

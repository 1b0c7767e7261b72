/*
 * Supplies data for the add-game screens: new launchable apps, either as an indexed array or
 * broadcast from a background task, plus fixed placeholder page items and a category list built
 * from a built-in name table.
 */
package com.sollatec.gamebox.addgame.data;

import android.util.SparseArray;

import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.addgame.model.KeyValue;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;
import com.sollatec.gamebox.thread.ThreadManager;

import java.util.Collection;
import java.util.Iterator;

public class GameDataSource {

	private String[] categoryNames = {"体育竞速", "角色扮演", "棋牌桌游", "模拟游戏",
			"休闲益智", "策略经营", "网络游戏", "虚拟养成", "动作冒险", "飞行射击"};

	/**
	 * 获得新安装的游戏位置集合
	 */
	public SparseArray<AppEntry> getUncontainedApps(){
		Collection<AppEntry> entryCollection = GameManager.getNewLaunchableApps();
		SparseArray<AppEntry> apps = null;
		// A null collection from GameManager yields a null result rather than an empty array, so
		// callers must check for null.
		if(entryCollection != null){
			apps = new SparseArray<AppEntry>();
			Iterator<AppEntry> iterator = entryCollection.iterator();
			AppEntry entry;
			while(iterator.hasNext()){
				entry = iterator.next();
				// Keys come from the current size, giving dense keys 0..n-1 in the collection's
				// iteration order.
				apps.put(apps.size(), entry);
			}
		}

		return apps;
	}
	
	public void broadcastUncontainedApps(String action){
		ThreadManager.newThread(new AppsBroadcastTask(this, action)).start();
	}
	
	public SparseArray<GameItem> createPageItems(){
		SparseArray<GameItem> pageItems = new SparseArray<GameItem>();
		// Builds 16 placeholder items whose names are just their index, "0" through "15".
		for(int i = 0; i < 16; i++){
			GameItem item = new GameItem();
			item.app = new ApkInfo();
			item.app.appName = "" + i;
			pageItems.put(i, item);
		}
		return pageItems;
	}
	
	public SparseArray<KeyValue> createCategoryItems(){
		SparseArray<KeyValue> categories = new SparseArray<KeyValue>();
		KeyValue category;

		for(int i = 0; i < categoryNames.length; i++){
			category = new KeyValue();
			category.key = categoryNames[i];
			// Each value is the category's index as text, so the third name gets value "2".
			category.value = "" + i;
			categories.put(i, category);
		}
		return categories;
	}
	
}

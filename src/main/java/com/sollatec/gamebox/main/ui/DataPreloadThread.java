/*
 * Background thread that first copies the games and then checks every game for updates, in that
 * order.
 */
package com.sollatec.gamebox.main.ui;

import com.sollatec.gamebox.main.module.localgames.GameManager;

class DataPreloadThread extends Thread {
	final MainTabActivity activity;
	
	DataPreloadThread(MainTabActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		GameManager.copyGames();
		GameManager.checkAllUpdates();
	}
}

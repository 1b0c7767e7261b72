/*
 * Worker-thread job that fetches strategies for gameName through StrategyModule.fetchStrategies,
 * stores the list in the owner's results field, then broadcasts an intent with the given action.
 */
package com.sollatec.gamebox.raider.strategy;

import android.content.Intent;

class FetchTask implements Runnable {
	final StrategyModule owner;
	final String gameName;
	final String action;

	FetchTask(StrategyModule owner, String gameName, String action) {
		this.owner = owner;
		this.gameName = gameName;
		this.action = action;
	}

	@Override
	public void run() {
		StrategyModule module = owner;
		module.results = StrategyModule.fetchStrategies(gameName);
		module.sendBroadcast(new Intent(action));
	}
}

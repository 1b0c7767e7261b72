/*
 * Runs on the thread that RaiderNavigator.startRefreshThread starts. It clears the local and hot
 * entries from the given RaiderCache, then starts asynchronous removal of the cached responses for
 * the two cid endpoints and does not wait for it.
 */
package com.sollatec.gamebox.raider.strategy2;

import com.sollatec.gamebox.DataMgrr.cache.StringDiskCache;
import com.sollatec.gamebox.raider.strategy.RaiderCache;

/**
 * 攻略更新异步任务
 * 
 */
final class StrategyRefreshTask implements Runnable {

		final RaiderCache loader;

		StrategyRefreshTask(RaiderCache loader) {
			this.loader = loader;
		}

		@Override
		public void run() {
			loader.clearType("local");
			loader.clearType("hot");
			StringDiskCache.removeFromDiskAsync(RaiderConstants.ALL_STRATEGY_CID_URL, null);
			StringDiskCache.removeFromDiskAsync(RaiderConstants.STRATEGY_SCID_URL, null);
		}
	}

/*
 * Runs the feedback backup sync on its own thread with MineFragment.isSyncing raised, then sends
 * message 1 so the badge is redrawn.
 */
package com.sollatec.gamebox.main.ui.home;

class RefreshTask implements Runnable{
	final MineFragment owner;
	
	RefreshTask(MineFragment fragment){
		owner = fragment;
	}
	
	@Override
	public void run() {
		MineFragment.isSyncing = true;
		owner.settingsManager.syncBackup(owner.getActivity());
		MineFragment.isSyncing = false;
		owner.refreshHandler.sendEmptyMessage(1);
	}
}

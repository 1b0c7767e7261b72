/*
 * Background splash task. After a 5 second pause it clears one stored flag and runs a sign-in
 * update check, and it clears a second stored text value when the check reports no update.
 */
package com.sollatec.gamebox.main.widget;

import com.sollatec.gamebox.update.UpdateCheckResult;
import com.sollatec.gamebox.update.UpdateChecker;
import com.sollatec.gamebox.util.PrefStore;

class SplashUpdateThread extends Thread {

	final WelcomeActivity activity;
	
	SplashUpdateThread(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		try {
			// An interrupt ends the wait early; the trace is printed and the work still runs.
			Thread.sleep(5000);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
		// 清空flagL
		PrefStore.putTextAndCommit(PrefStore.keyFlagL, "");
		UpdateCheckResult result = new UpdateChecker(activity)
				.checkSignIn();
		// True only for the NONE and ERR_NOT_UPDATE results; every other result keeps the stored
		// text.
		boolean saveFlag = (result == UpdateCheckResult.UD_CHECK_NONE || result == UpdateCheckResult.UD_CHECK_ERR_NOT_UPDATE);
		if (saveFlag) {
			PrefStore.setTextA(activity, "");
		}
	}
}

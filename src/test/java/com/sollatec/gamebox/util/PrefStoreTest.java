package com.sollatec.gamebox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sollatec.gamebox.update.TimeChangeReceiver;
import com.sollatec.gamebox.update.UpdatePackageReplacedReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefStoreTest {

	@Test
	public void updateRunningFlagSetByTheCheckerIsClearedByTheUpgradeReceiver() {
		Application app = RuntimeEnvironment.getApplication();
		Intent timeSet = new Intent(Intent.ACTION_TIME_CHANGED);
		PrefStore.setUpdating(true);
		PrefStore.setUpdateStartTime(0L);
		new TimeChangeReceiver().handle(app, timeSet);
		assertTrue(PrefStore.getUpdateStartTime() > 0);

		// the upgrade receiver ends the update under the name setUpdateInProgress
		new UpdatePackageReplacedReceiver().onReceive(app,
				new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.sollatec.gamebox")));
		PrefStore.setUpdateStartTime(0L);
		new TimeChangeReceiver().handle(app, timeSet);
		assertEquals(0L, PrefStore.getUpdateStartTime());
	}

	@Test
	public void valuesWrittenUnderOneNameAreReadUnderTheOther() {
		Application app = RuntimeEnvironment.getApplication();
		PrefStore.setAuthPlatformName(app, "QZone");
		assertEquals("QZone", PrefStore.getLoginPlatformName(app));
		PrefStore.putLong(PrefStore.KEY_FEEDBACK_TIME, 7L);
		assertEquals(7L, PrefStore.getLongValue(PrefStore.LAST_ANSWER_TIME, 0L));
		PrefStore.setGameAdded(app, true);
		assertTrue(PrefStore.canAddOnlineGame(app));
		PrefStore.setGuideNeeded(false);
		assertFalse(PrefStore.isGuideNeeded());
		PrefStore.setUploadPending(app, false);
		assertFalse(PrefStore.isFirstLaunch(app));
	}
}

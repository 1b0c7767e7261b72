package com.sollatec.gamebox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.callblock.CallBlocker;
import com.sollatec.gamebox.floatWindows.ControlPanel;
import com.sollatec.gamebox.telephony.ForwardingPhoneStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefStoreTest {

	@Test
	public void callModeChosenOnTheFloatPanelDecidesWhatCallBlockerDoes() {
		Context app = RuntimeEnvironment.getApplication();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		ForwardingPhoneStateListener calls = new ForwardingPhoneStateListener(new CallBlocker(app), 0, 32);
		PrefStore.setCallMode(app, 0);
		ControlPanel panel = new ControlPanel(app, "com.example.game");

		calls.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "13900000002");
		assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));

		// the panel's call button cycles 0 -> 2 (contacts only) -> 1 (reject all)
		panel.findViewById(R.id.float_phone_forbad).performClick();
		panel.findViewById(R.id.float_phone_forbad).performClick();
		assertEquals(1, PrefStore.getBlockMode(app));

		calls.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "13900000002");
		assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
	}

	@Test
	public void valuesWrittenUnderOneNameAreReadUnderTheOther() {
		Context app = RuntimeEnvironment.getApplication();
		// the update-running flag: set by the checker, cleared by the download screens
		PrefStore.setUpdating(true);
		PrefStore.setUpdateDownloading(false);
		assertFalse(PrefStore.isUpdating());
		// the data file code written by the data updater is the one the sign-in request sends
		PrefStore.setGameList(app, "42");
		assertEquals("42", PrefStore.getFileCode(app));
		// the login platform chosen on the sign-in screen is shown by the user centre
		PrefStore.setAuthPlatformName(app, "QZone");
		assertEquals("QZone", PrefStore.getLoginPlatformName(app));
		// the feedback reply time of both feedback paths
		PrefStore.putLong(PrefStore.KEY_FEEDBACK_TIME, 7L);
		assertEquals(7L, PrefStore.getLongValue(PrefStore.LAST_ANSWER_TIME, 0L));
		// a new reward set by the fetcher is the flag the reward list clears and the tab badge reads
		PrefStore.setHasNewReward(app, true);
		assertTrue(PrefStore.isFlagQ(app));
		PrefStore.setRewardFlag(app, false);
		assertFalse(PrefStore.isRewardFlagSet(app));
	}
}

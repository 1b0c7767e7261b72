package com.sollatec.gamebox.floatWindows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.callblock.CallBlocker;
import com.sollatec.gamebox.util.PrefStore;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ControlPanelTest {

	/** The host's process list comes with a PSS figure for each process (2 MB). */
	@Implements(ActivityManager.class)
	public static class PssActivityManager extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			info.otherPss = 2048;
			return new Debug.MemoryInfo[] { info };
		}
	}

	@Test
	public void phoneButtonCyclesTheCallModeThatTheCallBlockerApplies() {
		Context context = RuntimeEnvironment.getApplication();
		PrefStore.setCallMode(context, 0);
		ImageView phoneButton = new ControlPanel(context, "com.game.a").createIconViews(null)[2];

		phoneButton.performClick();
		assertEquals(2, PrefStore.getCallMode(context));
		phoneButton.performClick();
		assertEquals(1, PrefStore.getCallMode(context));

		new CallBlocker(context).onIncomingCall(TelephonyManager.CALL_STATE_RINGING, "13900000002", 0);
		assertTrue(((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_RING));

		phoneButton.performClick();
		assertEquals(0, PrefStore.getCallMode(context));
	}

	@Test
	public void raiderButtonStartsTheStrategyDialogServiceForTheGame() {
		Context context = RuntimeEnvironment.getApplication();
		PackageInfo game = new PackageInfo();
		game.packageName = "com.game.a";
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = "com.game.a";
		game.applicationInfo.nonLocalizedLabel = "Game A";
		shadowOf(context.getPackageManager()).installPackage(game);

		new ControlPanel(context, "com.game.a").createIconViews(null)[1].performClick();
		Intent started;
		do {
			// the app's own service starts first
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (started != null && !RaiderFloatWindowService.class.getName().equals(started.getComponent().getClassName()));
		assertEquals("Game A", started.getStringExtra("gameName"));
		assertEquals("com.game.a", started.getStringExtra("gamePkg"));
	}

	@Test
	@Config(shadows = PssActivityManager.class)
	public void cleanButtonKillsBackgroundAppsAndToastsTheResult() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
				"com.other.app", 4321, new String[] { "com.other.app" });
		other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		other.uid = 10099;
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.other.app";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = "com.other.app";
		shadowOf(context.getPackageManager()).installPackage(installed);
		shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>(Collections.singletonList(other)));

		new ControlPanel(context, "com.game.a").createIconViews(null)[0].performClick();
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals("com.other.app", shadowOf(am).getBackgroundPackage());
		String text = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.sui_toast_text)).getText()
				.toString();
		assertTrue(text, text.contains("2"));
	}
}

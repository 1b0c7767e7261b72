package com.sollatec.gamebox.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.module.DownloadInfo;
import com.sollatec.gamebox.util.PrefStore;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TimerScreensTest {
	private Context context;
	private TimerManager manager;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		manager = TimerManager.getInstance();
		// screens of earlier tests stay registered with the singleton and would reload with it
		manager.deleteObservers();
		manager.cancelTimers(manager.getAllTimers(context), context);
	}

	/** Timer lists load on their own thread and come back through the main looper. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private Intent firedAlarm() {
		PendingIntent operation = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm().operation;
		return shadowOf(operation).getSavedIntent();
	}

	@Test
	public void setTimerForAGameAndSeeItInTheList() throws Exception {
		Intent intent = new Intent(context, TimerSetDialogActivity.class)
				.putExtra("gamePkgName", "com.game.a").putExtra("gamelabel", "Game A");
		TimerSetDialogActivity setActivity = Robolectric.buildActivity(TimerSetDialogActivity.class, intent)
				.setup().get();
		// 01:20 with the digit pickers
		setActivity.findViewById(R.id.tens_hour_picker).findViewById(R.id.iv_decrement).performClick();
		setActivity.findViewById(R.id.minute_picker).findViewById(R.id.iv_decrement).performClick();
		setActivity.findViewById(R.id.minute_picker).findViewById(R.id.iv_decrement).performClick();
		((EditText) setActivity.findViewById(R.id.edit_remark)).setText("daily quest");
		setActivity.findViewById(R.id.button_ok).performClick();
		assertTrue(setActivity.isFinishing());

		long remaining = manager.getRemainingMillis(manager.getTimersByPkgName(context, "com.game.a").get(0), context);
		assertTrue("left " + remaining, remaining > (60 + 20) * 60000L - 10000L && remaining <= (60 + 20) * 60000L);

		AllGameTimersActivity list = Robolectric.buildActivity(AllGameTimersActivity.class).setup().get();
		ListView listView = list.findViewById(R.id.timers_list);
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 1);
		TimerItemViewWithNone row = (TimerItemViewWithNone) listView.getAdapter().getView(0, null, listView);
		assertEquals("daily quest", ((TextView) row.findViewById(R.id.ring_tip_content)).getText().toString());

		// cancelling the row empties the list
		row.findViewById(R.id.button_second).performClick();
		waitFor(() -> list.findViewById(R.id.empty_view).getVisibility() == android.view.View.VISIBLE);
		assertNull(manager.getTimersByPkgName(context, "com.game.a"));
	}

	@Test
	public void oneGamesTimersAreListedAndTheCheckedOnesCancelled() throws Exception {
		manager.addTimer(3600000L, "com.game.a", context, "first");
		manager.addTimer(7200000L, "com.game.a", context, "second");
		manager.addTimer(3600000L, "com.game.b", context, "other game");
		SingleGameTimersActivity single = Robolectric.buildActivity(SingleGameTimersActivity.class,
				new Intent(context, SingleGameTimersActivity.class).putExtra("gamePkgName", "com.game.a")).setup().get();
		ListView listView = single.findViewById(R.id.single_game_timers_list);
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 2);

		listView.getAdapter().getView(0, null, listView).performClick();
		single.findViewById(R.id.timer_cancel_checked).performClick();
		waitFor(() -> listView.getAdapter().getCount() == 1);
		assertEquals("second", ((DownloadInfo) listView.getAdapter().getItem(0)).getPackageName());
	}

	@Test
	public void checksDoNotOutliveAReloadOfTheList() throws Exception {
		DownloadInfo first = manager.addTimer(3600000L, "com.game.a", context, "first");
		manager.addTimer(7200000L, "com.game.a", context, "second");
		SingleGameTimersActivity single = Robolectric.buildActivity(SingleGameTimersActivity.class,
				new Intent(context, SingleGameTimersActivity.class).putExtra("gamePkgName", "com.game.a")).setup().get();
		ListView listView = single.findViewById(R.id.single_game_timers_list);
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 2);

		listView.getAdapter().getView(1, null, listView).performClick();
		// the first timer is cancelled elsewhere, and the list reloads with one row
		manager.cancelTimer(first, context);
		waitFor(() -> listView.getAdapter().getCount() == 1);
		single.findViewById(R.id.timer_cancel_checked).performClick();
		assertEquals(1, manager.getTimersByPkgName(context, "com.game.a").size());
	}

	@Test
	public void launchingAnUninstalledGameDoesNothingAndCancellingTheLastTimerEmptiesBothLists() throws Exception {
		manager.addTimer(3600000L, "com.game.a", context, "only");
		SingleGameTimersActivity single = Robolectric.buildActivity(SingleGameTimersActivity.class,
				new Intent(context, SingleGameTimersActivity.class).putExtra("gamePkgName", "com.game.a")).setup().get();
		ListView singleList = single.findViewById(R.id.single_game_timers_list);
		AllGameTimersActivity all = Robolectric.buildActivity(AllGameTimersActivity.class).setup().get();
		ListView allList = all.findViewById(R.id.timers_list);
		waitFor(() -> allList.getAdapter() != null && singleList.getAdapter() != null);
		View row = allList.getAdapter().getView(0, null, allList);
		// com.game.a is not installed, so it has no launch intent
		row.findViewById(R.id.button_first).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		row.findViewById(R.id.button_second).performClick();
		waitFor(() -> all.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE
				&& single.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
		assertNull(allList.getAdapter());
		assertNull(singleList.getAdapter());
	}

	@Test
	public void floatWindowOverTheGameSetsATimerForThatGame() throws Exception {
		TimerSetFloatWindow window = new TimerSetFloatWindow(context, "com.game.a", "Game A");
		window.show();
		ShadowLooper.idleMainLooper();
		assertNotNull(window.getParent());

		window.findViewById(R.id.tens_minute_picker).findViewById(R.id.iv_decrement).performClick();
		window.findViewById(R.id.button_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(window.getParent());
		long remaining = manager.getRemainingMillis(manager.getTimersByPkgName(context, "com.game.a").get(0), context);
		assertTrue("left " + remaining, remaining > 50000L && remaining <= 60000L);
	}

	@Test
	public void alarmOpensTheRingingDialogWhichVibratesInTheChosenMode() {
		RingModeChoiceActivity choice = Robolectric.buildActivity(RingModeChoiceActivity.class).setup().get();
		choice.findViewById(R.id.ring_msg_mode).performClick();
		choice.findViewById(R.id.ring_soft_submit).performClick();
		assertTrue(choice.isFinishing());

		manager.addTimer(60000L, "com.game.a", context, "raid starts");
		Intent fired = firedAlarm();
		assertEquals(RingingDialogActivity.class.getName(), fired.getComponent().getClassName());

		RingingDialogActivity ring = Robolectric.buildActivity(RingingDialogActivity.class, fired).setup().get();
		assertEquals("raid starts", ((TextView) ring.findViewById(R.id.ring_tip_content)).getText().toString());
		assertEquals(2000L, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void afterRebootPendingTimersAreRearmedAndAnExpiredOneRingsAMinuteLater() throws Exception {
		manager.addTimer(0L, "com.game.a", context, "missed");
		DownloadInfo pending = manager.addTimer(3600000L, "com.game.b", context, "pending");
		Thread.sleep(5);
		SystemBootReceiver receiver = new SystemBootReceiver();
		receiver.onReceive(context, new Intent(Intent.ACTION_SHUTDOWN));
		receiver.onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// the expired timer rings from an alarm a minute after the boot task has gone through the timers
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		Intent ring = null;
		for (int i = 0; i < 100 && ring == null; i++) {
			Thread.sleep(20);
			for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
				Intent intent = shadowOf(alarm.operation).getSavedIntent();
				Object bean = intent.getSerializableExtra("timer_bean");
				if (bean instanceof DownloadInfo && "missed".equals(((DownloadInfo) bean).getPackageName())
						&& alarm.getTriggerAtMs() == SystemClock.elapsedRealtime() + 60000L) {
					ring = intent;
				}
			}
		}
		assertNotNull(ring);
		assertEquals(RingingDialogActivity.class.getName(), ring.getComponent().getClassName());
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals(0, manager.getTimersByPkgName(context, "com.game.a").get(0).getStartTime());

		// re-armed from the wall clock: what is left of the hour, counted from now
		long rearmed = manager.getTimersByPkgName(context, "com.game.b").get(0).getStartTime();
		long left = pending.getEndTime() - System.currentTimeMillis();
		assertTrue(rearmed <= SystemClock.elapsedRealtime() + left && rearmed > SystemClock.elapsedRealtime());
		boolean armed = false;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			armed |= alarm.getTriggerAtMs() == rearmed;
		}
		assertTrue(armed);
	}

	@Test
	public void uninstallingAGameRemovesItsTimers() throws Exception {
		manager.addTimer(3600000L, "com.game.a", context, "gone");
		manager.addTimer(3600000L, "com.game.b", context, "stays");
		CountDownLatch removed = new CountDownLatch(1);
		manager.addObserver((o, pkgNames) -> removed.countDown());
		new PackageUninstallReceiver().onReceive(context,
				new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.game.a")));
		assertTrue(removed.await(5, TimeUnit.SECONDS));
		assertNull(manager.getTimersByPkgName(context, "com.game.a"));
		assertEquals(1, manager.getTimersByPkgName(context, "com.game.b").size());
	}
}

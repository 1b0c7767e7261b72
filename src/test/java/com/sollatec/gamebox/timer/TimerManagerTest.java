package com.sollatec.gamebox.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;

import com.sollatec.gamebox.main.module.DownloadInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class TimerManagerTest {
	private Context context;
	private TimerManager manager;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		manager = TimerManager.getInstance();
		// the timer database and the singleton's observers outlive a test: each test starts clean;
		// a DataManager finalized meanwhile may close the shared database under this query, so
		// each test also keeps to its own packages
		manager.deleteObservers();
		manager.cancelTimers(manager.getAllTimers(context), context);
	}

	@Test
	public void addedTimerIsListedTheWayItWasSetAndArmed() {
		DownloadInfo added = manager.addTimer(3600000L, "com.game.a", context, "boss fight");

		List<DownloadInfo> timers = manager.getTimersByPkgName(context, "com.game.a");
		assertEquals(1, timers.size());
		DownloadInfo row = timers.get(0);
		assertEquals("com.game.a", row.getTitle());
		assertEquals("boss fight", row.getPackageName());
		assertEquals(added.getStartTime(), row.getStartTime());
		assertEquals(added.getEndTime(), row.getEndTime());
		assertEquals(added.getLastUpdated(), row.getLastUpdated());

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
				(AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		assertEquals(added.getStartTime(), alarm.getTriggerAtMs());
	}

	@Test
	public void countdownRunsOnTheElapsedClockAndStopsAtZero() {
		DownloadInfo row = manager.addTimer(60000L, "com.game.countdown", context, "x");
		row = manager.getTimersByPkgName(context, "com.game.countdown").get(0);
		assertEquals(60000L, manager.getRemainingMillis(row, context));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20));
		assertEquals(40000L, manager.getRemainingMillis(row, context));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(50));
		assertEquals(0L, manager.getRemainingMillis(row, context));
	}

	@Test
	public void nextTimerIsTheEarliestExpiredOnceAndPendingOnesAreRearmed() throws Exception {
		DownloadInfo first = manager.addTimer(0L, "com.game.a", context, "first");
		Thread.sleep(5);
		manager.addTimer(0L, "com.game.b", context, "second");
		manager.addTimer(3600000L, "com.game.c", context, "later");
		Thread.sleep(5);

		assertEquals(2, manager.countExpiredTimers());
		DownloadInfo next = manager.getNextTimer(context);
		assertNotNull(next);
		assertEquals(first.getLastUpdated(), next.getLastUpdated());
		assertEquals("first", next.getPackageName());
		// handled expiries are not returned again; the pending one is only re-armed
		assertNull(manager.getNextTimer(context));
		assertTrue(manager.getRemainingMillis(manager.getTimersByPkgName(context, "com.game.c").get(0), context) > 0);
	}

	@Test
	public void expiredTimersOfAGameAreDeletedAndCancelledOnesGone() throws Exception {
		manager.addTimer(0L, "com.game.expiry", context, "old");
		DownloadInfo keep = manager.addTimer(3600000L, "com.game.expiry", context, "new");
		Thread.sleep(5);

		assertEquals(1, manager.deleteExpiredTimers("com.game.expiry"));
		List<DownloadInfo> left = manager.getTimersByPkgName(context, "com.game.expiry");
		assertEquals(1, left.size());
		assertEquals("new", left.get(0).getPackageName());

		manager.cancelTimer(keep, context);
		assertNull(manager.getTimersByPkgName(context, "com.game.expiry"));
	}
}

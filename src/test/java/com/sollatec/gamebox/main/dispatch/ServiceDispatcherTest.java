package com.sollatec.gamebox.main.dispatch;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sollatec.gamebox.action.WindowAction;
import com.sollatec.gamebox.update.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ServiceDispatcherTest {

	@Test
	public void startScheduleRunsTheRegisteredUpdateCheckOnceAndKeepsIt() {
		ServiceDispatcher dispatcher = new ServiceDispatcher(RuntimeEnvironment.getApplication());
		dispatcher.scheduleStart();
		assertNull(dispatcher.services[2]);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		WindowAction update = dispatcher.services[2];
		assertTrue(update instanceof UpdateManager);

		ServiceLauncher.sendUpdate(2, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		assertSame(update, dispatcher.services[2]);
	}
}

package com.sollatec.gamebox.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.sollatec.gamebox.notification.MainNotificationRemoveReceiver;
import com.sollatec.gamebox.util.PrefStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

	@Before
	public void aLauncherIsInFront() {
		// a device always has a top task; the float window's app watcher reads it once started
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(top));
	}

	@Test
	public void startupRegistersTheReceiversAndOpensTheProvider() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(MainService.class).create();

		Set<Class<?>> registered = new HashSet<Class<?>>();
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			registered.add(w.broadcastReceiver.getClass());
		}
		Class<?>[] expected = { MainDateChangedReceiver.class, MainTimeSetReceiver.class,
				MainPackageAddReceiver.class, MainPackageRemoveReceiver.class,
				MainPackageReplaceReceiver.class, MainScreenOnOffReceiver.class,
				MainScreenLockReceiver.class, MainScreenUnLockReceiver.class,
				MainNetConnectChange.class, MainNotificationRemoveReceiver.class };
		for (Class<?> c : expected) {
			assertTrue(c.getSimpleName(), registered.contains(c));
		}
		assertTrue(PrefStore.getFirstStartTime() > 0);

		// the provider's tables come from ComponentRegistry: the feedback messages table 23611
		ContentValues cv = new ContentValues();
		cv.put("a", "title");
		cv.put("b", "content");
		MainProvider.getInstance().insertRecord(23611, cv);
		Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(MainProvider.BASE_URI, 23611L),
				new String[] { "count(_id)" }, "f = 1", null, null);
		assertNotNull(c);
		assertTrue(c.moveToFirst());
		assertTrue(c.getInt(0) >= 1);
		c.close();
	}

	@Test
	public void timeSetBroadcastRunsTheRegisteredTimeChangeStage() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(MainService.class).create();
		PrefStore.setUpdating(true);
		PrefStore.setUpdateStartTime(0L);
		PrefStore.setUpdateReady(true);
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PrefStore.getUpdateStartTime() > 0);
	}
}

package com.sollatec.gamebox.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sollatec.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void hostStartsTheManifestApplicationWithTheBuiltResources() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MainApplication);
		assertSame(app, MainApplication.getApplicationInstance());
		assertTrue(MainApplication.isMainProcess);
		// ids pinned by public.xml keep the values that the code states as literals
		assertEquals(0x7f030008, R.layout.notification_custom);
		assertEquals("com.sollatec.gamebox", app.getPackageName());
		assertTrue(app.getString(R.string.app_name).length() > 0);
	}
}

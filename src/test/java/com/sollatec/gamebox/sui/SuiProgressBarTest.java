package com.sollatec.gamebox.sui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuiProgressBarTest {

	@Test
	public void progressClimbsToItsTargetAndDropsAtOnce() {
		SuiProgressBar bar = new SuiProgressBar(RuntimeEnvironment.getApplication());
		bar.setMax(200);
		bar.setProgress(50);
		assertEquals(50, bar.getProgress());
		// One percent of max (2) every 10 ms: half-way after 120 ms, at the target after 250 ms.
		ShadowLooper.idleMainLooper(120, TimeUnit.MILLISECONDS);
		assertTrue(bar.progress > 0 && bar.progress < 50);
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals(50.0, bar.progress, 0.001);

		bar.setProgress(10);
		assertEquals(10.0, bar.progress, 0.001);
	}
}

package com.sollatec.gamebox.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollatec.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainLicenseActivityTest {

	@Test
	public void helpScreensShowTheirAssetPageUnderATitleAndBackCloses() {
		Activity licence = Robolectric.buildActivity(MainLicenseActivity.class).setup().get();
		assertEquals(licence.getString(R.string.licence_title),
				((TextView) licence.findViewById(R.id.textview_back)).getText().toString());
		assertEquals("file:///android_asset/help/gamemaid_license_agreement.html",
				shadowOf((WebView) licence.findViewById(R.id.wv_help)).getLastLoadedUrl());
		licence.findViewById(R.id.button_back).performClick();
		assertTrue(licence.isFinishing());

		Activity experience = Robolectric.buildActivity(MainExperienceActivity.class).setup().get();
		assertEquals(experience.getString(R.string.ux_title),
				((TextView) experience.findViewById(R.id.textview_back)).getText().toString());
		assertEquals("file:///android_asset/help/gamemaid_experience.html",
				shadowOf((WebView) experience.findViewById(R.id.wv_help)).getLastLoadedUrl());
	}
}

package com.sollatec.gamebox.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.widget.ImageView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.holiday.NoticeItem;
import com.sollatec.gamebox.holiday.NoticeManager;
import com.sollatec.gamebox.main.ui.MainTabActivity;
import com.sollatec.gamebox.util.PrefStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HolidayActivityTest {

	@Test
	public void serviceStartupFetchesTheNoticesFromTheServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		connectWifi(app);
		// nothing fetched yet
		PrefStore.setLastFetchTime(app, 0);
		PrefStore.setDateStamp(-1);
		StubServer server = new StubServer(Paths.get("stubs/server/data"));
		server.start(80);
		try {
			Robolectric.buildService(MainService.class).create();
			// the startup thread fetches in the background
			for (int i = 0; i < 300 && NoticeManager.readNoticeFile(app) == null; i++) {
				Thread.sleep(100);
			}
		} finally {
			server.stop();
		}
		String first = NoticeManager.readNoticeFile(app).split("\n")[0];
		assertTrue(new JSONObject(first).getString("url").startsWith("http://img.example:8999/notice/"));
	}

	private static void connectWifi(Application app) {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
	}

	/** The device's storage volume holding the downloaded notice image 2027-01-01-00.+. */
	private static void storeNoticeImage(Application app) throws Exception {
		File volume = new File(app.getCacheDir(), "sdcard");
		File images = new File(volume, "DoctorAn/images");
		images.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(images, "2027-01-01-00.+"))) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
				new StorageVolumeBuilder("sd", volume, "SD card", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
	}

	// decoded as the start command decodes it, with the platform's own image codecs
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void mainTabsFromTheSplashShowTheCurrentHolidayImage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		connectWifi(app);
		storeNoticeImage(app);
		NoticeItem notice = new NoticeItem();
		notice.beginTime = System.currentTimeMillis() - 1000;
		notice.endTime = System.currentTimeMillis() + 24 * 3600 * 1000L;
		notice.url = "http://feedback.example/notice/newyear.png";
		notice.imageName = "2027-01-01-00.+";
		NoticeManager.saveNotices(app, Collections.singletonList(notice));

		// the main tabs load their lists from the server
		StubServer server = new StubServer(Paths.get("stubs/server/data"));
		server.start(80);
		MainTabActivity tabs;
		try {
			tabs = Robolectric.buildActivity(MainTabActivity.class,
					new Intent(app, MainTabActivity.class).putExtra(MainSplashActivity.IMAGE_EXTRA, true)).setup().get();
		} finally {
			server.stop();
		}
		Intent next = shadowOf(tabs).getNextStartedActivity();
		assertEquals(HolidayActivity.class.getName(), next.getComponent().getClassName());
		HolidayActivity holiday = Robolectric.buildActivity(HolidayActivity.class, next).setup().get();
		assertFalse(holiday.isFinishing());
		assertNotNull(((BitmapDrawable) ((ImageView) holiday.findViewById(R.id.holidayImage)).getDrawable()).getBitmap());
	}

	// an expired notice stays in the file on a line before the current one
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anExpiredNoticeBeforeTheCurrentOneStillShowsTheCurrentImage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		storeNoticeImage(app);
		long now = System.currentTimeMillis();
		NoticeItem expired = new NoticeItem();
		expired.beginTime = now - 3 * 24 * 3600 * 1000L;
		expired.endTime = now - 2 * 24 * 3600 * 1000L;
		expired.url = "http://feedback.example/notice/christmas.png";
		expired.imageName = "2026-12-25-00.+";
		NoticeItem current = new NoticeItem();
		current.beginTime = now - 1000;
		current.endTime = now + 24 * 3600 * 1000L;
		current.url = "http://feedback.example/notice/newyear.png";
		current.imageName = "2027-01-01-00.+";
		NoticeManager.saveNotices(app, Arrays.asList(expired, current));

		HolidayActivity holiday = Robolectric.buildActivity(HolidayActivity.class).setup().get();
		assertFalse(holiday.isFinishing());
		assertNotNull(((BitmapDrawable) ((ImageView) holiday.findViewById(R.id.holidayImage)).getDrawable()).getBitmap());
	}

	// the save button archives the image while it shows; once the screen slides away it is gone
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theShownImageCanBeSavedUntilTheScreenSlidesAway() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		storeNoticeImage(app);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NoticeItem notice = new NoticeItem();
		notice.beginTime = System.currentTimeMillis() - 1000;
		notice.endTime = System.currentTimeMillis() + 24 * 3600 * 1000L;
		notice.url = "http://feedback.example/notice/newyear.png";
		notice.imageName = "2027-01-01-00.+";
		NoticeManager.saveNotices(app, Collections.singletonList(notice));

		HolidayActivity holiday = Robolectric.buildActivity(HolidayActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		holiday.findViewById(R.id.preserve).performClick();
		File volume = new File(app.getCacheDir(), "sdcard");
		String saved = new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date(notice.endTime)) + ".jpg";
		assertTrue(new File(volume, "DoctorAn/" + saved).exists());

		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(holiday.isFinishing());
		assertFalse(new File(volume, "DoctorAn/images/2027-01-01-00.+").exists());
	}
}

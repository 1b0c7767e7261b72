package com.sollatec.gamebox.downloadcenter.center;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.sollatec.gamebox.downloadcenter.api.DownloadFacade;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.downloadcenter.model.DownUrl;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** A download started from the facade is counted on the game server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStatisticsTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(app.getApplicationInfo().dataDir, "dcfg").mkdirs();
		server = new StubServer(Paths.get("stubs/server/data"));
		server.start(80);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startedDownloadIsPostedToTheStatistics() throws Exception {
		ApkInfo apk = new ApkInfo();
		apk.apkId = 1003;
		apk.id = 1003;
		apk.pkgName = "com.example.tilematch";
		apk.appName = "Tile Match";
		apk.versionName = "3.0.1";
		apk.iconPath = "";
		apk.policy = DownPlace.DOWN_PLACE_RECOMMEND;
		DownUrl url = new DownUrl();
		url.downUrl = "http://games.example/files/com.example.tilematch.apk";
		url.referer = "";
		url.marketStr = "";
		apk.downloadUrls = new ArrayList<DownUrl>(Collections.singletonList(url));

		DownloadFacade.getInstance().startTask(apk, null);
		long end = System.currentTimeMillis() + 20000;
		String posted = null;
		while (posted == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			synchronized (server.received) {
				for (String r : server.received) {
					if (r.startsWith("/addstaticadvertsoft.action")) posted = r;
				}
			}
			Thread.sleep(20);
		}
		assertTrue(String.valueOf(server.received), posted != null);
		assertTrue(posted, posted.contains("staticAppId=1003") && posted.contains("staticType=2")
				&& posted.contains("staticAppPackage=com.example.tilematch") && posted.contains("staticFlag=2"));
	}
}

package com.sollatec.gamebox.main.module.localgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.sollatec.gamebox.DataMgrr.NetResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class GameManagerTest {

	private static final String[] PACKAGES = {"com.example.alpha", "com.example.beta", "com.example.gamma"};

	static void installApp(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.versionName = "1.2.9";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static List<String> packages(Collection<AppEntry> games) {
		List<String> result = new ArrayList<String>();
		for (AppEntry g : games) {
			result.add(g.getPackageName());
		}
		return result;
	}

	@Before
	public void setUp() {
		ArrayList<AppEntry> games = new ArrayList<AppEntry>();
		for (String pkg : PACKAGES) {
			installApp(pkg);
			AppEntry game = new AppEntry(pkg);
			game.setPosition(games.size());
			games.add(game);
		}
		GameManager.setGames(games);
	}

	@Test
	public void aMovedOrderIsSavedAndSurvivesAReload() {
		ArrayList<AppEntry> games = GameManager.copyGames();
		GameManager.moveGame(games, 0, 2);
		List<String> moved = Arrays.asList(PACKAGES[1], PACKAGES[2], PACKAGES[0]);
		assertEquals(moved, packages(games));
		GameManager.setGames(games);

		AppListManager.apps = null;
		assertEquals(moved, packages(GameManager.copyGames()));
	}

	@Test
	public void aRemovedGameGoesToTheHiddenTableAndStaysOutAfterAReload() {
		assertEquals(PACKAGES[0], GameManager.removeGame(0).getPackageName());
		GameManager.syncToDatabase();

		AppListManager.apps = null;
		assertEquals(Arrays.asList(PACKAGES[1], PACKAGES[2]), packages(GameManager.copyGames()));
		assertTrue(packages(GameManager.getHiddenGames()).contains(PACKAGES[0]));
	}

	@Test
	public void aNewerVersionFromTheServerFlagsTheGameForUpdate() {
		// the body the update check gets back: latest version per package, or an error mark
		Map<String, String> versions = new GameListFetcher().parseResponse(0,
				"{\"com.example.alpha\":\"1.2.10\",\"com.example.beta\":\"maid-error\",\"com.example.gamma\":\"1.2.9\"}");
		new UpdateNotifyListener().onResult(ReflectionHelpers.callConstructor(NetResponse.class,
				ClassParameter.from(int.class, 1), ClassParameter.from(Object.class, versions)));

		assertEquals(Arrays.asList(PACKAGES[0]), packages(GameManager.getUpdatableGames()));
		assertTrue(VersionCompare.isOlderVersion("1.2.9", "1.2.10"));
		assertFalse(VersionCompare.isOlderVersion("2.0", "1.9"));
		// equal shared parts: the version with more parts is the newer one
		assertFalse(VersionCompare.isOlderVersion("1.2.9", "1.2"));
		assertTrue(VersionCompare.isOlderVersion("1.2", "1.2.9"));
		// a long build number
		assertTrue(VersionCompare.isOlderVersion("1.0.20261217001", "1.0.20261218001"));
	}
}

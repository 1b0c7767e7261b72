package com.sollatec.gamebox.main.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.addgame.remote.GameListFetcher;
import com.sollatec.gamebox.main.ui.MainTabActivity;
import com.sollatec.gamebox.main.widget.AutoCompleteTextViewEx;
import com.sollatec.gamebox.util.PrefStore;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Daily tab: the hot games from the server that are not installed, and its search box.
 */
@RunWith(RobolectricTestRunner.class)
public class HotGameFragmentTest {

	private static Serializable response(Object data) throws Exception {
		Constructor<NetResponse> constructor = NetResponse.class.getDeclaredConstructor(int.class, Object.class);
		constructor.setAccessible(true);
		return constructor.newInstance(1, data);
	}

	private static String game(int id, String pkg) {
		return "{\"appid\":" + id + ",\"appname\":\"Game " + id + "\",\"pkgname\":\"" + pkg + "\",\"version\":\"1.0\","
				+ "\"url\":[{\"downloadurl\":\"http://games.example/files/" + pkg + ".apk\"}]}";
	}

	@Test
	public void dailyTabListsTheHotGamesNotInstalled() throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.have";
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = "com.example.have";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		// Offline: the tab's own request fails, and the server's reply is delivered below.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((ViewGroup) activity.findViewById(R.id.content)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Object hot = new GameListFetcher().parseGameList(1, "{\"more\":0,\"R\":[" + game(1, "com.example.new1") + ","
				+ game(2, "com.example.have") + "," + game(3, "com.example.new2") + "]}", false);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("add_hot_game").putExtra("netData", response(hot)));
		shadowOf(Looper.getMainLooper()).idle();

		ListAdapter adapter = ((GridView) activity.findViewById(R.id.hotGameGrid)).getAdapter();
		assertEquals(3, adapter.getCount());
		assertEquals("com.example.new1", ((GameItem) adapter.getItem(0)).app.pkgName);
		assertEquals("com.example.new2", ((GameItem) adapter.getItem(1)).app.pkgName);
		assertNull(adapter.getItem(2));

		// the search box's Search button keeps the typed key in the history
		AutoCompleteTextViewEx box = (AutoCompleteTextViewEx) activity.findViewById(R.id.text);
		box.requestInputFocus();
		box.setInputText("dragon");
		activity.findViewById(R.id.searchInputClear).performClick();
		assertTrue(Arrays.asList(PrefStore.getHistory(activity)).contains("dragon"));
	}
}

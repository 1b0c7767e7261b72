package com.sollatec.gamebox.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.iconmanagement.activity.IconManagementActivity;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;
import com.sollatec.gamebox.main.ui.home.GameListFragment;
import com.sollatec.gamebox.main.ui.home.HotGameFragment;
import com.sollatec.gamebox.main.ui.home.DiscoveryFragment;
import com.sollatec.gamebox.main.ui.home.MineFragment;
import com.sollatec.gamebox.util.PrefStore;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	@Before
	public void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// a device names its network type; the app reads that name
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	private static Fragment shown(MainTabActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
	}

	@Test
	public void eachTabOpensItsFragment() {
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertTrue(shown(activity) instanceof GameListFragment);
		// the My games grid holds GameManager's games and the add tile
		GridView grid = (GridView) activity.findViewById(R.id.gameGrid);
		assertEquals(GameManager.copyGames().size() + 1, grid.getAdapter().getCount());
		assertEquals(activity.getString(R.string.gamelist) + " (" + GameManager.copyGames().size() + ")",
				((TextView) activity.findViewById(R.id.gameCount)).getText().toString());
		// its title icon opens icon management
		((ViewGroup) activity.findViewById(R.id.titleButton)).getChildAt(0).performClick();
		assertEquals(IconManagementActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		ViewGroup menu = (ViewGroup) activity.findViewById(R.id.content);
		menu.getChildAt(1).performClick();
		assertTrue(shown(activity) instanceof DiscoveryFragment);
		// the Daily tab is there only when isDailyTabShown; Mine is always last
		if (PrefStore.isDailyTabShown(activity)) {
			menu.getChildAt(2).performClick();
			assertTrue(shown(activity) instanceof HotGameFragment);
		}
		menu.getChildAt(menu.getChildCount() - 1).performClick();
		assertTrue(shown(activity) instanceof MineFragment);
		menu.getChildAt(0).performClick();
		assertTrue(shown(activity) instanceof GameListFragment);
	}

	@Test
	public void rewardBadgeFollowsTheRewardAnswerAfterATabSwitch() {
		PrefStore.setHasNewReward(RuntimeEnvironment.getApplication(), true);
		PrefStore.setRewardShown(RuntimeEnvironment.getApplication(), true);
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ViewGroup menu = (ViewGroup) activity.findViewById(R.id.content);
		menu.getChildAt(menu.getChildCount() - 2).performClick();
		shown(activity);
		View badge = menu.getChildAt(menu.getChildCount() - 1).findViewById(R.id.menu_arrow_view);
		badge.setVisibility(View.GONE);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("game_reward"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, badge.getVisibility());
	}

	@Test
	public void backTwiceExits() {
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(activity.isFinishing());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tappingAGameInMyGamesLaunchesIt() {
		ComponentName game = new ComponentName("com.example.alpha", "com.example.alpha.Main");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(game);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(game, launcher);
		ArrayList<AppEntry> games = new ArrayList<AppEntry>();
		games.add(new AppEntry(game.getPackageName()));
		GameManager.setGames(games);

		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		shadowOf((GridView) activity.findViewById(R.id.gameGrid)).performItemClick(0);
		assertEquals(game, shadowOf(activity).getNextStartedActivity().getComponent());
	}
}

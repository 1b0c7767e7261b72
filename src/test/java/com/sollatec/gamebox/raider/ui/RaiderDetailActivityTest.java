package com.sollatec.gamebox.raider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.raider.strategy.FavoriteTable;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.ui.GameDetailTitleActivity;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.raider.strategy.FavoriteManager;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raider.strategy2.RaiderNavigator;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RaiderDetailActivityTest {

	@Before
	public void emptyFavourites() {
		// radfav.db stays open across tests in one run
		DataRequest rows = new DataRequest("get_fav_dbdata");
		rows.setDbName(FavoriteTable.DB_NAME);
		rows.setDelete(FavoriteTable.TABLE_DETAIL, null, null);
		new DataManager().deleteRows(rows);
	}

	@Test
	public void favouriteButtonSavesThePageForTheFavouritesListAndRemovesItAgain() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		GameInfo raider = new GameInfo();
		raider.setSummary("7");
		raider.setTitle("Boss guide");
		raider.setGameName("Zuma");
		raider.setDetailUrl("Beattheboss");
		raider.setSource("2014-05-01");
		raider.setImageUrl("st");
		raider.setCategory("12.png");
		raider.setSortOrder(1);
		Intent intent = new Intent(MainApplication.getApplicationInstance(), RaiderDetailActivity.class);
		intent.putExtra("raiderinfobean", raider);
		intent.putExtra("comfrom", "game_detail");
		RaiderDetailActivity activity = Robolectric.buildActivity(RaiderDetailActivity.class, intent).setup().get();
		View button = new View(activity);

		// title button 1 is the favourite toggle
		activity.onItemClick2(button, 1);
		FavoriteManager favorites = new FavoriteManager(activity, null);
		ArrayList<GameInfo> saved = favorites.loadFavorites("Zuma");
		assertEquals(1, saved.size());
		assertEquals("7", saved.get(0).getSummary());
		assertEquals("Beattheboss", saved.get(0).getDetailUrl());
		assertEquals(1, saved.get(0).getSortOrder());

		activity.onItemClick2(button, 1);
		assertFalse(favorites.containsTitle("Boss guide"));
		assertTrue(favorites.loadFavorites("Zuma").isEmpty());
	}

	@Test
	public void theGamesPanelShowsTheAppFromTheServerAndOpensItsDetail() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) MainApplication.getApplicationInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 80), 0);
		server.createContext("/GameClosestool/basic/getusoftinfo.action", exchange -> {
			String game = exchange.getRequestURI().getQuery().replaceAll(".*gamename=([^&]*).*", "$1");
			byte[] body = ("{\"R\":[{\"appid\":11,\"recid\":12,\"appname\":\"" + game + "\",\"pkgname\":\"com.zuma\","
					+ "\"iconUrl\":\"http://img.example:8999/zuma.png\",\"version\":\"1.0\",\"counts\":\"1200\",\"rates\":4,"
					+ "\"pkgsize\":\"12M\",\"introdu\":\"\",\"hot\":\"0\",\"url\":[{\"downloadurl\":\"http://down.example/zuma.apk\","
					+ "\"refer\":\"\",\"market\":\"\",\"markable\":0}]}],\"more\":0}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		try {
			GameInfo raider = new GameInfo();
			raider.setSummary("7");
			raider.setTitle("Boss guide");
			raider.setGameName("Zuma");
			Intent intent = new Intent(MainApplication.getApplicationInstance(), RaiderDetailActivity.class);
			intent.putExtra("raiderinfobean", raider);
			intent.putExtra("comfrom", "singlegamelist");
			RaiderDetailActivity activity = Robolectric.buildActivity(RaiderDetailActivity.class, intent).setup().get();
			View panel = activity.findViewById(R.id.raider_detail_bottom);
			for (int i = 0; i < 500 && panel.getVisibility() != View.VISIBLE; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(View.VISIBLE, panel.getVisibility());
			assertEquals("Zuma", ((TextView) activity.findViewById(R.id.raider_detail_name)).getText().toString());
			assertEquals("12M", ((TextView) activity.findViewById(R.id.raider_detail_size)).getText().toString());

			activity.findViewById(R.id.raider_detail_game_detail).performClick();
			Intent game = shadowOf(activity).getNextStartedActivity();
			assertEquals(GameDetailTitleActivity.class.getName(), game.getComponent().getClassName());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void theGameAlertBoardOpensTheDetailOfItsRaider() {
		GameInfo raider = new GameInfo();
		raider.setSummary("7");
		raider.setTitle("Boss guide");
		raider.setPackageName("com.zuma");
		// AlertInstallClickListener opens the board's raider this way
		RaiderNavigator.openDetail(raider, MainApplication.getApplicationInstance(), true);
		Intent intent = shadowOf(MainApplication.getApplicationInstance()).getNextStartedActivity();
		RaiderDetailActivity activity = Robolectric.buildActivity(RaiderDetailActivity.class, intent).setup().get();
		WebView page = (WebView) activity.findViewById(R.id.raider_detail_web_view);
		assertEquals("http://api.example/GameClosestool/detail/strategyinfo.action?id=7", shadowOf(page).getLastLoadedUrl());
	}
}

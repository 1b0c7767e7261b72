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
import android.view.KeyEvent;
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
import java.util.function.Function;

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
		activity.onTitleItemClick(button, 1);
		FavoriteManager favorites = new FavoriteManager(activity, null);
		ArrayList<GameInfo> saved = favorites.loadFavorites("Zuma");
		assertEquals(1, saved.size());
		assertEquals("7", saved.get(0).getSummary());
		assertEquals("Beattheboss", saved.get(0).getDetailUrl());
		assertEquals(1, saved.get(0).getSortOrder());

		activity.onTitleItemClick(button, 1);
		assertFalse(favorites.containsTitle("Boss guide"));
		assertTrue(favorites.loadFavorites("Zuma").isEmpty());
	}

	/** Wi-Fi is up, and api.example answers getusoftinfo with the body made from its query. */
	private static HttpServer serveGameInfo(Function<String, String> reply) throws Exception {
		ConnectivityManager cm = (ConnectivityManager) MainApplication.getApplicationInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 80), 0);
		server.createContext("/GameClosestool/basic/getusoftinfo.action", exchange -> {
			byte[] body = reply.apply(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		return server;
	}

	private static RaiderDetailActivity openFromSingleGameList(String gameName) {
		GameInfo raider = new GameInfo();
		raider.setSummary("7");
		raider.setTitle("Boss guide");
		raider.setGameName(gameName);
		Intent intent = new Intent(MainApplication.getApplicationInstance(), RaiderDetailActivity.class);
		intent.putExtra("raiderinfobean", raider);
		intent.putExtra("comfrom", "singlegamelist");
		return Robolectric.buildActivity(RaiderDetailActivity.class, intent).setup().get();
	}

	@Test
	public void theGamesPanelShowsTheAppFromTheServerAndOpensItsDetail() throws Exception {
		HttpServer server = serveGameInfo(query -> {
			String game = query.replaceAll(".*gamename=([^&]*).*", "$1");
			return "{\"R\":[{\"appid\":11,\"recid\":12,\"appname\":\"" + game + "\",\"pkgname\":\"com.zuma\","
					+ "\"iconUrl\":\"http://img.example:8999/zuma.png\",\"version\":\"1.0\",\"counts\":\"1200\",\"rates\":4,"
					+ "\"pkgsize\":\"12M\",\"introdu\":\"\",\"hot\":\"0\",\"url\":[{\"downloadurl\":\"http://down.example/zuma.apk\","
					+ "\"refer\":\"\",\"market\":\"\",\"markable\":0}]}],\"more\":0}";
		});
		try {
			RaiderDetailActivity activity = openFromSingleGameList("Zuma");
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
	public void aGameTheServerDoesNotCarryCollapsesTheGamesPanel() throws Exception {
		HttpServer server = serveGameInfo(query -> "{\"R\":[],\"more\":0}");
		try {
			RaiderDetailActivity activity = openFromSingleGameList("Unknown game");
			View info = activity.findViewById(R.id.raider_detail_app_info);
			for (int i = 0; i < 500 && info.getLayoutParams().height != 0; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(0, info.getLayoutParams().height);
			// a volume key is left to the default handling
			assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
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

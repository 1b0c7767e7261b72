package com.sollatec.gamebox.raider.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raider.strategy.RaiderCache;
import com.sollatec.gamebox.raider.strategy.RaiderDbSchema;
import com.sollatec.gamebox.raider.strategy.RaiderRecord;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RaiderSingleGameActivityTest {

	/** Strategy ids 1..maxId of the game, newest first, on the host the screen asks. */
	private volatile int maxId = 25;
	private HttpServer server;

	private static HashMap<String, String> form(HttpExchange exchange) throws IOException {
		HashMap<String, String> params = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		return params;
	}

	private static void answer(HttpExchange exchange, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	@Before
	public void startServer() throws IOException {
		ConnectivityManager cm = (ConnectivityManager) MainApplication.getApplicationInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new RaiderCache(MainApplication.getApplicationInstance()).clearType(RaiderDbSchema.TYPE_LOCAL);

		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("strategy.example"), 80), 0);
		server.createContext("/GameClosestool/getstrategysermaxid.action", exchange -> {
			int cid = Integer.parseInt(form(exchange).get("cid"));
			answer(exchange, "{\"serid\":" + maxId + ",\"counts\":" + (maxId - cid) + "}");
		});
		server.createContext("/GameClosestool/getstrategyscid.action", exchange -> {
			HashMap<String, String> p = form(exchange);
			int id = Integer.parseInt(p.get("cid"));
			int counts = Integer.parseInt(p.get("counts"));
			StringBuilder items = new StringBuilder();
			for (int n = 0; n < counts && id > 0; n++, id--) {
				items.append(n == 0 ? "" : ",").append("{\"id\":\"").append(id).append("\",\"title\":\"s").append(id)
						.append("\",\"gameName\":\"Zuma\",\"description\":\"d\",\"updatetime\":\"2014-05-01\",")
						.append("\"stationName\":\"st\",\"idInStation\":\"").append(id).append(".png\",\"pics\":0}");
			}
			answer(exchange, "{\"cmid\":" + id + ",\"strategy\":[" + items + "]}");
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static void waitFor(RaiderSingleGameActivity activity, String firstTitle) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (activity.listView.getCount() > activity.listView.getHeaderViewsCount() + activity.listView.getFooterViewsCount()
					&& firstTitle.equals(first(activity).getTitle()))
				return;
			Thread.sleep(10);
		}
		throw new AssertionError("list does not start with " + firstTitle);
	}

	private static GameInfo first(RaiderSingleGameActivity activity) {
		return (GameInfo) activity.listView.getItemAtPosition(activity.listView.getHeaderViewsCount());
	}

	@Test
	public void listsTheGamesStrategiesSavesThePagePullsNewerAndOpensOne() throws Exception {
		Intent intent = new Intent(MainApplication.getApplicationInstance(), RaiderSingleGameActivity.class);
		intent.putExtra("gameName", "Zuma");
		intent.putExtra("packageName", "com.zuma");
		RaiderSingleGameActivity activity = Robolectric.buildActivity(RaiderSingleGameActivity.class, intent).setup().get();
		waitFor(activity, "s25");
		// the first page is saved as (newest cid, 10)
		ArrayList<RaiderRecord> pages = new RaiderCache(activity).loadRecords(RaiderDbSchema.TYPE_LOCAL, "Zuma");
		RaiderRecord last = pages.get(pages.size() - 1);
		assertEquals(25, last.cid);
		assertEquals(10, last.count);

		// three new ones on the server: a pull puts them on top
		maxId = 28;
		activity.onLoadMore();
		waitFor(activity, "s28");
		assertEquals(28, new RaiderCache(activity).loadRecords(RaiderDbSchema.TYPE_LOCAL, "Zuma").get(0).cid);

		int row = activity.listView.getHeaderViewsCount();
		activity.listView.performItemClick(activity.listView.getAdapter().getView(row, null, activity.listView), row, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(RaiderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("singlegamelist", detail.getStringExtra("comfrom"));
		assertEquals("s28", ((GameInfo) detail.getSerializableExtra("raiderinfobean")).getTitle());

		// title button 1: this game's favourites
		activity.onTitleItemClick(null, 1);
		Intent favorites = shadowOf(activity).getNextStartedActivity();
		assertEquals(RaiderFavoriteActivity.class.getName(), favorites.getComponent().getClassName());
		assertEquals("Zuma", favorites.getStringExtra("gamename"));
	}
}

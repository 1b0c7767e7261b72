package com.sollatec.gamebox.DataMgrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.sollatec.gamebox.DataMgrr.cache.StringDiskCache;
import com.sollatec.gamebox.main.module.DownloadInfo;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raider.strategy2.StrategyListParser;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Requests made the way the app makes them, against an answer served on 127.0.0.1: the callers'
 * hosts differ from the one ActionRouter keys its parsers by, so the host here differs too.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
	private HttpServer server;
	private String base;
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// a connected wifi network with its type name, as a device reports it
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/GameClosestool/getstrategy.action", exchange -> {
			String game = exchange.getRequestURI().getQuery().replace("game=", "");
			byte[] body = ("[{\"id\":\"7\",\"title\":\"Guide of " + game + "\",\"gameName\":\"" + game
					+ "\",\"description\":\"http://strategy.example/7\",\"updatetime\":\"2014-05-01\","
					+ "\"stationName\":\"site\",\"idInStation\":\"70\",\"pics\":3}]").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/GameClosestool/";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private DataRequest strategyRequest(String game) {
		DataRequest request = new DataRequest();
		request.setNetAction(base + "getstrategy.action?game=" + game);
		request.setCacheWrite(true);
		return request;
	}

	@SuppressWarnings("unchecked")
	private static String firstTitle(NetResponse response) {
		return ((ArrayList<GameInfo>) response.getData()).get(0).getTitle();
	}

	@Test
	public void routeIsFoundByPathOnAnyHost() {
		assertEquals(StrategyListParser.class, ActionRouter.getNetRoute(base + "getstrategy.action"));
		assertEquals(StrategyListParser.class, ActionRouter.getNetRoute("http://strategy.example/GameClosestool/getstrategy.action"));
		assertNull(ActionRouter.getNetRoute(base + "unknown.action"));
	}

	@Test
	public void netRequestIsParsedByItsParser() {
		NetResponse response = (NetResponse) new DataManager().executeRequestWithTag(strategyRequest("zelda"), null, false, null);
		assertEquals("Guide of zelda", firstTitle(response));
		assertFalse(response.isCached());
	}

	@Test
	public void callbackGetsTheResultOnAWorkerThread() throws Exception {
		final AtomicReference<Object> result = new AtomicReference<Object>();
		final CountDownLatch done = new CountDownLatch(1);
		Object returned = new DataManager().executeRequest(strategyRequest("mario"), new ResultCallback() {
			@Override
			public void onResult(Object data) {
				result.set(data);
				done.countDown();
			}
		}, true);
		assertNull(returned);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		assertEquals("Guide of mario", firstTitle((NetResponse) result.get()));
	}

	@Test
	public void broadcastCarriesTheResultAndTheRequestId() throws Exception {
		final List<Intent> received = new ArrayList<Intent>();
		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				received.add(intent);
			}
		}, new IntentFilter("strategy_loaded"));
		Integer id = (Integer) new DataManager().executeRequestWithTag(strategyRequest("doom"), null, true, "strategy_loaded");
		for (int i = 0; i < 400 && received.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent intent = received.get(0);
		assertEquals(id.intValue(), intent.getIntExtra(NetResponse.NET_DATA_ID_KEY, -1));
		assertEquals("Guide of doom", firstTitle((NetResponse) intent.getSerializableExtra(NetResponse.NET_DATA_KEY)));
	}

	@Test
	public void diskCacheAnswersWhenTheServerIsDown() {
		DataManager manager = new DataManager();
		assertNotNull(manager.executeRequestWithTag(strategyRequest("tetris"), null, false, null));
		server.stop(0);

		DataRequest offline = strategyRequest("tetris");
		offline.setCacheFallback(true);
		offline.setRetainResult(false);
		NetResponse response = (NetResponse) manager.executeRequestWithTag(offline, null, false, null);
		assertTrue(response.isCached());
		assertEquals("Guide of tetris", firstTitle(response));

		DataRequest noFallback = strategyRequest("tetris");
		noFallback.setRetainResult(false);
		assertNull(((NetResponse) manager.executeRequestWithTag(noFallback, null, false, null)).getData());

		// a cached answer comes back from disk as it was stored, line breaks included
		StringDiskCache.getInstance().writeToDisk("getstrategy.action", "lines", "[\n{\"id\":\"7\"}\n]\n");
		assertEquals("[\n{\"id\":\"7\"}\n]\n", StringDiskCache.getInstance().readFromDisk("getstrategy.action", "lines"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void tableRowsGoThroughTheDbConstructor() {
		DataManager manager = new DataManager();
		ContentValues values = new ContentValues();
		values.put("gamePkgName", "com.game.one");
		values.put("ringElapsedTime", 1000L);
		values.put("ringSystemTime", 2000L);
		values.put("description", "Game One");
		DataRequest insert = new DataRequest();
		insert.setDbName("timer.db");
		insert.setInsert("timer_table", values);
		manager.execute(insert);

		DataRequest query = new DataRequest();
		query.setDbName("timer.db");
		query.setSimpleQuery("timer_table", null, "gamePkgName=?", new String[] { "com.game.one" }, null, null, "ringSystemTime ASC");
		List<DownloadInfo> rows = (List<DownloadInfo>) manager.executeRequest(query, null, false);
		assertEquals(1, rows.size());
		assertEquals("Game One", rows.get(0).getPackageName());
		assertEquals(2000L, rows.get(0).getEndTime());

		DataRequest count = new DataRequest();
		count.setDbName("timer.db");
		count.setRawQuery("select count(*) from timer_table where ringSystemTime<?", new String[] { "3000" });
		assertEquals(1, manager.queryScalar(count));
		manager.releaseProviders();
	}
}

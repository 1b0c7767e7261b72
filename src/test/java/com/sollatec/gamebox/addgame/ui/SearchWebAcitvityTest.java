package com.sollatec.gamebox.addgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.raider.strategy.FavoriteManager;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SearchWebAcitvityTest {

	@Test
	public void aFoundPageIsCollectedAndRecommendedToTheServer() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) MainApplication.getApplicationInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
		final List<String> posts = new CopyOnWriteArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("pis.gamehub.example"), 80), 0);
		server.createContext("/GameClosestool/basic/", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			posts.add(exchange.getRequestURI().getPath() + " " + URLDecoder.decode(form, "UTF-8"));
			exchange.sendResponseHeaders(200, 1);
			OutputStream out = exchange.getResponseBody();
			out.write('1');
			out.close();
		});
		server.start();
		try {
			Intent intent = new Intent(MainApplication.getApplicationInstance(), SearchWebAcitvity.class);
			intent.putExtra("Search_Type", 1);
			intent.putExtra("currentSearchKey", "Zuma");
			SearchWebAcitvity activity = Robolectric.buildActivity(SearchWebAcitvity.class, intent).setup().get();
			WebView web = (WebView) activity.findViewById(R.id.search_webview);
			web.loadUrl("http://pages.example/zuma-guide.html");

			activity.findViewById(R.id.search_webview_collecte_button_edittext).performClick();
			assertTrue(new FavoriteManager(activity, null).containsTitle("http://pages.example/zuma-guide.html"));
			ShadowToast.reset();
			activity.findViewById(R.id.search_webview_recommend_button_edittext).performClick();
			for (int i = 0; i < 500 && (posts.size() < 2 || ShadowToast.getLatestToast() == null); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// no installed game matches the key, so the game name is a space; the page has no title but its URL
			String page = " gamename= &url=http://pages.example/zuma-guide.html&seacontent=http://pages.example/zuma-guide.html";
			assertTrue(posts.contains("/GameClosestool/basic/addusercollection.action" + page));
			assertTrue(posts.contains("/GameClosestool/basic/adduserrecommend.action" + page));
			TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.sui_toast_text);
			assertEquals(activity.getString(R.string.recommend_toast), toast.getText().toString());
		} finally {
			server.stop(0);
		}
	}
}

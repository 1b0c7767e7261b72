package com.sollatec.gamebox.sui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.widget.TextView;

import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.addgame.remote.GameListResult;
import com.sollatec.gamebox.addgame.ui.GameListTitleActivity;
import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.center.DownloadEventNotifier;
import com.sollatec.gamebox.downloadcenter.model.DownloadTask;
import com.sollatec.gamebox.sui.button.DownProgressButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The game list screen: an XListView of rows with download buttons. The pages arrive as the
 * requester's broadcasts would bring them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameListPagingTest {

	@Test
	public void showsAPagePagesOnAtTheFooterAndShowsDownloadProgress() throws Exception {
		// Offline, the screen's own requests fail at once and never reach a server.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
		GameListTitleActivity activity = Robolectric.buildActivity(GameListTitleActivity.class,
				new Intent().putExtra(GameListTitleActivity.EXTRA_TITLE, "Games")).setup().get();
		// The first request's failure arrives from its worker thread first.
		TextView loadingText = (TextView) activity.findViewById(R.id.load_bar_msg_text);
		for (int i = 0; i < 200 && !"加载数据失败".equals(loadingText.getText().toString()); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}

		deliverPage(activity, 100, 3);
		XListView list = (XListView) activity.findViewById(R.id.list_get_all_games);
		assertTrue(list.isShown());
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals(1, pageOf(activity));
		// Scrolled to the end, the footer comes into view and the screen asks for page 2.
		scrollToEnd(list);
		assertEquals(2, pageOf(activity));
		// Offline, the request for page 2 fails and turns load-more off; the page then arrives.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();

		deliverPage(activity, 200, 2);
		assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		scrollToEnd(list);
		assertEquals(3, pageOf(activity));

		DownloadTask task = new DownloadTask(201, 42);
		task.payload.status = AppStatus.APP_STATUS_DOWNLOAD_START;
		new DownloadEventNotifier().notifyEvent(task);
		list.setSelection(list.getHeaderViewsCount() + 4);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		DownProgressButton button = (DownProgressButton) list.getChildAt(0).findViewById(R.id.game_item_download);
		assertEquals("42%", button.getText().toString());
	}

	private void deliverPage(GameListTitleActivity activity, int firstId, int count) throws Exception {
		GameListResult result = new GameListResult();
		result.items = new SparseArray<GameItem>();
		for (int i = 0; i < count; i++) {
			GameItem item = new GameItem();
			item.app.apkId = firstId + i;
			item.app.appName = "Game " + (firstId + i);
			item.app.pkgName = "com.example.game" + (firstId + i);
			result.items.put(i, item);
		}
		result.hasMore = true;
		Constructor<NetResponse> constructor = NetResponse.class.getDeclaredConstructor(int.class, Object.class);
		constructor.setAccessible(true);
		Intent intent = new Intent(GameListTitleActivity.ACTION_GAME_LIST_DATA);
		intent.putExtra(NetResponse.NET_DATA_KEY, constructor.newInstance(0, result));
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
		// Long enough for the next layout pass.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	private void scrollToEnd(XListView list) {
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(200);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	private int pageOf(GameListTitleActivity activity) throws Exception {
		Field page = GameListTitleActivity.class.getDeclaredField("page");
		page.setAccessible(true);
		return page.getInt(activity);
	}
}

package com.sollatec.gamebox.raiderdialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.raider.strategy.GameInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class RaiderListPresenterTest {

	/** The server side: strategies with ids 1..maxId, newest first, pages of up to 10. */
	static class LocalServer extends RaiderRepository {
		int maxId;
		int newSinceCid;

		LocalServer() {
			super(MainApplication.getApplicationInstance());
		}

		@Override
		public NetResponse fetchMaxId(String gamename) {
			return response(new int[] { maxId, maxId - newSinceCid });
		}

		@Override
		public NetResponse fetchByCid(String innerkey, int cid, int counts) {
			ArrayList<GameInfo> items = new ArrayList<GameInfo>();
			int id = cid;
			for (; id > 0 && items.size() < counts; id--) {
				items.add(item("s" + id));
			}
			HashMap<String, Object> page = new HashMap<String, Object>();
			page.put("cid", id);
			page.put("resinfo", items);
			return response(cid == 0 ? null : page);
		}

		@Override
		public NetResponse search(String innerKey, String keyword, int page) {
			ArrayList<GameInfo> items = new ArrayList<GameInfo>();
			items.add(item(keyword + " 1"));
			items.add(item(keyword + " 2"));
			return response(items);
		}

		/** NetResponse is made only inside the data layer. */
		private static NetResponse response(Object data) {
			try {
				java.lang.reflect.Constructor<NetResponse> c = NetResponse.class.getDeclaredConstructor(int.class, Object.class);
				c.setAccessible(true);
				return c.newInstance(0, data);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}

		private static GameInfo item(String title) {
			GameInfo info = new GameInfo();
			info.setTitle(title);
			return info;
		}
	}

	/** Records what the presenter shows. */
	static class ShownList implements RaiderListView {
		final List<String> events = new ArrayList<String>();
		List<GameInfo> items;

		public void showError(DownloadError error) { events.add("error"); }
		public void addItems(List<GameInfo> list, boolean append) { items = list; events.add("items " + list.size()); }
		public void showEmpty() { events.add("empty"); }
		public void showNoNewData() { events.add("nothing new"); }
		public void showLoadError() { events.add("load error"); }
		public void showNoMore() { events.add("no more"); }
		public void showLoadMoreError() { events.add("more error"); }
	}

	private static String await(ShownList view, int events) throws InterruptedException {
		for (int i = 0; i < 300 && view.events.size() < events; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return view.events.get(view.events.size() - 1);
	}

	@Test
	public void refreshNewerMoreAndKeywordSearch() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ShownList view = new ShownList();
		LocalServer server = new LocalServer();
		server.maxId = 25;
		server.newSinceCid = 0;
		RaiderListPresenter presenter = new RaiderListPresenter(view, "Zuma", MainApplication.getApplicationInstance());
		presenter.store = server;

		presenter.refresh();
		assertEquals("items 10", await(view, 1));
		assertEquals("s25", view.items.get(0).getTitle());
		assertEquals(25, RaiderRepository.getMaxId("Zuma"));

		presenter.loadMore();
		assertEquals("items 20", await(view, 2));
		assertEquals("s6", view.items.get(19).getTitle());

		// three new on the server: they go on top
		server.maxId = 28;
		server.newSinceCid = 25;
		presenter.loadNewer();
		assertEquals("items 23", await(view, 3));
		assertEquals("s28", view.items.get(0).getTitle());
		assertEquals("s25", view.items.get(3).getTitle());
		assertEquals(28, RaiderRepository.getMaxId("Zuma"));

		server.newSinceCid = 28;
		presenter.loadNewer();
		assertEquals("nothing new", await(view, 4));

		// the last 5: the list ends
		presenter.loadMore();
		assertEquals("no more", await(view, 6));
		assertEquals("items 28", view.events.get(4));

		presenter.search("boss");
		await(view, 8);
		assertEquals("items 2", view.events.get(6));
		assertEquals("no more", view.events.get(7));
		assertEquals("boss 1", view.items.get(0).getTitle());
	}
}

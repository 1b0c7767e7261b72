package com.sollatec.gamebox.raider.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sollatec.gamebox.main.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrategyPresenterTest {

	private final ArrayList<Integer> messages = new ArrayList<Integer>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what);
		}
	};

	private static HashMap<String, Object> page(int nextCid, int size, String prefix) {
		ArrayList<GameInfo> items = new ArrayList<GameInfo>();
		for (int i = 0; i < size; i++) {
			GameInfo info = new GameInfo();
			info.setTitle(prefix + i);
			info.setGameName("Zuma");
			items.add(info);
		}
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("cid", nextCid);
		data.put("resinfo", items);
		return data;
	}

	private final String game = "Zuma";

	@Before
	public void emptySavedPages() {
		// radStor.db stays open across tests in one run
		new RaiderCache(MainApplication.getApplicationInstance()).clearType(RaiderDbSchema.TYPE_LOCAL);
	}

	private StrategyPresenter presenter() {
		StrategyPresenter presenter = new StrategyPresenter(MainApplication.getApplicationInstance(), handler);
		presenter.setCategory(game);
		return presenter;
	}

	private String savedPages() {
		StringBuilder sb = new StringBuilder();
		ArrayList<RaiderRecord> records = new RaiderCache(MainApplication.getApplicationInstance())
				.loadRecords(RaiderDbSchema.TYPE_LOCAL, game);
		if (records != null) {
			for (RaiderRecord record : records) {
				sb.append(record.cid).append(':').append(record.count).append(' ');
			}
		}
		return sb.toString().trim();
	}

	/** 25 strategies from the server: pages of 10, 10 and 5, each saved as (cid,count) in radStor.db. */
	private void loadFirst25() {
		StrategyPresenter first = presenter();
		assertFalse(first.hasRecords());
		first.load(new int[] { 100, 25 });
		first.handleResult(page(90, 10, "a"));
		first.handleResult(page(80, 10, "b"));
		assertTrue(first.isLoaded());
		assertEquals(25, first.handleResult(page(75, 5, "c")));
		assertFalse(first.isLoaded());
		// the list shows every page loaded, not the last one
		assertEquals(25, first.getCount());
		assertEquals("c4", ((GameInfo) first.getItem(24)).getTitle());
		first.release();
	}

	@Test
	public void pagesAreSavedAndANewScreenStartsFromTheSavedPages() {
		loadFirst25();
		assertEquals("100:10 90:10 80:5", savedPages());
		StrategyPresenter again = presenter();
		assertTrue(again.hasRecords());
		assertEquals(100, again.getMaxCid());
		again.requestFirstPage();
		assertEquals(10, again.handleMoreResult(page(90, 10, "a")));
		assertTrue(again.hasMoreRecords());
		assertTrue(again.canLoadMore() == false);
	}

	@Test
	public void newerUpTo20IsPrependedAndSavedSameCidIsNothingNewMoreThan20Reloads() {
		loadFirst25();
		StrategyPresenter presenter = presenter();
		presenter.requestRefresh(new int[] { 100, 0 });
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, (int) messages.get(0));

		presenter.requestRefresh(new int[] { 104, 4 });
		assertEquals("104:4 100:10 90:10 80:5", savedPages());
		presenter.handleResult(page(90, 10, "a"));
		assertEquals(14, presenter.handlePrependResult(page(104, 4, "new")));
		assertEquals("new0", ((GameInfo) presenter.getItem(0)).getTitle());
		assertEquals(104, presenter.getMaxCid());

		presenter.requestRefresh(new int[] { 140, 30 });
		assertEquals("", savedPages());
		// the reload's first page replaces the list
		assertEquals(10, presenter.handleResult(page(130, 10, "r")));
	}

	/** More than 20 new strategies drop the saved pages; a later replay must not index them. */
	@Test
	public void aReloadOfMoreThan20LeavesNoSavedPagesToReplay() {
		loadFirst25();
		StrategyPresenter presenter = presenter();
		assertTrue(presenter.hasRecords());
		presenter.load(new int[] { 140, 30 });
		assertEquals("", savedPages());
		assertFalse(presenter.hasRecords());
		presenter.requestFirstPage();
	}
}

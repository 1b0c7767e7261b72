package com.sollatec.gamebox.raider.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.main.MainApplication;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteManagerTest {

	@Before
	public void emptyFavourites() {
		// radfav.db stays open across tests in one run
		DataRequest rows = new DataRequest("get_fav_dbdata");
		rows.setDbName(FavoriteTable.DB_NAME);
		rows.setDelete(FavoriteTable.TABLE_DETAIL, null, null);
		new DataManager().deleteRows(rows);
	}

	private static String titles(ArrayList<GameInfo> list) {
		StringBuilder sb = new StringBuilder();
		for (GameInfo info : list) {
			sb.append(info.getTitle()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void pinnedComeFirstLatestPinOnTopUnpinAndDeleteAreStoredInRadfav() {
		FavoriteManager favorites = new FavoriteManager(MainApplication.getApplicationInstance(), null);
		for (int i = 1; i <= 12; i++) {
			favorites.addFavorite("Zuma", "t" + i, "0", "http://strategy.example/page/" + i, "com.zuma");
		}
		favorites.addFavorite("Other", "o1", "0", "http://strategy.example/page/o1", null);
		// ten pins: the counter passes "10", the latest pin still comes first
		for (int i = 1; i <= 10; i++) {
			favorites.setPriority("t" + i);
		}
		assertEquals("t10 t9 t8 t7 t6 t5 t4 t3 t2 t1 t12 t11", titles(favorites.loadFavorites("Zuma")));
		favorites.resetPriority("t10");
		favorites.removeFavorite("t12");
		favorites.close();

		// a fresh manager reads the same order back from radfav.db
		FavoriteManager again = new FavoriteManager(MainApplication.getApplicationInstance(), null);
		assertEquals("t9 t8 t7 t6 t5 t4 t3 t2 t1 t11 t10", titles(again.loadFavorites("Zuma")));
		assertFalse(again.containsTitle("t12"));
		assertTrue(again.containsTitle("o1"));
		// a null game lists every game's favourites
		assertEquals(12, again.loadFavorites(null).size());
	}
}

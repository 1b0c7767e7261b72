package com.sollatec.gamebox.raider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.raider.strategy.FavoriteTable;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.raider.strategy.FavoriteManager;
import com.sollatec.gamebox.raider.strategy.GameInfo;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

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
}

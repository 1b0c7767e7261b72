package com.sollatec.gamebox.raider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.raider.strategy.FavoriteTable;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.raider.strategy.FavoriteManager;
import com.sollatec.gamebox.raider.strategy.GameInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaiderFavoriteActivityTest {

	@Before
	public void emptyFavourites() {
		// radfav.db stays open across tests in one run
		DataRequest rows = new DataRequest("get_fav_dbdata");
		rows.setDbName(FavoriteTable.DB_NAME);
		rows.setDelete(FavoriteTable.TABLE_DETAIL, null, null);
		new DataManager().deleteRows(rows);
	}

	/** The list is loaded on a worker thread and built on handler message 4. */
	private static ListAdapter waitForList(RaiderFavoriteActivity activity, int count) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (activity.listView != null && activity.listView.getAdapter() != null
					&& activity.listView.getAdapter().getCount() == count) {
				return activity.listView.getAdapter();
			}
			Thread.sleep(10);
		}
		throw new AssertionError("favourites not shown");
	}

	private static String title(ListAdapter adapter, int position) {
		return ((GameInfo) adapter.getItem(position)).getTitle();
	}

	@Test
	public void showsOneGamesFavouritesOpensOneAndPinsOneToTop() throws Exception {
		FavoriteManager favorites = new FavoriteManager(MainApplication.getApplicationInstance(), null);
		favorites.addFavorite("Zuma", "Boss guide", "0", "http://strategy.example/page/1", "com.zuma");
		favorites.addFavorite("Zuma", "Level 3", "0", "http://strategy.example/page/2", null);
		favorites.addFavorite("Luxor", "Other game", "0", "http://strategy.example/page/3", null);
		favorites.close();

		Intent intent = new Intent(MainApplication.getApplicationInstance(), RaiderFavoriteActivity.class);
		intent.putExtra("gamename", "Zuma");
		RaiderFavoriteActivity activity = Robolectric.buildActivity(RaiderFavoriteActivity.class, intent).setup().get();
		ListAdapter adapter = waitForList(activity, 2);
		assertEquals("Level 3", title(adapter, 0));

		// a tap opens the page, from the favourites list
		activity.listView.performItemClick(adapter.getView(0, null, activity.listView), 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(RaiderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("favgamelist", detail.getStringExtra("comfrom"));
		assertEquals("Level 3", ((GameInfo) detail.getSerializableExtra("raiderinfobean")).getTitle());

		// a long press offers "pin to top" for the older one
		activity.onItemLongClick(activity.listView, adapter.getView(1, null, activity.listView), 1, 1);
		assertNotNull(activity.dialog);
		TextView like = (TextView) activity.dialog.findViewById(R.id.gamebox_raider_favorite_dialog_like);
		assertEquals(activity.getString(R.string.gamebox_raider_favorite_add_menu_item), like.getText().toString());
		like.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		adapter = waitForList(activity, 2);
		for (int i = 0; i < 200 && !"Boss guide".equals(title(activity.listView.getAdapter(), 0)); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Boss guide", title(activity.listView.getAdapter(), 0));
	}
}

package com.sollatec.gamebox.raider.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class RaiderDialogContentViewTest {

	@Before
	public void emptyFavourites() {
		// radfav.db stays open across tests in one run
		DataRequest rows = new DataRequest("get_fav_dbdata");
		rows.setDbName(FavoriteTable.DB_NAME);
		rows.setDelete(FavoriteTable.TABLE_DETAIL, null, null);
		new DataManager().deleteRows(rows);
	}

	@Test
	public void collectShowsThisGamesFavouritesAndOneOpensAsAPage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		FavoriteManager favorites = new FavoriteManager(MainApplication.getApplicationInstance(), null);
		favorites.addFavorite("Zuma", "Boss guide", "0", "http://strategy.example/page/1", "com.zuma");
		favorites.addFavorite("Luxor", "Other game", "0", "http://strategy.example/page/2", null);
		favorites.close();

		RaiderDialogContentView dialog = new RaiderDialogContentView(MainApplication.getApplicationInstance(), "Zuma", "com.zuma");
		ViewFlipper flipper = (ViewFlipper) dialog.findViewById(R.id.gamebox_raider_dialog_view_flipper);
		ListView list = (ListView) dialog.findViewById(R.id.gamebox_raider_dialog_content_list_view);
		dialog.findViewById(R.id.gamebox_raider_dialog_collect_button).performClick();
		for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Boss guide", ((GameInfo) list.getAdapter().getItem(0)).getTitle());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(1, flipper.getDisplayedChild());
		TextView title = (TextView) dialog.findViewById(R.id.gamebox_raider_dialog_title_view);
		assertEquals(MainApplication.getApplicationInstance().getString(R.string.raider_cancel), title.getText().toString());

		// back returns to the favourites
		dialog.findViewById(R.id.gamebox_raider_dialog_back_button).performClick();
		assertEquals(2, flipper.getDisplayedChild());
	}
}

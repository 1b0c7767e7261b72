package com.sollatec.gamebox.addgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.addgame.remote.GameListFetcher;
import com.sollatec.gamebox.sui.list.XListView;

import org.junit.Test;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.Arrays;

/**
 * Game search: result pages are appended in order, and a chosen key joins the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchGameActivityTest {

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    private <T extends ActivityController<?>> T open(T screen) {
        screens.add(screen);
        return screen;
    }

    @After
    public void closeScreens() {
        // Closed screens stop listening, so later tests' broadcasts do not reach them.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    private static Serializable response(Object data) throws Exception {
        Constructor<NetResponse> constructor = NetResponse.class.getDeclaredConstructor(int.class, Object.class);
        constructor.setAccessible(true);
        return constructor.newInstance(1, data);
    }

    private static Object page(boolean more, String... names) {
        StringBuilder json = new StringBuilder("{\"more\":" + (more ? 1 : 0) + ",\"R\":[");
        for (int i = 0; i < names.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"appid\":").append(100 + i).append(",\"appname\":\"").append(names[i])
                    .append("\",\"pkgname\":\"com.example.s").append(i).append("\",\"url\":[{\"downloadurl\":\"http://x/a.apk\"}]}");
        }
        return new GameListFetcher().parseGameList(3, json.append("]}").toString(), false);
    }

    private static ListAdapter games(XListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void pagesAreAppendedAndTheKeyIsRemembered() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SearchGameActivity activity = open(Robolectric.buildActivity(SearchGameActivity.class)).setup().get();
        XListView list = (XListView) activity.findViewById(R.id.search_game_list_games);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);

        broadcasts.sendBroadcast(new Intent("add_search_game").putExtra("netData", response(page(true, "Chess", "Chess Pro"))));
        shadowOf(Looper.getMainLooper()).idle();
        broadcasts.sendBroadcast(new Intent("add_search_game").putExtra("netData", response(page(false, "Chess Kids"))));
        shadowOf(Looper.getMainLooper()).idle();

        ListAdapter games = games(list);
        assertEquals(3, games.getCount());
        assertEquals("Chess", ((GameItem) games.getItem(0)).app.appName);
        assertEquals("Chess Pro", ((GameItem) games.getItem(1)).app.appName);
        assertEquals("Chess Kids", ((GameItem) games.getItem(2)).app.appName);

        activity.onSelect("chess");
        assertTrue(Arrays.asList(activity.getItems()).contains("chess"));
    }
}

package com.sollatec.gamebox.addgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.addgame.remote.GameListFetcher;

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

/**
 * Add online game: the hot games from the server that are not installed, three to a row.
 */
@RunWith(RobolectricTestRunner.class)
public class AddGameActivityTest {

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

    private static String game(int id, String pkg) {
        return "{\"appid\":" + id + ",\"appname\":\"Game " + id + "\",\"pkgname\":\"" + pkg + "\",\"version\":\"1.0\","
                + "\"url\":[{\"downloadurl\":\"http://games.example/files/" + pkg + ".apk\"}]}";
    }

    @Test
    public void gridShowsOnlyTheHotGamesNotInstalled() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.have";
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.have";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Offline: the screen's own request comes back empty, and the reply is delivered below.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AddGameActivity activity = open(Robolectric.buildActivity(AddGameActivity.class)).setup().get();

        Object hot = new GameListFetcher().parseGameList(1, "{\"more\":0,\"R\":[" + game(1, "com.example.new1") + ","
                + game(2, "com.example.have") + "," + game(3, "com.example.new2") + "]}", false);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("add_hot_game").putExtra("netData", response(hot)));
        shadowOf(Looper.getMainLooper()).idle();

        ListAdapter adapter = ((GridView) activity.findViewById(R.id.add_grid_view)).getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals("com.example.new1", ((GameItem) adapter.getItem(0)).app.pkgName);
        assertEquals("com.example.new2", ((GameItem) adapter.getItem(1)).app.pkgName);
        // The row is padded with an empty cell.
        assertNull(adapter.getItem(2));
    }
}

package com.sollatec.gamebox.addgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.addgame.remote.AppDetailFetcher;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.downloadcenter.model.DownUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.time.Duration;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The detail of a game: its facts from the list, then the description from the server, which
 * collapses to five lines and expands on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTitleActivityTest {

    private static Serializable response(Object data) throws Exception {
        // As DataManager delivers a reply: the parsed data in a NetResponse under "netData".
        Constructor<NetResponse> constructor = NetResponse.class.getDeclaredConstructor(int.class, Object.class);
        constructor.setAccessible(true);
        return constructor.newInstance(1, data);
    }

    @Test
    public void showsTheGameAndALongDescriptionCollapsesAndExpands() throws Exception {
        GameItem game = new GameItem();
        game.app = new ApkInfo();
        game.app.apkId = 1001;
        game.app.appName = "Dragon Quest Lite";
        game.app.pkgName = "com.example.dragonquest";
        game.app.versionName = "2.1.0";
        game.app.iconPath = "";
        DownUrl url = new DownUrl("http://games.example/files/com.example.dragonquest.apk");
        game.app.downloadUrls = new ArrayList<DownUrl>(Collections.singletonList(url));
        game.size = "12.4M";
        game.downloadCount = "52013";
        // Offline: the screen's own requests come back empty, and the reply is delivered below.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailTitleActivity.class);
        intent.putExtra("AppNetBean", game);
        GameDetailTitleActivity activity = Robolectric.buildActivity(GameDetailTitleActivity.class, intent).setup().get();

        assertEquals("Dragon Quest Lite", ((TextView) activity.findViewById(R.id.view_name)).getText().toString());
        assertEquals("版本:2.1.0", ((TextView) activity.findViewById(R.id.view_version)).getText().toString());
        assertEquals("12.4M", ((TextView) activity.findViewById(R.id.view_category)).getText().toString());
        assertEquals("52013人下载", ((TextView) activity.findViewById(R.id.view_down_count)).getText().toString());

        Object detail = new AppDetailFetcher().requestData(1001, "{\"pics\":[\"http://img.example/1.png\"],\"picnormal\":[\"\"],"
                + "\"describe\":\"one[BR]two[BR]three[BR]four[BR]five[BR]six[BR]seven[[changelog]]eight\"}");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("GameDetail_DETAIL").putExtra("netData", response(detail)));
        shadowOf(Looper.getMainLooper()).idle();

        TextView description = (TextView) activity.findViewById(R.id.view_description);
        assertEquals("one\ntwo\nthree\nfour\nfive\nsix\nseven\neight", description.getText().toString());
        assertEquals(5, description.getMaxLines());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_expand_collapse).getVisibility());
        activity.findViewById(R.id.panel_header_area).performClick();
        assertEquals(8, description.getMaxLines());
        // The next tap reads the line count of the expanded text, so the view is laid out first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.findViewById(R.id.panel_header_area).performClick();
        assertEquals(5, description.getMaxLines());
    }
}

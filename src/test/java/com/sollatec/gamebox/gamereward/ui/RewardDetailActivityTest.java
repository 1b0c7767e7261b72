package com.sollatec.gamebox.gamereward.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.gamereward.module.RewardCache;
import com.sollatec.gamebox.raider.view.DialogActivity;
import com.sollatec.gamebox.util.PrefStore;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * A reward's page counts down to its end and gets a serial from the server, which can be copied;
 * its title button shares the reward.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardDetailActivityTest {

    @Test
    public void serialIsFetchedShownAndCopied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        ReflectionHelpers.setStaticField(RewardCache.class, "mRewardMap", null);
        PrefStore.saveRewardActs(app, "[{\"activeId\":7,\"title\":\"Dragon gift\",\"content\":\"Gold x100\","
                + "\"activeDateDuan\":\"06-01~06-30\",\"activeStatus\":1,\"isGetSeria\":false,\"activeEndDate\":\"2099-06-30\"}]");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/GameClosestool/act/sernumget.action", exchange -> {
            byte[] body = (exchange.getRequestURI().getQuery().contains("actid=7") ? "DRG-7788" : "").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Intent intent = new Intent(app, RewardDetailActivity.class);
            intent.putExtra("rwdId", "7");
            RewardDetailActivity activity = Robolectric.buildActivity(RewardDetailActivity.class, intent).setup().get();
            TextView serial = (TextView) activity.findViewById(R.id.rwd_serial_butt);
            assertTrue(((TextView) activity.findViewById(R.id.rwd_time)).getText().length() > 0);

            serial.performClick();
            for (int i = 0; i < 100 && !"DRG-7788".equals(serial.getText().toString()); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("DRG-7788", serial.getText().toString());
            assertTrue(RewardCache.getInstance().getRewardById("7").isGetSeria());
            assertEquals(3, RewardCache.getInstance().getRewardById("7").getActiveStatus());

            serial.performLongClick();
            shadowOf(app).getLatestPopupWindow().getContentView().performClick();
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("DRG-7788", clipboard.getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void titleShareButtonSharesTheRewardToTheChosenTarget() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(RewardCache.class, "mRewardMap", null);
        PrefStore.saveRewardActs(app, "[{\"activeId\":7,\"title\":\"Dragon gift\",\"content\":\"Gold x100\","
                + "\"activeDateDuan\":\"06-01~06-30\",\"activeStatus\":2,\"activeEndDate\":\"2099-06-30\","
                + "\"detailUrl\":\"http://example.invalid/rwd/7.html\"}]");
        Intent intent = new Intent(app, RewardDetailActivity.class);
        intent.putExtra("rwdId", "7");
        RewardDetailActivity activity = Robolectric.buildActivity(RewardDetailActivity.class, intent).setup().get();

        ((View) activity.findViewById(R.id.title_listButton).findViewWithTag(0)).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_sina_weibo).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("SinaWeibo", share.getStringExtra("type"));
        assertEquals("reward", share.getStringExtra("shareType"));
        assertEquals("Dragon gift", share.getStringExtra("title"));
        assertEquals("Gold x100", share.getStringExtra("content"));
        assertEquals("http://example.invalid/rwd/7.html", share.getStringExtra("url"));
    }
}

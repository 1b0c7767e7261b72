package com.sollatec.gamebox.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sollatec.gamebox.raider.strategy2.RaiderPrefs;
import com.sollatec.gamebox.util.DesCipher;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The update server's answer decides between no update, an APK update and data-file updates. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private HttpServer server;
    private String answer;
    private String form;
    private Application app;

    @Before
    public void setUp() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/GameClosestool/basic/", exchange -> {
            form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/user/DeviceInsertAction.do", exchange -> {
            byte[] body = DesCipher.encrypt("100000000000000042").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void emptyApkInfoAndNoDataFilesIsNoUpdate() {
        answer = "{\"apkinfo\":{},\"datafiles\":[],\"gonglve\":0}";
        UpdateChecker checker = new UpdateChecker(app);
        assertEquals(UpdateCheckResult.UD_CHECK_ERR_NOT_UPDATE, checker.checkUpgrade());
        assertNull(checker.getApkInfo());
        assertTrue(checker.getDataFiles().isEmpty());
        assertTrue(form, form.contains("mkid=3001") && form.contains("vercode="));
    }

    @Test
    public void apkInfoIsAnApkUpdateAndDataFilesAreIgnored() {
        answer = "{\"apkinfo\":{\"apkDownUrl\":\"http://updates.example/gamebox_2.apk\",\"apkSize\":\"1024\","
                + "\"apkVersion\":\"2.0\",\"apkDescInfo\":\"fixes\",\"apkMd5\":\"abc\",\"isAutoUpgrade\":\"20\"},"
                + "\"datafiles\":[{\"dataFileUrl\":\"http://updates.example/d.zip\",\"dataFileSize\":\"1\","
                + "\"dataFileCode\":\"7\",\"dataFileVer\":\"3\",\"dataFileMd5\":\"x\"}],\"gonglve\":0}";
        UpdateChecker checker = new UpdateChecker(app);
        assertEquals(UpdateCheckResult.UD_CHECK_NONE, checker.checkUpgrade());
        UpdateInfo apk = checker.getApkInfo();
        assertEquals(1, apk.type);
        assertEquals("2.0", apk.version);
        assertEquals("http://updates.example/gamebox_2.apk", apk.downloadUrl);
        assertEquals(20, apk.autoUpdate);
        assertTrue(checker.getDataFiles().isEmpty());
    }

    @Test
    public void dataFilesAreReadWhenThereIsNoApk() {
        answer = "{\"apkinfo\":{},\"datafiles\":[{\"dataFileUrl\":\"http://updates.example/d.zip\","
                + "\"dataFileSize\":\"1\",\"dataFileCode\":\"7\",\"dataFileVer\":\"3\",\"dataFileMd5\":\"x\"}],\"gonglve\":0}";
        UpdateChecker checker = new UpdateChecker(app);
        assertEquals(UpdateCheckResult.UD_CHECK_NONE, checker.checkUpgrade());
        assertNull(checker.getApkInfo());
        List<UpdateInfo> files = checker.getDataFiles();
        assertEquals(1, files.size());
        assertEquals(2, files.get(0).type);
        assertEquals("7", files.get(0).version);
        assertEquals("3", files.get(0).dataVersion);
    }

    @Test
    public void strategyVersionIsStoredWhenNothingElseIsNew() {
        answer = "{\"apkinfo\":{},\"datafiles\":[],\"gonglve\":5}";
        new UpdateChecker(app).checkUpgrade();
        assertEquals(5, RaiderPrefs.getRaiderVersion(app));
    }

    @Test
    public void answerThatIsNotJsonIsAnError() {
        answer = "<html>busy</html>";
        assertEquals(UpdateCheckResult.UD_CHECK_ERR_JSON, new UpdateChecker(app).checkUpgrade());
    }
}

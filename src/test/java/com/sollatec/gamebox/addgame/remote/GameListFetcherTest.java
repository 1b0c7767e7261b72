package com.sollatec.gamebox.addgame.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.downloadcenter.center.DownPlace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game lists and search pages as the server sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameListFetcherTest {
    private static final String PAGE = "{\"more\":1,\"R\":["
            + "{\"appid\":11,\"recid\":5,\"appname\":\"Racer\",\"pkgname\":\"com.example.racer\",\"iconUrl\":\"http://img/r.png\","
            + "\"version\":\"1.2\",\"counts\":\"900\",\"rates\":4,\"pkgsize\":\"12M\",\"introdu\":\"fast\",\"hot\":\"10\","
            + "\"url\":[{\"downloadurl\":\"http://dl/r.apk\",\"refer\":\"http://ref/\",\"market\":\"m\",\"markable\":3}]},"
            + "{\"appid\":12,\"appname\":\"No link\",\"pkgname\":\"com.example.nolink\"},"
            + "{\"appid\":13,\"appname\":\"Chess\",\"pkgname\":\"com.example.chess\",\"hot\":\"0\","
            + "\"url\":[{\"downloadurl\":\"http://dl/c.apk\"}]}]}";

    @Test
    public void pageKeepsOnlyGamesWithADownloadUrlInOrder() {
        GameListResult result = (GameListResult) new GameListFetcher().parseGameList(DownPlace.DOWN_PLACE_SEARCH.value, PAGE, false);

        assertTrue(result.hasMore);
        assertEquals(2, result.items.size());
        GameItem racer = result.items.get(0);
        assertEquals(11, racer.app.apkId);
        assertEquals(5, racer.app.id);
        assertEquals("Racer", racer.app.appName);
        assertEquals("http://img/r.png", racer.app.iconPath);
        assertEquals("12M", racer.size);
        assertEquals("900", racer.downloadCount);
        assertTrue(racer.hot);
        assertSame(DownPlace.DOWN_PLACE_SEARCH, racer.app.policy);
        assertEquals("http://dl/r.apk", racer.app.downloadUrls.get(0).downUrl);
        assertEquals("http://ref/", racer.app.downloadUrls.get(0).referer);
        assertEquals(3, racer.app.downloadUrls.get(0).markable);
        assertEquals("Chess", result.items.get(1).app.appName);
        assertFalse(result.items.get(1).hot);
    }

    @Test
    public void lastPageHasNoMoreAndAnEmptyPageHasNoItems() {
        GameListResult last = (GameListResult) new GameListFetcher().parseGameList(3, "{\"more\":0,\"R\":[{\"appid\":1,\"url\":[{}]}]}", false);
        GameListResult empty = (GameListResult) new GameListFetcher().parseGameList(3, "{\"R\":[]}", false);

        assertFalse(last.hasMore);
        assertEquals(1, last.items.size());
        assertFalse(empty.hasMore);
        assertEquals(null, empty.items);
    }

    @Test
    public void searchUrlCarriesTheKeyAndThePage() {
        String url = GameListFetcher.buildUrl(UrlType.URL_SEARCH, "chess", "2");

        assertTrue(url, url.startsWith(GameListFetcher.detailUrl + "?deviceid="));
        assertTrue(url, url.endsWith("&keyWords=chess&pagenum=2&type=2&mkid=3001"));
        assertEquals(GameListFetcher.detailUrl + "?pagenum=3&type=1&mkid=3001", GameListFetcher.buildUrl(UrlType.URL_HOT_GAME, "3"));
    }
}

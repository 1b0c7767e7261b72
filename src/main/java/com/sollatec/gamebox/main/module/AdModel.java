/*
 * Loads the recommended-game list once, from the network or a cache, and pages through it three
 * items at a time, keeping only games whose download status is uninstalled. currentIndex is the
 * cursor for the next page, and lastIndex is the position of the first item of the page most
 * recently returned. A saved preference lets the rotation resume where it stopped. All public
 * access holds lock, so loading and paging don't interleave across the worker threads that
 * BoardModule starts.
 */
package com.sollatec.gamebox.main.module;

import android.util.SparseArray;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.DataMgrr.cache2.DiskCache;
import com.sollatec.gamebox.addgame.model.GameItem;
import com.sollatec.gamebox.addgame.remote.GameListFetcher;
import com.sollatec.gamebox.addgame.remote.GameListResult;
import com.sollatec.gamebox.addgame.remote.UrlType;
import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.DownloadFacade;
import com.sollatec.gamebox.downloadcenter.center.DownPlace;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.timer.TimerLog;
import com.sollatec.gamebox.update.UpdateUtils;
import com.sollatec.gamebox.util.PrefStore;

import java.util.ArrayList;
import java.util.List;

public class AdModel {

    private static final int PAGE_SIZE = 3;
    private static final String KEY_FIRST_POS = "currentPageFirstPos";
    public static final String CACHE_FILE_NAME = "adCacheFileName";
    public static final int DEFAULT_PORT = 8888;
    private static final String TAG = "AdModel";
    private int currentIndex = 0;
    private int lastIndex;
    private Object lock = new Object();
    private ArrayList<GameItem> ads;
    /**
     * Set even when loading fails, so a failed load is not retried for this instance and callers
     * then get null.
     */
    private volatile boolean loaded = false;
    /**
     * Size of ads, cached when the list is filled.
     */
    private int adCount;

    private void setAds(SparseArray<GameItem> items) {
        int size = items.size();
        ads = new ArrayList<GameItem>(size);
        ArrayList<GameItem> ads = this.ads;
        for (int i = 0; i < size; ++i) {
            // SparseArray.valueAt walks keys in ascending order, so ads follows the key order of
            // the parsed result.
            ads.add(items.valueAt(i));
        }
        adCount = ads.size();
    }

    /**
     * 加载推荐游戏广告数据,取不到时读取本地缓存
     */
    private void loadAds() {
        // The monitor is reentrant, so callers that already hold lock can call this.
        synchronized (lock) {
            try {
                DataManager manager = new DataManager();
                DataRequest request = new DataRequest();
                String url = GameListFetcher.buildUrl(UrlType.URL_RECOMMEND_GAME, "2147483647", extraParams, channel);
                request.setNetAction(url);
                request.setCacheDuration(ModuleConstants.ONE_DAY_MILLIS);
                request.setCacheWrite(true);
                request.setCacheFallback(true);
                request.setCacheNetResult(true);
                request.setCacheFirst(true);
                request.setNetCode(DownPlace.DOWN_PLACE_RECOMMEND.value);
                Object data = manager.executeRequestFull(request, null, false, null, false);
                manager.releaseProviders();
                if (data != null) {
                    NetResponse res = (NetResponse) data;
                    // A fresh, non-cached list may be ordered differently, so the saved start
                    // position is reset to 0.
                    if (!res.isCached()) {
                        clearSavedPosition();
                    }
                    GameListResult result = (GameListResult) res.getData();
                    // No parsed result in the response: fall back to the list stored under
                    // CACHE_FILE_NAME; if that also fails, ads stays unset.
                    if (result == null) {
                        DiskCache cache = DiskCache.getInstance();
                        String ret = cache.read(CACHE_FILE_NAME);
                        GameListFetcher fetcher = new GameListFetcher();
                        result = (GameListResult) fetcher.parseGameList(DownPlace.DOWN_PLACE_RECOMMEND.value, ret, false);
                        TimerLog.error("get saved:" + result);
                        if (result == null) {
                            return;
                        }
                    }
                    SparseArray<GameItem> items = result.items;
                    if (items != null) {
                        TimerLog.error(TAG, "rec ad size==%d", items.size());
                        setAds(items);
                        // Resumes from the saved position, which may exceed the new list's size;
                        // getNextSwitchedAds wraps it to 0.
                        currentIndex = PrefStore.getIntValue(KEY_FIRST_POS, 0);
                    }
                }
            } finally {
                loaded = true;
            }
        }
    }

    private static void clearSavedPosition() {
        PrefStore.putInt(KEY_FIRST_POS, 0);
    }

    /**
     * 从当前位置起取最多3条未安装游戏的广告
     */
    public List<GameItem> getNextSwitchedAds() {
        synchronized (lock) {
            TimerLog.error(TAG, "getNextSwitchedAds");
            if (!loaded) {
                loadAds();
            }
            List<GameItem> ret = ads;
            int size = adCount;
            if (ret != null && !ret.isEmpty()) {
                // Wraps a stale cursor, for example a saved 7 with 5 ads.
                if (currentIndex >= size) {
                    currentIndex = 0;
                }
                int start = currentIndex;
                ArrayList<GameItem> page = new ArrayList<GameItem>(PAGE_SIZE);
                DownloadFacade df = DownloadFacade.getInstance();
                // Example with 5 ads, cursor 3 and all games uninstalled: the loop visits 3, 4 and
                // 0, returns those three and leaves the cursor at 1. If no game is uninstalled,
                // the cursor goes all the way round to 3 again and the loop stops with an empty
                // page.
                while (page.size() < PAGE_SIZE) {
                    GameItem item = ret.get(currentIndex);
                    // Every visited item's status is synced from the download store (pauseTask pauses
                    // nothing), whether or not it joins the page.
                    df.pauseTask(item.app);
                    if (df.getTaskStatus(item.app) == AppStatus.APP_STATUS_UNINSTALL) {
                        page.add(item);
                    }
                    currentIndex++;
                    if (currentIndex >= size) {
                        currentIndex = 0;
                    }
                    // Stops after one full lap, so fewer than three matches ends the loop instead
                    // of spinning.
                    if (currentIndex == start) {
                        break;
                    }
                }
                if (!page.isEmpty()) {
                    // indexOf finds the first equal item, which for distinct items is where the
                    // page started; getCurrentAds rewinds to it.
                    lastIndex = ret.indexOf(page.get(0));
                } else {
                    // With an empty page, the next rewind starts at 0.
                    lastIndex = 0;
                }
                return page;
            }
            // No ads: this is null when loading failed, otherwise the empty list.
            return ret;
        }
    }

    public List<GameItem> getCurrentAds() {
        synchronized (lock) {
            if (!loaded) {
                loadAds();
            }
            // Rewinds to the start of the last page so that page is rebuilt from current download
            // statuses; before any page has been built, lastIndex is 0.
            currentIndex = lastIndex;
            return getNextSwitchedAds();
        }
    }

    public void savePosition() {
        // Persists the last page's start so the next load resumes there; BoardModule.cancelAll
        // calls this.
        PrefStore.putInt(KEY_FIRST_POS, lastIndex);
    }

    private static String extraParams = "";
    /**
     * App version code as text, read once when the class is initialised and passed to buildUrl.
     */
    private static final String channel = UpdateUtils.getAppVersion(MainApplication.getApplicationInstance()).versionCode + "";
}

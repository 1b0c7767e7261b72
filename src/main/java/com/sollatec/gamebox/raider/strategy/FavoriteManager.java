/*
 * Keeps the favorites for the strategy screens: rows live in the SQLite table described by
 * FavoriteTable and go through one DataManager, while gameList holds the GameInfo objects the UI
 * reads via getCount and getItem. One DataRequest, favTable, is reconfigured as insert, query,
 * delete or update right before each DataManager call, which is why the methods using it are
 * synchronized. loadFavoritesAsync runs loadFavorites on a ThreadManager thread that posts message
 * 4; removeFavorite posts message 3. Priority order is decided in Java by FavoriteComparator, not
 * in SQL.
 */
package com.sollatec.gamebox.raider.strategy;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.DataMgrr.cache2.DiskCache;
import com.sollatec.gamebox.adapter.ItemSource;
import com.sollatec.gamebox.thread.ThreadManager;
import com.sollatec.gamebox.raider.strategy2.RaiderPrefs;
import com.sollatec.gamebox.raider.strategy2.StrategyDetailParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏管理器，目前重要功能就是和数据库有关系
 *
 */
public class FavoriteManager implements ItemSource {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 数据操作类
     */
    private DataManager dbHelper;

    /**
     * 游戏信息的数据
     */
    private ArrayList<GameInfo> gameList;

    private ArrayList<FavoriteItem> favorites;
    /**
     * 优先级比较器
     */
    private Comparator<FavoriteItem> comparator;
    /**
     * Reused for every database call: each method sets the operation on it and then passes it to
     * dbHelper.
     */
    private DataRequest favTable;

    Handler handler;
    /**
     * Starts true and becomes false only when loadFavorites ends with a non-empty list.
     */
    private boolean empty = true;

    /**
     * Starts with an empty list; nothing is read from the table until loadFavorites runs.
     */
    public FavoriteManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        dbHelper = new DataManager();
        gameList = new ArrayList<>();
        comparator = new FavoriteComparator(this);
        favTable = new DataRequest("get_fav_dbdata");
        favTable.setDbName(FavoriteTable.DB_NAME);
    }

    @Override
    public int getCount() {
        if (gameList != null) {
            return gameList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return gameList.get(position);
    }

    /**
     * Returns at once; the new thread runs loadFavorites, which clears and rebuilds gameList while
     * it runs.
     */
    public synchronized void loadFavoritesAsync(String gameName) {
        ThreadManager.newThread(new FavoriteLoadTask(this, gameName)).start();
    }

    /**
     * 添加收藏到表
     */
    public synchronized void addFavorite(String gameName, String gameTitle,
                                         String priority, String gameUrl, String packageName) {
        // The GameInfo and the ContentValues get the same fields, so the in-memory entry matches
        // the inserted row; a null url or package name is left out of both.
        GameInfo gameInfo = new GameInfo();
        ContentValues cv = new ContentValues();
        cv.put(FavoriteTable.COLUMN_TITLE, gameTitle);
        cv.put(FavoriteTable.COLUMN_PRI, priority);
        cv.put(FavoriteTable.COLUMN_GAMENAME, gameName);
        gameInfo.setTitle(gameTitle);
        gameInfo.setPriority(priority);
        gameInfo.setGameName(gameName);

        if (gameUrl != null) {
            cv.put(FavoriteTable.COLUMN_URL, gameUrl);
            gameInfo.setUrl(gameUrl);
        }

        if (packageName != null) {
            cv.put(FavoriteTable.COLUMN_PACKAGENAME, packageName);
            gameInfo.setPackageName(packageName);
        }

        // There is no duplicate check: an existing title gets a second row, and later deletes or
        // updates by title hit every such row.
        favTable.setInsert(FavoriteTable.TABLE_DETAIL, cv);
        dbHelper.insertRow(favTable);
        dbHelper.releaseProviders();
        // Prepending matches the newest-first order of loadFavorites, but the entry is not placed
        // by priority until the next load.
        gameList.add(0, gameInfo);
    }

    /**
     * 加载收藏内容
     */
    public synchronized ArrayList<GameInfo> loadFavorites(String gameName) {
        gameList.clear();

        // A null gameName loads every favorite, otherwise only rows with that gamename; both are
        // ordered by id descending, newest first.
        if (gameName == null) {
            favTable.setSimpleQuery(FavoriteTable.TABLE_DETAIL, null,
                    null, null, null, null, FavoriteTable.COLUMN_ID
                            + " desc");
        } else {
            favTable.setSimpleQuery(FavoriteTable.TABLE_DETAIL, null,
                    FavoriteTable.COLUMN_GAMENAME + "= ?",
                    new String[]{gameName}, null, null,
                    FavoriteTable.COLUMN_ID + " desc");
        }

        favorites = (ArrayList<FavoriteItem>) dbHelper.executeRequestWithTag(
                favTable, null, false, null);

        if (favorites != null && favorites.size() > 0) {
            // Collections.sort is stable, so equal priorities keep the newest-first order; e.g.
            // ids 3, 2, 1 with priorities 0, 5, 0 become 2, 3, 1.
            Collections.sort(favorites, comparator);
            GameInfo gameInfo;
            for (FavoriteItem item : favorites) {
                // Rows without a url depend on a cached JSON copy keyed by title; rows with one
                // are rebuilt straight from the table.
                if (item.url == null) {
                    // 没有url时从本地缓存读取
                    String info = DiskCache.getInstance().read(
                            "gamebox_favorite_cache_url/?raider="
                                    + item.title);

                    if (info != null) {
                        try {
                            gameInfo = StrategyDetailParser
                                    .parseInfo(new JSONObject(info));
                        } catch (JSONException e) {
                            // Unparseable JSON only skips the row; unlike the cases below, the row
                            // stays in the table.
                            e.printStackTrace();
                            continue;
                        }

                        if (gameInfo != null) {
                            gameInfo.setPriority(item.priority);
                            gameList.add(gameInfo);
                        } else {
                            // 删除被破坏的本地缓存
                            favTable.setDelete(FavoriteTable.TABLE_DETAIL, FavoriteTable.COLUMN_TITLE
                                    + "= ?", new String[]{item.title});
                            // The parser returned null, so every row with this title is deleted
                            // and nothing is added to the list.
                            dbHelper.deleteRows(favTable);
                        }
                    } else {
                        // 没有本地缓存，删除该记录
                        favTable.setDelete(FavoriteTable.TABLE_DETAIL, FavoriteTable.COLUMN_TITLE
                                + "= ?", new String[]{item.title});
                        // With no cached copy the row cannot be shown, so every row with this
                        // title is deleted.
                        dbHelper.deleteRows(favTable);
                    }
                } else {
                    // 直接使用数据库中的记录
                    gameInfo = new GameInfo();
                    // The stored url serves as both url and detailUrl.
                    gameInfo.setTitle(item.title);
                    gameInfo.setUrl(item.url);
                    gameInfo.setDetailUrl(item.url);
                    gameInfo.setPriority(item.priority);
                    gameInfo.setPackageName(item.packageName);
                    gameInfo.setGameName(item.gameName);
                    gameList.add(gameInfo);
                }
            }

        }
        if (gameList.size() == 0) {
            empty = true;
        } else {
            empty = false;
        }
        // Returns the live gameList, not a copy, so the list posted by FavoriteLoadTask changes
        // with later calls on this manager.
        return gameList;
    }

    public boolean isEmpty() {
        return empty;
    }

    public int getFavoriteCount() {
        return gameList.size();
    }

    /**
     * Fetches only the title column of every row and scans it; a null title gives false, and the
     * result replaces the favorites field.
     */
    public synchronized boolean containsTitle(String title) {
        String COLUMN_TITLE[] = {FavoriteTable.COLUMN_TITLE};
        favTable.setSimpleQuery(FavoriteTable.TABLE_DETAIL, COLUMN_TITLE, null, null, null, null, null);
        favorites = (ArrayList<FavoriteItem>) dbHelper.executeRequestWithTag(
                favTable, null, false, null);
        if (favorites != null) {
            for (FavoriteItem item : favorites) {
                if (item.title != null && item.title.equals(title)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void close() {
        if (dbHelper != null) {
            dbHelper.releaseProviders();
        }
    }


    /**
     * 删除收藏
     */
    public synchronized void removeFavorite(String title) {

        // 删除本地数据
        favTable.setDelete(FavoriteTable.TABLE_DETAIL, FavoriteTable.COLUMN_TITLE
                + "= ?", new String[]{title});
        dbHelper.deleteRows(favTable);
        // 删除缓存
        DiskCache.deleteInBackground("gamebox_favorite_cache_url/?raider="
                + title);

        // Only the first in-memory entry with this title is removed, though the table delete hits
        // every row with it.
        for (int i = 0; i < gameList.size(); i++) {
            if (gameList.get(i).getTitle().equals(title)) {
                gameList.remove(i);
                break;
            }
        }
        if (gameList.size() == 0) {
            empty = true;
        }
        if (handler != null) {
            Message msg = handler.obtainMessage(3);
            handler.sendMessage(msg);
        }
    }

    /**
     * Sets the stored priority to "0", which sorts after any positive value; gameList is
     * untouched, so the change shows after the next loadFavorites.
     */
    public synchronized void resetPriority(String title) {
        ContentValues cv = new ContentValues();
        cv.put(FavoriteTable.COLUMN_PRI, "0");
        favTable.setUpdate(FavoriteTable.TABLE_DETAIL, cv, FavoriteTable.COLUMN_TITLE
                + "= ?", new String[]{title});
        dbHelper.updateRows(favTable);
    }

    /**
     * Stores the value from RaiderPrefs.nextTopIn as the priority, which must parse as a long for
     * FavoriteComparator; as with resetPriority, gameList changes only on the next load.
     */
    public synchronized void setPriority(String title) {
        ContentValues cv = new ContentValues();
        cv.put(FavoriteTable.COLUMN_PRI, RaiderPrefs.nextTopIn(context));
        favTable.setUpdate(FavoriteTable.TABLE_DETAIL, cv, FavoriteTable.COLUMN_TITLE
                + "= ?", new String[]{title});
        dbHelper.updateRows(favTable);
    }
}

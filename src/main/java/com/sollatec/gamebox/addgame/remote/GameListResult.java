/*
 * One parsed game-list page: items by position, the reply hash and a more-pages flag.
 */
package com.sollatec.gamebox.addgame.remote;

import android.util.SparseArray;

import com.sollatec.gamebox.addgame.model.GameItem;

public class GameListResult {
	public SparseArray<GameItem> items;
	public String adCache;
	public boolean hasMore;
}

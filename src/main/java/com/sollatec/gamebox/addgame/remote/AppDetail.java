/*
 * Holds a game's picture URL lists, keyed by position, and its description text.
 */
package com.sollatec.gamebox.addgame.remote;

import android.util.SparseArray;

public class AppDetail {
	public SparseArray<String> pictures;
	public SparseArray<String> normalPictures;
	public String description;
}

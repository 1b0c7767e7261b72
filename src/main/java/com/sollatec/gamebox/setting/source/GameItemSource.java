/*
 * Exposes, as an ItemSource, the game list fetched once from GameManager.copyGames() at
 * construction. If that list is null it reads as zero items and getItem returns null.
 */
package com.sollatec.gamebox.setting.source;

import com.sollatec.gamebox.adapter.ItemSource;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;

import java.util.ArrayList;

public class GameItemSource implements ItemSource {

	private ArrayList<AppEntry> games;
	
	public GameItemSource() {
		games = GameManager.copyGames();
	}
	
	@Override
	public int getCount() {
		return games != null ? games.size() : 0;
	}

	@Override
	public Object getItem(int location) {
		return (games != null) ? games.get(location) : null;
	}

}

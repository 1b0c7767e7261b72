/*
 * Keeps the ordered list of local games held by AppListManager and mirrors it into two tables
 * through a shared DataManager. One table holds the local games and the other holds downloaded
 * apps that are not in the game list. List edits keep each entry's position field equal to its
 * list index. Some paths, such as setGames and package broadcasts, then call syncToDatabase. That
 * method writes positions or new rows, moves the rows of games that left the list into the
 * downloaded table, and broadcasts ACTION_GAME_CHANGE. Update checks post package names and labels
 * to a remote service, and the listener classes fold the answers back into the list; several edits
 * hold AppListManager.lock.
 */
package com.sollatec.gamebox.main.module.localgames;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.DataMgrr.NameValue;
import com.sollatec.gamebox.main.MainApplication;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameManager
{
	/**
	 * Local broadcast action that UpdateNotifyListener sends when at least one game has a newer
	 * version.
	 */
	public static final String ACTION_GAME_NEED_UPDATE = "ACTION_GAME_NEED_UPDATE";
	/**
	 * Local broadcast action sent at the end of every syncToDatabase.
	 */
	public static final String ACTION_GAME_CHANGE = "ACTION_GAME_CHANGE";
	/**
	 * Shared request on the local-games table, whose spec string names the database and table.
	 * Reads return a list of AppEntry. Callers reconfigure it with setUpdate, setInsert or
	 * setDelete right before each write, so the last setting is the one executed.
	 */
	public static DataRequest gameTable = new DataRequest("localgame_Action;"
			+ "db[" + LocalGamesDbHelper.DB_NAME + "["
			+ LocalGamesDbHelper.TABLE_LOCAL_GAMES + ";");
	/**
	 * Read request on the table of downloaded apps outside the game list; only getHiddenGames uses
	 * it.
	 */
	public static DataRequest hiddenGameTable = new DataRequest(
			"localgame_Action;" + "db[" + LocalGamesDbHelper.DB_NAME + "["
					+ LocalGamesDbHelper.TABLE_DOWNLOADED_GAMES + ";");
	/**
	 * Single DataManager for all table work here; each batch of calls ends with releaseProviders.
	 */
	static DataManager dataManager = new DataManager();
	/**
	 * When true, syncToDatabase rewrites the stored position of every valid game. It starts true,
	 * setGames sets it and each sync clears it.
	 */
	private static boolean listDirty = true;
	/**
	 * Add a new game to the list of defined icon positions.
	 * 
	 * @param g
	 *            info of game that was just added.
	 * @return new number of games in set.
	 */
	public static int addGame(AppEntry g)
	{
		ArrayList<AppEntry> games = AppListManager.getApps();
		synchronized (AppListManager.lock)
		{
			// The new game takes the index it is about to occupy, so position keeps matching list
			// index; with 3 games it gets position 3.
			g.setPosition(games.size());
			games.add(g);
		}

		return games.size();
	}
	public static AppEntry getGameAt(int position)
	{
		// Throws IndexOutOfBoundsException for a position outside the list.
		return AppListManager.getApps().get(position);
	}
	/**
	 * Builds a new list of AppEntry objects made with the copying constructor, without taking the
	 * lock. Callers can then hold the results apart from the shared list.
	 */
	public static ArrayList<AppEntry> copyGames()
	{
		ArrayList<AppEntry> games = AppListManager.getApps();
		ArrayList<AppEntry> gameCopies = new ArrayList<AppEntry>();
		for (AppEntry g : games)
		{
			gameCopies.add(new AppEntry(g));
		}
		return gameCopies;
	}
	/**
	 * Swap the positions of two games in the list.
	 * 
	 * @param g1
	 *            first game to swap.
	 * @param g2
	 *            second game to swap.
	 */
	public static void swapGames(AppEntry g1, AppEntry g2)
	{
		// swap the two elements
		int pos = g1.position;
		// Positions are swapped first, then each entry is written to the slot of its new position;
		// this relies on position equalling list index for both games.
		g1.position = g2.position;
		g2.position = pos;
		ArrayList<AppEntry> games = AppListManager.getApps();
		synchronized (AppListManager.lock)
		{
			games.set(g1.position, g1);
			games.set(g2.position, g2);
		}
	}

	/**
	 * Update the list of games.
	 * 
	 * @param gamesList
	 *            new list.
	 */
	public static synchronized void setGames(ArrayList<AppEntry> gamesList)
	{
		if (gamesList != null)
		{
			AppListManager.setApps(gamesList);
			// Marking the list dirty makes the following sync rewrite every stored position, since
			// the whole order may have changed.
			listDirty = true;
			syncToDatabase();
			
		}
	}

	/**
	 * Move a game from one position to another in the given list.
	 * 
	 * @param games
	 *            the list holding the game.
	 * @param start
	 *            index of the game to move.
	 * @param target
	 *            position to move to.
	 */
	public static synchronized void moveGame(ArrayList<AppEntry> games, int start,
			int target)
	{
		// Both indices must be below the list size, otherwise nothing happens; equal indices
		// return with no change.
		if (games != null && start < games.size() && target < games.size())
		{
			if (start == target)
			{
				return;
			}
			AppEntry g1 = games.get(start);
			// update position of affected games
			int startIndex;
			// Only the entries between the old and new spot shift. Moving position 2 to target 5
			// renumbers indices 3..5 to 2..4, and moving 5 to 2 renumbers indices 2..4 to 3..5.
			if(g1.position < target)
			{
				startIndex = g1.position + 1;
			}
			else
			{
				startIndex = target;
			}
			
			int endIndex;
			if(g1.position > target)
			{
				endIndex = g1.position;
			}
			else
			{
				endIndex = target + 1;
			}
			int shift;
			if(g1.position < target)
			{
				
				shift = -1;
			}
			else
			{
				shift = +1;
			}
			// The loop treats list indices as positions, so it expects position to equal index
			// before the move.
			for (int j = startIndex; j < endIndex; j++)
			{
				games.get(j).setPosition(j + shift);
			}
			g1.position = target;
			// update the sublist given
			games.remove(g1);
			games.add(g1.position, g1);
		}
	}
	/**
	 * Posts each given game's package and label as a JSON array in the gamenames parameter. The
	 * answer goes to VersionCheckListener, and no cache entry is written for it.
	 */
	static void requestUpdateCheck(AppEntry[] games)
	{
		Log.e("CheckGameNetCnstr", "checkUpdate");
		JSONArray apps = new JSONArray();
		for (AppEntry a : games)
		{
			JSONObject gameJson = new JSONObject();
			try
			{
				gameJson.put("pkg", a.getPackageName());
				gameJson.put("name", a.getLabel());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			apps.put(gameJson);
		}
		DataRequest request = new DataRequest();
		request.setNetAction("http://api.gameservice.example/GameClosestool/getgamesandver.action");
		ArrayList<NameValue> params = new ArrayList<NameValue>();
		params.add(new NameValue("gamenames", apps.toString()));
		request.setParams(params);
		request.setCacheWrite(false);
		new DataManager().executeRequest(request, new VersionCheckListener(),
				true);

	}
	/**
	 * Returns true when the intent lacks an action, data or package part, and then does nothing.
	 * Otherwise it returns false after handling an added or removed package; other actions are
	 * ignored.
	 */
	public static boolean handlePackageChange(Intent intent)
	{
		if (intent == null)
		{
			return true;
		}
		String action = intent.getAction();
		if (action == null)
		{
			return true;
		}
		String dataString = intent.getDataString();
		if (dataString == null)
		{
			return true;
		}
		URI uri = URI.create(dataString);
		if (uri.getSchemeSpecificPart() == null)
		{
			return true;
		}
		// Drops the eight-character package: scheme prefix that package broadcasts carry, leaving
		// the package name.
		String pkgName = dataString.substring(8);
		if (Intent.ACTION_PACKAGE_ADDED.equals(action))
		{
			// Only packages that KeyFileLookup accepts become games; they are appended at the end
			// of the list and then synced.
			if (KeyFileLookup.isKeyValid(pkgName))
			{
				addGame(new AppEntry(pkgName));
				syncToDatabase();
			}
		}
		else if (Intent.ACTION_PACKAGE_REMOVED.equals(action))
		{
			// Found and removed under the lock that loadApps builds the list under; synced after
			// the lock is left, since syncToDatabase takes this class's monitor first.
			boolean removed = false;
			synchronized (AppListManager.lock)
			{
				ArrayList<AppEntry> games = AppListManager.getApps();
				for (int i = 0; i < games.size(); i++)
				{
					AppEntry game = games.get(i);
					if (game.packageName.equals(pkgName))
					{
						// removeGame renumbers the later entries, and the break stops after the
						// first match.
						removeGame(i);
						removed = true;
						break;
					}
				}
			}
			if (removed)
			{
				syncToDatabase();
			}
		}

		return false;
	}
	/**
	 * Records a play of the given game and stores its play history; the
	 * scores of the other games are recomputed.
	 * 
	 * @param theGame
	 *            the game for which the user have just ended playing
	 */
	public static int saveGame(AppEntry theGame)
	{
		// Stays 0 when no listed game has the given package; otherwise holds the row count of the
		// last matching update.
		int updatedRows = 0;
		ArrayList<AppEntry> games = AppListManager.getApps();
		for (AppEntry g : games)
		{
			if (g.packageName.equals(theGame.packageName))
			{
				// The matching entry records the play, and its serialized history replaces the
				// playmark column of its row. Every other entry recomputes its score.
				g.recordPlay();
				ContentValues values = new ContentValues();
				values.put(LocalGamesDbHelper.COL_PLAYMARK,
						g.serializeHistory());
				gameTable.setUpdate(LocalGamesDbHelper.TABLE_LOCAL_GAMES,
						values, LocalGamesDbHelper.COL_PACKAGE + " = ?",
						new String[] { g.packageName });
				updatedRows = dataManager.updateRows(gameTable);
				dataManager.releaseProviders();
			}
			else
			{
				g.computeScore();
			}
		}
		return updatedRows;
	}
	/**
	 * Remove an icon from the list of defined icon positions.
	 * 
	 * @param position
	 *            position of icon to remove.
	 * @return game info object of removed icon.
	 */
	public static AppEntry removeGame(int position)
	{
		ArrayList<AppEntry> games = AppListManager.getApps();
		synchronized (AppListManager.lock)
		{
			AppEntry g = games.remove(position);
			// The entry is refreshed after removal; if it is then not valid, it is also dropped
			// from the launcher map.
			g.refresh();
			if (!g.valid)
			{
				AppListManager.getLauncherAppsByPackage().remove(g.packageName);
			}
			// Later entries are renumbered to their new indices; removing index 1 of four moves
			// old indices 2 and 3 to positions 1 and 2.
			for (int i = position; i < games.size(); i++)
			{
				games.get(i).position = i;
			}
			return g;
		}
	}

	public static AppEntry findGameByName(String searchedGame)
	{
		AppEntry result = null;
		if (searchedGame != null)
		{
			// Searches a copy, so the returned entry is a new object and not the one in the shared
			// list. The first exact label match wins, and null means no match.
			for (AppEntry game : copyGames())
			{
				if (searchedGame.equals(game.label))
				{
					result = game;
					break;
				}
			}
		}
		return result;
	}

	public static ArrayList<AppEntry> getRankedGames()
	{
		ArrayList<AppEntry> installedGames = AppListManager.getApps();
		ArrayList<AppEntry> result = new ArrayList<AppEntry>();
		// With fewer than four installed games an empty list is returned and no ranking is made.
		if(installedGames.size()<4){
			return result;
		}
		for (AppEntry e : installedGames)
		{
			// Games with playScore 0 are left out; the rest are sorted highest score first by
			// RatingComparator.
			if (!(e.playScore == 0))
			{
				result.add(e);
			}
		}
		if (result.size() > 0)
		{
			Collections.sort(result, new RatingComparator());
		}
		return result;
	}
	public static ArrayList<AppEntry> getUpdatableGames()
	{
		ArrayList<AppEntry> installedGames = AppListManager.getApps();
		ArrayList<AppEntry> result = new ArrayList<AppEntry>();
		for (AppEntry e : installedGames)
		{
			if (e.isUpdateAvailable())
			{
				result.add(e);
			}
		}
		return result;
	}
	/**
	 * Requests an update check for a single game.
	 * 
	 * @param game
	 */
	static void checkGame(AppEntry game)
	{
		requestUpdateCheck(new AppEntry[] { game });
	}
	public static Collection<AppEntry> getHiddenGames()
	{
		ArrayList<AppEntry> hiddenGames = null;
		synchronized (AppListManager.lock)
		{
			// Reads the downloaded-apps table; a null result becomes an empty list, so this method
			// never returns null.
			hiddenGames = (ArrayList<AppEntry>) dataManager.executeRequest(
					hiddenGameTable, null, false);
			if (hiddenGames == null)
				hiddenGames = new ArrayList<AppEntry>();
			dataManager.releaseProviders();
		}
		return hiddenGames;
	}
	/**
	 * Store an installed app that is not a game in the hidden games table.
	 */
	public static void addNonGameApp(AppEntry g)
	{
		synchronized (AppListManager.lock)
		{
			ContentValues values = new ContentValues();
			// Position -1 marks a row that has no place in the game list. The insert goes through
			// the shared gameTable request, pointed at the downloaded table.
			values.put(LocalGamesDbHelper.COL_POS, -1);
			values.put(LocalGamesDbHelper.COL_PACKAGE, g.packageName);
			values.put(LocalGamesDbHelper.COL_NAME, g.label);
			values.put(LocalGamesDbHelper.COL_PLAYMARK, g.serializeHistory());
			gameTable.setInsert(LocalGamesDbHelper.TABLE_DOWNLOADED_GAMES, values);
			dataManager.insertRow(gameTable);
			dataManager.releaseProviders();
		}
	}
	/**
	 * Get all launchable applications that are not in the current game list,
	 * or null if there are none.
	 */
	public static Collection<AppEntry> getNewLaunchableApps()
	{
		ArrayList<AppEntry> games = AppListManager.getApps();
		PackageManager pm = MainApplication.getApplicationInstance().getPackageManager();
		Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> launchables = pm.queryIntentActivities(launchIntent,
				0);
		// Keyed by package, so an app with several launcher activities appears once.
		HashMap<String, AppEntry> appsByPackageName = new HashMap<String, AppEntry>();
		for (ResolveInfo ri : launchables)
		{
			appsByPackageName.put(ri.activityInfo.applicationInfo.packageName,
					new AppEntry(ri.activityInfo.applicationInfo.packageName));
		}
		KeyFileLookup.closeKeyFile();
		if (games != null && games.size() > 0)
		{
			for (AppEntry g : games)
			{
				appsByPackageName.remove(g.packageName);
			}
		}
		// The app's own package is never offered.
		appsByPackageName.remove("com.sollatec.gamebox");
		// Null, not an empty collection, when nothing is left.
		return (appsByPackageName.size() > 0) ? appsByPackageName.values()
				: null;
	}
	/**
	 * Takes the class monitor and then AppListManager.lock; callers holding that lock must not
	 * call this, or the two locks are taken in opposite orders.
	 */
	public static synchronized void syncToDatabase()
	{
		ArrayList<AppEntry> apps = AppListManager.getApps();
		HashMap<String, AppEntry> appByPackageName = AppListManager
				.loadAppsByPackage();
		synchronized (AppListManager.lock)
		{
			// Rows now stored in the local-games table. Matches are removed below, so only rows
			// for games no longer in the list remain.
			ArrayList<AppEntry> databaseList = (ArrayList<AppEntry>) dataManager
					.executeRequest(gameTable, null, false);
			for (int i = 0; i < apps.size(); i++)
			{
				AppEntry g = apps.get(i);
				if (databaseList != null && databaseList.size() > 0)
				{
					for (int j = 0; j < databaseList.size(); j++)
					{
						if (g.getPackageName().equals(
								databaseList.get(j).getPackageName()))
						{
							databaseList.remove(j);
							// Steps back after a removal so the element shifted into slot j is not
							// skipped; duplicate rows for one package are all removed.
							j--;
						}
					}
				}
				if (g.valid)
				{
					ContentValues values;
					// A stored position is rewritten when the whole list is dirty, when the entry
					// reports positionSet, or when it has no position yet (-1).
					boolean needUpdate = listDirty || g.positionSet
							|| g.position == -1;

					if (needUpdate)
					{
						values = new ContentValues();
						values.put(LocalGamesDbHelper.COL_POS, g.position);
						gameTable.setUpdate(
								LocalGamesDbHelper.TABLE_LOCAL_GAMES, values,
								LocalGamesDbHelper.COL_PACKAGE + " = ?",
								new String[] { g.packageName });
						int updatedRows = dataManager.updateRows(gameTable);
						// Zero updated rows means the game was not stored yet. A full row is
						// inserted, using the list index when position is -1, and any row for it
						// in the downloaded table is deleted so it sits in one table only.
						if (updatedRows == 0)
						{
							values = new ContentValues();
							values.put(LocalGamesDbHelper.COL_POS,
									g.position != -1 ? g.position : i);
							values.put(LocalGamesDbHelper.COL_PACKAGE,
									g.packageName);
							values.put(LocalGamesDbHelper.COL_NAME, g.label);
							values.put(LocalGamesDbHelper.COL_PLAYMARK,
									g.serializeHistory());
							gameTable.setInsert(
									LocalGamesDbHelper.TABLE_LOCAL_GAMES,
									values);
							dataManager.insertRow(gameTable);
							gameTable.setDelete(
									LocalGamesDbHelper.TABLE_DOWNLOADED_GAMES,
									LocalGamesDbHelper.COL_PACKAGE + " = ?",
									new String[] { g.packageName });
							dataManager.deleteRows(gameTable);
						}
					}
				}
				else
				{
					if (g.valid)
					{
						ContentValues values = new ContentValues();
						values.put(LocalGamesDbHelper.COL_POS, -1);
						values.put(LocalGamesDbHelper.COL_PACKAGE,
								g.packageName);
						values.put(LocalGamesDbHelper.COL_NAME, g.label);
						values.put(LocalGamesDbHelper.COL_PLAYMARK,
								g.serializeHistory());
						gameTable.setInsert(
								LocalGamesDbHelper.TABLE_DOWNLOADED_GAMES,
								values);
						dataManager.insertRow(gameTable);
						appByPackageName.put(g.packageName, g);
					}
					// Invalid entries lose their local-games row.
					gameTable.setDelete(LocalGamesDbHelper.TABLE_LOCAL_GAMES,
							LocalGamesDbHelper.COL_PACKAGE + " = ?",
							new String[] { g.packageName });
					dataManager.deleteRows(gameTable);

				}
			}
			// Cleared after the loop, so the next sync rewrites only the entries that ask for it.
			listDirty = false;
			if (databaseList != null && databaseList.size() > 0)
			{
				// rows left over belong to games that are no longer in the list
				for (AppEntry g : databaseList)
				{
					// Leftover valid games move to the downloaded table with position -1 and are
					// put in the map from loadAppsByPackage; invalid leftovers are only deleted.
					if (g.valid)
					{
						ContentValues values = new ContentValues();
						values.put(LocalGamesDbHelper.COL_POS, -1);
						values.put(LocalGamesDbHelper.COL_PACKAGE,
								g.packageName);
						values.put(LocalGamesDbHelper.COL_NAME, g.label);
						values.put(LocalGamesDbHelper.COL_PLAYMARK,
								g.serializeHistory());
						gameTable.setInsert(
								LocalGamesDbHelper.TABLE_DOWNLOADED_GAMES,
								values);
						dataManager.insertRow(gameTable);
						appByPackageName.put(g.packageName, g);
					}
					gameTable.setDelete(LocalGamesDbHelper.TABLE_LOCAL_GAMES,
							LocalGamesDbHelper.COL_PACKAGE + " = ?",
							new String[] { g.packageName });
					dataManager.deleteRows(gameTable);
				}
			}

			dataManager.releaseProviders();
			// Sent on every sync, even when nothing was written.
			Intent i = new Intent(ACTION_GAME_CHANGE);
			LocalBroadcastManager.getInstance(MainApplication.getApplicationInstance()).sendBroadcast(
					i);
		}

	}
	/**
	 * Sends every launcher app, not only listed games, so UpdateNotifyListener can also find apps
	 * that are missing from the list.
	 */
	public static void checkAllUpdates()
	{
		Log.e("CheckGameNetCnstr", "checkUpdate");
		HashMap<String, AppEntry> appsByPackage = AppListManager.getLauncherAppsByPackage();
		if (appsByPackage == null)
			return;
		Collection<AppEntry> values = appsByPackage.values();
		JSONArray apps = new JSONArray();
		for (AppEntry a : values)
		{
			JSONObject gameJson = new JSONObject();
			try
			{
				gameJson.put("pkg", a.getPackageName());
				gameJson.put("name", a.getLabel());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			apps.put(gameJson);
		}
		DataRequest request = new DataRequest();
		request.setNetAction("http://api.gameservice.example/GameClosestool/getgamesandver.action");
		ArrayList<NameValue> params = new ArrayList<NameValue>();
		params.add(new NameValue("gamenames", apps.toString()));
		request.setParams(params);
		request.setCacheWrite(true);
		request.setCacheFallback(true);
		// Answers are cached for 1000*60*60*6 = 21,600,000 ms, six hours, and the cache serves as
		// a fallback.
		request.setCacheDuration(1000 * 60 * 60 * 6);
		new DataManager().executeRequest(request, new UpdateNotifyListener(),
				true);
	}
	/**
	 * Returns null when labelMap has not been set.
	 */
	public String getLabel(String packageName)
	{
		return labelMap != null ? labelMap.get(packageName) : null;
	}
	HashMap<String, String> labelMap;
}

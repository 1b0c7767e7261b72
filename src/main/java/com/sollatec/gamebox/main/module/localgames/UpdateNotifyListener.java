/*
 * Handles a version-check answer, a map from package name to latest version. It flags each listed
 * game whose installed version is older. It then adds launcher apps named in the answer that are
 * neither listed nor stored, syncing if any were added. It broadcasts ACTION_GAME_NEED_UPDATE when
 * some game needs an update. When the answer came fresh rather than from cache, it hands a package
 * and label list of the games to UpLoadManager.
 */
package com.sollatec.gamebox.main.module.localgames;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.DataMgrr.ResultCallback;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.uploadcenter.UpLoadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class UpdateNotifyListener implements ResultCallback
{

	UpdateNotifyListener()
	{
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(Object result)
	{
		NetResponse response = (NetResponse) result;
		if (result != null && response.getData() != null)
		{
			Map<String, String> map = (Map<String, String>) response.getData();
			ArrayList<AppEntry> games = AppListManager.getApps();
			HashMap<String, AppEntry> appsByPackageName = AppListManager
					.getLauncherAppsByPackage();
			HashMap<String, AppEntry> databaseAppsByPackageName = AppListManager
					.loadAppsByPackage();
			int updateNotif = 0;
			boolean checkUpdate = false;
			for (AppEntry game : games)
			{
				String version = map.get(game.getPackageName());
				if (!TextUtils.isEmpty(version))
				{
					// A version starting with maid-error clears the flag without comparing or
					// storing a latest version.
					if (version.startsWith("maid-error"))
					{
						checkUpdate = false;
					}
					else
					{
						checkUpdate = VersionCompare.isOlderVersion(
								game.getVersionName(), version);
						updateNotif |= checkUpdate ? 1 : 0;
						game.latestVersion = version;
					}
					game.setUpdateAvailable(checkUpdate);
					// Matched packages leave the map, so only packages outside the game list
					// remain.
					map.remove(game.packageName);
				}
			}
			if (map.size() > 0)
			{
				// added a new app
				boolean dirty = false;
				Set<String> keys = map.keySet();
				synchronized (AppListManager.lock)
				{
					for (String pkg : keys)
					{
						// Packages already stored in the database, or not found among launcher
						// apps, are skipped.
						if (databaseAppsByPackageName.get(pkg) != null)
						{
							continue;
						}
						AppEntry game = appsByPackageName.get(pkg);
						if (game == null)
							continue;
						String version = map.get(pkg);
						if (version.startsWith("maid-error"))
						{
							checkUpdate = false;
						}
						else
						{
							checkUpdate = VersionCompare.isOlderVersion(
									game.getVersionName(), version);
							updateNotif |= checkUpdate ? 1 : 0;
							game.latestVersion = version;
						}
						game.setUpdateAvailable(checkUpdate);
						games.add(game);
						dirty = true;
					}
				}
				// Sync runs after the lock is left, since syncToDatabase takes the class monitor
				// before that lock.
				if (dirty)
					GameManager.syncToDatabase();
			}
			if (updateNotif != 0)
			{
				Intent i = new Intent(GameManager.ACTION_GAME_NEED_UPDATE);
				if (!LocalBroadcastManager.getInstance(MainApplication.getApplicationInstance())
						.sendBroadcast(i))
				{
					// sendBroadcast returns false when no receiver is registered for the action.
					Log.e("CheckGameNetCnstr",
							"no ACTION_GAME_NEED_UPDATE found");
				}

			}
			if (!response.isCached())
			{
				StringBuilder sb = new StringBuilder();
				// The upload text is a ver==1 header followed by one package,label line per game.
				sb.append("ver==1\n");
				for (AppEntry game : games)
				{
					sb.append(game.packageName).append(",")
							.append(game.label).append("\n");
				}

				try
				{
					new UpLoadManager(MainApplication.getApplicationInstance()).saveInfo(
							3, sb.toString(),
							true, true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

	}

}

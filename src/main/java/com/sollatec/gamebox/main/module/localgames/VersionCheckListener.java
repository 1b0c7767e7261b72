/*
 * Handles an update-check answer, a map from package name to latest version. Each package becomes
 * a new AppEntry whose update flag comes from a version comparison, unless its version is empty.
 * Every such entry is appended to the game list under AppListManager.lock, and then syncToDatabase
 * writes the list out.
 */
package com.sollatec.gamebox.main.module.localgames;

import android.text.TextUtils;
import android.util.Log;

import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.DataMgrr.ResultCallback;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

final class VersionCheckListener implements ResultCallback
{

	VersionCheckListener()
	{
	}

	@Override
	public void onResult(Object result)
	{
		NetResponse response = (NetResponse) result;
		if (result != null && response.getData() != null)
		{
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) response.getData();
			if (map.size() > 0)
			{
				ArrayList<AppEntry> games = AppListManager.getApps();
				boolean checkUpdate = false;
				Set<String> keys = map.keySet();
				synchronized (AppListManager.lock)
				{
					for (String pkg : keys)
					{
						AppEntry game = new AppEntry(pkg);
						String version = map.get(game.getPackageName());
						if (!TextUtils.isEmpty(version))
						{
							// A maid-error answer leaves the flag false and stores no latest
							// version.
							if (version.startsWith("maid-error"))
							{
								checkUpdate = false;
							}
							else
							{
								checkUpdate = VersionCompare.isOlderVersion(
										game.getVersionName(), version);
								game.latestVersion = version;
							}
							game.setUpdateAvailable(checkUpdate);
							Log.e("CheckGameNetCnstr", game.getVersionName() + ":" + version + " checkUpdate==" + checkUpdate);
						}
						// Appended even when the version was empty.
						games.add(game);
					}
				}
				// Called after leaving the lock, because syncToDatabase takes the class monitor
				// first.
				GameManager.syncToDatabase();
			}
		}
	}

}

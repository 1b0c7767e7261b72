package com.sollatec.gamebox.gamemanager.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;
import com.sollatec.gamebox.util.PrefStore;

import java.util.ArrayList;

/**
 * Keeps the update table in step with the installed games each time ACTION_GAME_NEED_UPDATE
 * arrives, then announces ACTION_MORE_GAME_UPDATE if anything was flagged.
 */
public class UpdateGameMgr$myreceiver extends BroadcastReceiver
{

    final UpdateGameMgr manager;

    public UpdateGameMgr$myreceiver(UpdateGameMgr updategamemgr)
    {
        super();
        manager = updategamemgr;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        if (s == "ACTION_GAME_NEED_UPDATE")
        {
            ArrayList arraylist = GameManager.getInstalledGames();
            // With nothing stored yet, every installed game is inserted and kept in memory, and
            // the update flag is set and saved.
            if (manager.pendingPackages.size() == 0)
            {
                if (arraylist != null && arraylist.size() > 0)
                {
                    for (int i = 0; i < arraylist.size(); i++)
                    {
                        AppEntry appentry1 = (AppEntry)arraylist.get(i);
                        UpdateGameMgr.instance.insertPackage(appentry1.getPackageName());
                        manager.pendingPackages.add(appentry1.getPackageName());
                    }

                    manager.hasUpdate = true;
                    PrefStore.setGameUpdateFlag(context, manager.hasUpdate);
                }
            } else
            {
                // Known names are crossed off pendingPackages, while new names are inserted and
                // set the flag. Whatever is left afterwards is stored but no longer installed, so
                // it gets deleted.
                for (int j = 0; j < arraylist.size(); j++)
                {
                    AppEntry appentry = (AppEntry)arraylist.get(j);
                    String s1 = appentry.getPackageName();
                    if (manager.pendingPackages.contains(s1))
                    {
                        manager.pendingPackages.remove(s1);
                    } else
                    {
                        UpdateGameMgr.instance.insertPackage(s1);
                        manager.hasUpdate = true;
                        PrefStore.setGameUpdateFlag(context, manager.hasUpdate);
                    }
                }

                if (manager.pendingPackages.size() > 0)
                {
                    UpdateGameMgr.instance.deletePackages(manager.pendingPackages);
                }
                // Rebuilt from the installed list so the next broadcast compares against the
                // current games.
                manager.pendingPackages.clear();
                int k = 0;
                while (k < arraylist.size()) 
                {
                    manager.pendingPackages.add(((AppEntry)arraylist.get(k)).getPackageName());
                    k++;
                }
            }
            // hasUpdate is only ever set to true here, so once set, every later event sends the
            // broadcast.
            if (manager.hasUpdate)
            {
                android.content.Intent intent1 = new android.content.Intent();
                intent1.setAction(UpdateGameMgr.ACTION_MORE_GAME_UPDATE);
                android.content.Intent intent2 = intent1;
                LocalBroadcastManager.getInstance(manager.application).sendBroadcast(intent2);
            }
        }
    }
}

/*
 * Keeps a persisted list of the package names of installed games that need an update, and raises a
 * flag when new ones appear. The single instance, made lazily by getInstance, loads the table's
 * names into pendingPackages and registers GameUpdateReceiver for the local
 * ACTION_GAME_NEED_UPDATE broadcast. On each broadcast, the receiver compares GameManager's
 * updatable games with pendingPackages, writes added and dropped names through the table methods,
 * sets hasUpdate and the stored preference flag, and broadcasts ACTION_MORE_GAME_UPDATE. Each
 * table method reconfigures one shared DataRequest before running it, so calls must not overlap.
 */
package com.sollatec.gamebox.gamemanager.adapter;

import android.app.Application;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.gamemanager.update.UpdateGameRecord;
import com.sollatec.gamebox.gamemanager.update.UpdateGameTable;
import com.sollatec.gamebox.main.MainApplication;

import java.util.ArrayList;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;
import com.sollatec.gamebox.util.PrefStore;

public class UpdateGameMgr {
    /**
     * Shared, mutable request: each method sets its operation on it, executes it, then calls
     * releaseProviders.
     */
    public static DataRequest updateTable = new DataRequest("updategame_Action;db[" + UpdateGameTable.dbName + "[" + UpdateGameTable.tableName + ";");
    static DataManager dbManager = new DataManager();
    Application application;
    static UpdateGameMgr instance = null;
    public static String ACTION_MORE_GAME_UPDATE  = "more_game_update";
    
    boolean hasUpdate = false;
    /**
     * Package names known at the last check, seeded from the table at construction.
     */
    ArrayList<String> pendingPackages;
    
    private UpdateGameMgr(){
        System.out.println("oncreate");
        application = MainApplication.getApplicationInstance();
        
        // The result is cast below to a list of UpdateGameRecord; a null result leaves
        // pendingPackages empty.
        updateTable.setFullQuery(UpdateGameTable.tableName, null, null, null, null, null, null, null);
        Object result = dbManager.executeRequestWithTag(updateTable,null, false, null);
        dbManager.releaseProviders();
        pendingPackages = new ArrayList<String>();
        if(result != null){
            ArrayList records = (ArrayList)result;
            for(int i = 0 ; i < records.size() ; i ++){
                UpdateGameRecord record = (UpdateGameRecord)records.get(i);
                pendingPackages.add(record.getPkg());
            }
        }
       
        GameUpdateReceiver receiver = new GameUpdateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GAME_NEED_UPDATE");
        LocalBroadcastManager.getInstance(application).registerReceiver(receiver, filter);
    }
    
    /**
     * The first call runs the constructor, which queries the database and registers the receiver.
     */
    public static UpdateGameMgr getInstance(){
        if(instance==null){
            instance = new UpdateGameMgr();
        }
        return instance;
    }
    
    public void insertPackage(String pkg){
        ContentValues cv = new ContentValues();
        cv.put(UpdateGameTable.pkgColumn, pkg);
        updateTable.setInsert(UpdateGameTable.tableName,cv);
        dbManager.insertRow(updateTable);
        dbManager.releaseProviders();
    }
    
    public void deletePackages(ArrayList<String> list){
        // Deletes every row whose package matches one of the given names
        int size = list.size();
        String[] selectionArgs = new String[size];
        String temp = "";
        for(int i = 0 ; i < size ; i ++){
            if(i == 0){
                temp += UpdateGameTable.pkgColumn + "=?";
            }else{
                temp += " or " + UpdateGameTable.pkgColumn + "=?";
            }
            selectionArgs[i] = list.get(i);
        }
        updateTable.setDelete(UpdateGameTable.tableName,temp,selectionArgs);
        dbManager.deleteRows(updateTable);
        dbManager.releaseProviders();
    }
    
    public void deletePackage(String pkg){
        updateTable.setDelete(UpdateGameTable.tableName,UpdateGameTable.pkgColumn + " = ?",new String[]{pkg});
        dbManager.deleteRows(updateTable);
        dbManager.releaseProviders(); 
    }
    
    public boolean isHasUpdate(){
        return hasUpdate;
    }
    /**
     * Returns all rows of the update table.
     */
    public Object queryAll(){
        updateTable.setSimpleQuery(UpdateGameTable.tableName, null, null, null, null, null, null);
        Object temp = dbManager.executeRequestWithTag(updateTable, null, false, null);
        dbManager.releaseProviders();
        return temp;
    }
    public Object queryByPackage(String pkg){
        updateTable.setSimpleQuery(UpdateGameTable.tableName, null, UpdateGameTable.pkgColumn + "=?", new String[]{pkg}, null, null, null);
        Object temp = dbManager.executeRequestWithTag(updateTable, null, false, null);
        dbManager.releaseProviders();
        return temp;
    }
    
    /**
     * Removes every row with raw SQL; pendingPackages in memory is left as is.
     */
    public void clearAll(){
        String rawsql = "Delete from " + UpdateGameTable.tableName;
        updateTable.setRawSql(rawsql, (Object[])null);
        dbManager.executeUpdate(updateTable);
        dbManager.releaseProviders();
    }


/**
 * Inner receiver that reconciles the stored list each time the need-update broadcast arrives,
 * reading and changing the manager's pendingPackages and hasUpdate fields directly.
 */
public class GameUpdateReceiver extends BroadcastReceiver
{

    final UpdateGameMgr manager;

    public GameUpdateReceiver(UpdateGameMgr manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (action == "ACTION_GAME_NEED_UPDATE")
        {
            ArrayList installedGames = GameManager.getUpdatableGames();
            // When nothing is known yet, every updatable game is new: each is stored and the flag
            // is set. A null or empty result changes nothing.
            if (manager.pendingPackages.size() == 0)
            {
                if (installedGames != null && installedGames.size() > 0)
                {
                    for (int i = 0; i < installedGames.size(); i++)
                    {
                        AppEntry game = (AppEntry)installedGames.get(i);
                        UpdateGameMgr.instance.insertPackage(game.getPackageName());
                        manager.pendingPackages.add(game.getPackageName());
                    }

                    manager.hasUpdate = true;
                    PrefStore.setGameUpdateFlag(context, manager.hasUpdate);
                }
            } else if (installedGames != null)
            {
                // Otherwise the lists are compared: a known name is struck from pendingPackages,
                // and a new one is stored and sets the flag. Names still left in pendingPackages
                // are no longer updatable and are deleted. Example: known {a, b}, updatable {b,
                // c}: c is inserted, a is deleted, and the list becomes {b, c}.
                for (int j = 0; j < installedGames.size(); j++)
                {
                    AppEntry game = (AppEntry)installedGames.get(j);
                    String packageName = game.getPackageName();
                    if (manager.pendingPackages.contains(packageName))
                    {
                        manager.pendingPackages.remove(packageName);
                    } else
                    {
                        UpdateGameMgr.instance.insertPackage(packageName);
                        manager.hasUpdate = true;
                        PrefStore.setGameUpdateFlag(context, manager.hasUpdate);
                    }
                }

                if (manager.pendingPackages.size() > 0)
                {
                    UpdateGameMgr.instance.deletePackages(manager.pendingPackages);
                }
                // The known list is rebuilt from the current updatable games.
                manager.pendingPackages.clear();
                int k = 0;
                while (k < installedGames.size()) 
                {
                    manager.pendingPackages.add(((AppEntry)installedGames.get(k)).getPackageName());
                    k++;
                }
            }
            // hasUpdate is only ever set to true in this class, so once set, every later broadcast
            // re-sends ACTION_MORE_GAME_UPDATE.
            if (manager.hasUpdate)
            {
                android.content.Intent updateIntent = new android.content.Intent();
                updateIntent.setAction(UpdateGameMgr.ACTION_MORE_GAME_UPDATE);
                LocalBroadcastManager.getInstance(manager.application).sendBroadcast(updateIntent);
            }
        }
    }
}
}

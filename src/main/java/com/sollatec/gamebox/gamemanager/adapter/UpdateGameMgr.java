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

public class UpdateGameMgr {
    /**
     * This one request object is shared by every method, and each call overwrites its query,
     * insert or delete settings before running it.
     */
    public static DataRequest updateTable = new DataRequest("updategame_Action;db[" + UpdateGameTable.dbName + "[" + UpdateGameTable.tableName + ";");
    static DataManager dbManager = new DataManager();
    Application application;
    static UpdateGameMgr instance = null;
    public static String ACTION_MORE_GAME_UPDATE  = "more_game_update";
    
    boolean hasUpdate = false;
    ArrayList<String> pendingPackages;
    
    /**
     * Loads the stored package names into pendingPackages so the receiver can compare them with
     * the installed games. It then listens for ACTION_GAME_NEED_UPDATE on the local broadcast
     * manager.
     */
    private UpdateGameMgr(){
        System.out.println("oncreate");
        Application application = MainApplication.getApplicationInstance();
        
        updateTable.setFullQuery(UpdateGameTable.tableName, null, null, null, null, null, null, null);
        Object o = dbManager.executeRequestWithTag(updateTable,null, false, null);
        pendingPackages = new ArrayList<String>();
        // A null result leaves pendingPackages empty, which the receiver handles by recording
        // every installed game.
        if(o != null){
            ArrayList tempDatas = (ArrayList)o;
            for(int i = 0 ; i < tempDatas.size() ; i ++){
                UpdateGameRecord record = (UpdateGameRecord)tempDatas.get(i);
                pendingPackages.add(record.getPkg());
            }
        }
       
        UpdateGameMgr$myreceiver receiver = new UpdateGameMgr$myreceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GAME_NEED_UPDATE");
        LocalBroadcastManager.getInstance(application).registerReceiver(receiver, filter);
    }
    
    /**
     * The first call builds the instance, reads the table and registers the receiver; later calls
     * return that same object.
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
        // Builds "pkg=? or pkg=? ..." with one placeholder per name, so three names give three
        // clauses and three selectionArgs.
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
    
    public void clearAll(){
        // Removes every row because there is no WHERE clause; pendingPackages in memory is left
        // unchanged.
        String rawsql = "Delete from " + UpdateGameTable.tableName;
        updateTable.setRawSql(rawsql, (Object[])null);
        dbManager.executeUpdate(updateTable);
        dbManager.releaseProviders();
    }

}

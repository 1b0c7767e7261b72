/*
 * Reads and writes saved strategy records in the database named by RaiderDbSchema.DB_NAME, with
 * one table per type name. A single DataRequest is reconfigured by each method just before it goes
 * to the DataManager. insert skips a cid the table already holds, and loadRecords returns rows
 * newest cid first and remembers the top cid for each type, which latestTime reports.
 */
package com.sollatec.gamebox.raider.strategy;

import android.content.ContentValues;
import android.content.Context;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;

import java.util.ArrayList;

public class RaiderCache {

	/**
	 * Shared request object; each method overwrites its query, insert or delete setup, so a call
	 * depends only on what it set itself.
	 */
	private DataRequest table;
	private DataManager loader;

	/**
	 * Top cid from the last non-empty load of each type, 0 until such a load happens.
	 */
	private long hotLatest = 0;
	private long localLatest = 0;
	private long singleLatest = 0;
	private ArrayList<RaiderRecord> records;
	private Context context;

	public RaiderCache(Context context) {
		table = new DataRequest("refresh_hot_dbdata");
		table.setDbName(RaiderDbSchema.DB_NAME);
		this.context = context;
		loader = new DataManager();

	}

	/**
	 * True when the query for this cid returns null; the lookup spans the whole table, not one
	 * game.
	 */
	private boolean isCidAbsent(String tableName, int cid) {
		table.setSimpleQuery(tableName, null, "cid=?", new String[] { String.valueOf(cid) }, null, null, null);
		ArrayList<RaiderRecord> temp = (ArrayList<RaiderRecord>) loader.executeRequestWithTag(table, null, false, null);
		if (temp == null) {
			return true;
		} else
			return false;
	}

	/**
	 * Writes nothing and returns -1 when a row with the same cid already exists in that table;
	 * otherwise returns what insertRow reports.
	 */
	public long insert(RaiderRecord record, String tableName) {

		if (isCidAbsent(tableName, record.cid)) {
			ContentValues insertValues = new ContentValues();
			insertValues.put(RaiderDbSchema.COLUMN_CID, record.cid);
			insertValues.put(RaiderDbSchema.COLUMN_COUNT, record.count);
			insertValues.put(RaiderDbSchema.COLUMN_TIME, record.time);
			insertValues.put(RaiderDbSchema.COLUMN_GAMENAME, record.gameName);
			table.setInsert(tableName, insertValues);
			return loader.insertRow(table);
		} else {
			return -1;
		}
	}

	public void release() {
		if (loader != null)
			loader.releaseProviders();
	}

	public void clearType(String tableName) {
		// No where clause, so every row in the table is deleted.
		table.setDelete(tableName, null, null);
		loader.deleteRows(table);
	}

	public void clearGame(String tableName, String gameName) {
		table.setDelete(tableName, RaiderDbSchema.COLUMN_GAMENAME + "= ?", new String[] { gameName });
		loader.deleteRows(table);
	}

	public long latestTime(String tableName) {
		if (tableName.equals(RaiderDbSchema.TYPE_HOT))
			return hotLatest;
		else if (tableName.equals(RaiderDbSchema.TYPE_LOCAL))
			return localLatest;
		else if (tableName.equals(RaiderDbSchema.TYPE_SINGLE))
			return singleLatest;
		return 0;
	}



	/**
	 * Local rows are filtered by game name and hot rows are read for all games, both sorted by
	 * descending cid. For any other type no query runs, so the empty list leads to a null return.
	 * Example: hot rows with cids 30, 20 and 10 come back in that order and hotLatest becomes 30.
	 */
	public ArrayList<RaiderRecord> loadRecords(String type,String game) {
		ArrayList<RaiderRecord> tempRecords=new ArrayList<RaiderRecord>();
		if(type.equals(RaiderDbSchema.TYPE_LOCAL)){
			table.setSimpleQuery(type, null, RaiderDbSchema.COLUMN_GAMENAME+"=?",  new String[] {game }, null, null,RaiderDbSchema.COLUMN_CID+" desc");
			tempRecords = (ArrayList<RaiderRecord>) loader.executeRequestWithTag(table, null, false, null);
		}else if(type.equals(RaiderDbSchema.TYPE_HOT)){
			table.setSimpleQuery(type, null, null,  null, null, null,RaiderDbSchema.COLUMN_CID+" desc");
			tempRecords = (ArrayList<RaiderRecord>) loader.executeRequestWithTag(table, null, false, null);
		}

		// Null stands for both a null and an empty result, so callers never receive an empty list.
		if(tempRecords==null || tempRecords.isEmpty())
			return null;
		else{
			if(type.equals(RaiderDbSchema.TYPE_HOT))
				hotLatest=tempRecords.get(0).cid;
			else if(type.equals(RaiderDbSchema.TYPE_LOCAL))
				localLatest=tempRecords.get(0).cid;
			else if(type.equals(RaiderDbSchema.TYPE_SINGLE))
				singleLatest=tempRecords.get(0).cid;
			else
				return null;
			return tempRecords;
		}

	}

	/**
	 * Runs the full load, so it also updates the remembered latest cid; a null load counts as 0.
	 */
	public int countRecords(String type,String game) {
		ArrayList<RaiderRecord> result=loadRecords(type,game);
		return result==null?0:result.size();
	}





}

/*
 * Plain row holder for the cid, count, time and gamename columns read by RaiderDbSchema.
 */
package com.sollatec.gamebox.raider.strategy;

import com.sollatec.gamebox.DataMgrr.CursorRecord;

public class RaiderRecord implements CursorRecord {
	public String time;
	public int count;
	public int cid;
	public String gameName;

	public RaiderRecord() {

	}
	
}

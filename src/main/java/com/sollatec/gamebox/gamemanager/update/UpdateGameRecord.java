/*
 * Holds one package name, read from a row of the update-game table by UpdateGameTable.readRow.
 */
package com.sollatec.gamebox.gamemanager.update;

import com.sollatec.gamebox.DataMgrr.CursorRecord;

public class UpdateGameRecord implements CursorRecord{
	private String pkg ;
	
	public UpdateGameRecord(String pkg){
		this.pkg = pkg ;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	
}

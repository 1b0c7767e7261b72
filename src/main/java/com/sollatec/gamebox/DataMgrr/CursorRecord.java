package com.sollatec.gamebox.DataMgrr;

/**
 * Implement this interface as the rows (or the record) from sqlite. <br>
 * @see {@link SerializableRecord}
 */
public interface CursorRecord extends SerializableRecord {

}

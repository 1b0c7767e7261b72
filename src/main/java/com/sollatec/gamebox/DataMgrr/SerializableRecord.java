package com.sollatec.gamebox.DataMgrr;

import java.io.Serializable;

/**
 * Common parent type of data records.
 *
 */
public interface SerializableRecord extends Serializable {

}

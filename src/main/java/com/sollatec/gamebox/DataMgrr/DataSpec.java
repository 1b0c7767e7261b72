package com.sollatec.gamebox.DataMgrr;

/**
 * Marker interface to construct providers with configured data structure.
 * 
 *
 */
public interface DataSpec {

}

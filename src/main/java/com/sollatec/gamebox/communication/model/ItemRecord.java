/*
 * A serializable record of one ranked item, with public fields assigned directly.
 */
package com.sollatec.gamebox.communication.model;

import java.io.Serializable;

public class ItemRecord implements Serializable{
    
    private static final long serialVersionUID = 1L;
    public String name;
    public int rank;
    public String description;
    public String tag;
    public int level;
    public long timestamp;
}

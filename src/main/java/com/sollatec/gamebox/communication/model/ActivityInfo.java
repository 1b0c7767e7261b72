/*
 * A serializable record of one activity entry, with public fields assigned directly, as
 * SampleDataFactory does.
 */
package com.sollatec.gamebox.communication.model;

import java.io.Serializable;

public class ActivityInfo implements Serializable{
    
    private static final long serialVersionUID = 1L;
    public String title;
    public long expireTime;
    public int maxScore;
    public String description;
    public String code;
    public int priority;
    public String[] tags;
}

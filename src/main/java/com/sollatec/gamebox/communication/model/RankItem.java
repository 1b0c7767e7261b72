package com.sollatec.gamebox.communication.model;

import java.io.Serializable;

/**
 * Serializable record of one ranking or comment row.
 */
public class RankItem implements Serializable{
    
    private static final long serialVersionUID = 1L;
    public int viewType;
    public String avatarUrl;
    public String userName;
    public String content;
    public String time;
    public String name;
    public int rank;
    public String description;
    public String score;
    public String dateLabel;
}

/*
 * Serializable holder for one favorite strategy entry. FavoriteManager fills title, url,
 * detailUrl, priority, package name and game name from table rows, or takes the whole object from
 * StrategyDetailParser for cached entries; the remaining fields are plain values that default to
 * null or 0.
 */
package com.sollatec.gamebox.raider.strategy;

import java.io.Serializable;

/**
 * 封装攻略收藏的游戏信息。
 *
 */
public class GameInfo implements Serializable{
	/**
	 * Fixed so previously serialized instances still deserialize; changing it makes them fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4743109137060926075L;
	private String gameName;
	private String title;
    /**
     * Copied from the table's text pri column, which FavoriteComparator compares as a long.
     */
    private String priority;
    private String url;
    /**
     * For entries built from table rows this equals url.
     */
    private String detailUrl;
	private String summary;
	private String source;
    private String packageName;
    private String category;
    private String imageUrl;
    private int playCount;
    /**
     * Separate from priority; the favorites ordering never reads it.
     */
    private int sortOrder;
    
    public GameInfo(){
        
    }
    
    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setImageUrl(String imageUrl){
    	this.imageUrl = imageUrl;
    }
    
    public String getImageUrl(){
        return imageUrl;
    }
    
    public void setPlayCount(int count){
        this.playCount = count;
    }
    
    public void setCategory(String category){
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
    
    public void setDetailUrl(String url) {
        this.detailUrl = url;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
	
	public void setSummary(String summary){
	    this.summary = summary;
	}
	
	public String getSummary(){
	    return summary;
	}
	
	public void setSource(String source){
		this.source = source;
	}
	
	public String getSource(){
        return source;
    }
	
	public void setPriority(String priority)
	{
	    this.priority= priority;
	}

    public int getPlayCount(){
        return playCount;
    }
	
    public void setPackageName(String packageName){
	    this.packageName = packageName;
	}
	
	public String getPriority()
	{
	    return priority;
	}

    public void setGameName(String gameName){
        this.gameName = gameName;
    }

    public String getPackageName(){
        return packageName;
    }

    public String getGameName(){
        return gameName;
    }
}

package com.sollatec.gamebox.setting.feedback2;

import android.graphics.drawable.Drawable;

public class ShareItem {
	public Drawable icon;
    public String title;
    public String url;
    
    public void set(Drawable icon,String title,String url){
    	this.icon = icon;
    	this.title = title;
    	this.url = url;
    }
}

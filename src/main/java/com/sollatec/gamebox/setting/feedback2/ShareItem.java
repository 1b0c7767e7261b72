/*
 * Plain holder for one share target's icon, title and package name, filled in with set.
 */
package com.sollatec.gamebox.setting.feedback2;

import android.graphics.drawable.Drawable;

public class ShareItem {
	public Drawable icon;
    public String title;
    public String packageName;
    
    public void set(Drawable icon,String title,String packageName){
    	this.icon = icon;
    	this.title = title;
    	this.packageName = packageName;
    }
}

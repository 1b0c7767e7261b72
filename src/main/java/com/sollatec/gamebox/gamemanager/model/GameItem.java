/*
 * List entry pairing an ApkInfo with two ints whose meaning GameListAdapter assigns: position
 * holds the view type (TYPE_ITEM or TYPE_FOOTER), not a list index, and state holds a section
 * title's item count. It implements CursorRecord and Serializable.
 */
package com.sollatec.gamebox.gamemanager.model;

import com.sollatec.gamebox.DataMgrr.CursorRecord;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;

import java.io.Serializable;

public class GameItem implements CursorRecord,Serializable{
    private int state;
    private ApkInfo appInfo;
    private int position;
    
    public GameItem(){
        
    }
    
    public GameItem(ApkInfo appInfo,int position){
        this.appInfo = appInfo;
        this.position = position;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setAppInfo(ApkInfo appInfo) {
        this.appInfo = appInfo;
    }

    public ApkInfo getAppInfo() {
        return appInfo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    
}

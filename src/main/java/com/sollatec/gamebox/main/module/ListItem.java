/*
 * One grid entry of AppListAdapter: an app, a download task, both, or neither for the add-game
 * tile, plus the adapter that made it.
 */
package com.sollatec.gamebox.main.module;

import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.main.module.localgames.AppEntry;

public class ListItem {
    public ApkInfo task;
    public AppEntry app;
    final AppListAdapter adapter;
    public ListItem( AppListAdapter adapter){
        this.adapter =  adapter;
    }
}

/*
 * Exposes a snapshot of the games returned by GameManager.copyGames as an ItemSource; the snapshot
 * is taken at construction and replaced only by refresh, so later changes stay invisible until
 * then.
 */
package com.sollatec.gamebox.raider.strategy;

import android.content.Context;

import com.sollatec.gamebox.adapter.ItemSource;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;

import java.util.ArrayList;

/**
 * 该类针对攻略界面处的适配器
 */
public class FavoriteAdapter implements ItemSource {
    private Context context;
    private ArrayList<AppEntry> list;

    public FavoriteAdapter(Context context) {
        super();
        this.context = context;
        list = GameManager.copyGames();
    }


    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    public void refresh() {
        list = GameManager.copyGames();
    }

    /**
     * Unlike getCount, this has no null check, so it throws if copyGames returned null.
     */
    public int getGameCount(){
        return list.size();
    }

}

package com.sollatec.gamebox.raider.strategy;

import android.os.Message;

import java.util.ArrayList;

class FavoriteLoadTask implements Runnable {
    @Override
    public void run() {
        ArrayList<GameInfo> arraylist = owner.loadFavorites(gameName);

        // msg.obj is the manager's own gameList, so later loads or removals change what the
        // receiver holds.
        if(owner.handler != null){
            Message msg = owner.handler.obtainMessage(4);
            msg.obj = arraylist;
            owner.handler.sendMessage(msg);
        }
    }

    final FavoriteManager owner;
    final String gameName;

    FavoriteLoadTask(FavoriteManager favoritemanager, String s) {
        super();
        owner = favoritemanager;
        gameName = s;
    }
}

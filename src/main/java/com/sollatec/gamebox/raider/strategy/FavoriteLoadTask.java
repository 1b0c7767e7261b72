/*
 * Worker body for FavoriteManager.loadFavoritesAsync: loads the favorites off the caller's thread
 * and posts them to the manager's handler as message 4 with the list in obj.
 */
package com.sollatec.gamebox.raider.strategy;

import android.os.Message;

import java.util.ArrayList;

class FavoriteLoadTask implements Runnable {
    @Override
    public void run() {
        ArrayList<GameInfo> favorites = owner.loadFavorites(gameName);

        // With no handler the result is dropped, though the manager's gameList has still been
        // rebuilt.
        if(owner.handler != null){
            Message msg = owner.handler.obtainMessage(4);
            msg.obj = favorites;
            owner.handler.sendMessage(msg);
        }
    }

    final FavoriteManager owner;
    final String gameName;

    FavoriteLoadTask(FavoriteManager owner, String gameName) {
        super();
        this.owner = owner;
        this.gameName = gameName;
    }
}

/*
 * Advances the ad rotation by one page and broadcasts that page under ACTION_LOAD_AD_DATA.
 */
package com.sollatec.gamebox.main.module;

import android.content.Intent;

import com.sollatec.gamebox.addgame.model.GameItem;

import java.util.List;

class RefreshAdsTask implements Runnable {

    final BoardModule board;

    RefreshAdsTask(BoardModule board){
        this.board =  board;
    }
    
    @Override
    public void run() {
        List<GameItem> nextAds = board.adModel.getNextSwitchedAds();
        Intent i = new Intent(ModuleConstants.ACTION_LOAD_AD_DATA);
        SerializableList<GameItem> list = new SerializableList<GameItem>(
                nextAds);
        // Receivers read the list under the key ad_datas; the list passed in is null when no ads
        // were loaded.
        i.putExtra("ad_datas", list);
        board.sendBroadcast(i);
        
    }

}

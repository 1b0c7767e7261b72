/*
 * Advances the ad rotation by one page and broadcasts it under ACTION_LOAD_AD_DATA with the key
 * ad_datas, using the same steps as RefreshAdsTask.
 */
package com.sollatec.gamebox.main.module;

import android.content.Intent;

import com.sollatec.gamebox.addgame.model.GameItem;

import java.util.List;

class SendNextAdsTask implements Runnable{

    final BoardModule board;
 
    SendNextAdsTask(BoardModule board){
        this.board =  board;
    }
    
    @Override
    public void run() {
        // Runs on a BoardModule worker thread and may wait for the first load inside AdModel.
        List<GameItem> nextAds = board.adModel.getNextSwitchedAds();
        Intent i = new Intent(ModuleConstants.ACTION_LOAD_AD_DATA);
        SerializableList<GameItem> list = new SerializableList<GameItem>(
                nextAds);
        i.putExtra("ad_datas", list);
        board.sendBroadcast(i);
    }

}

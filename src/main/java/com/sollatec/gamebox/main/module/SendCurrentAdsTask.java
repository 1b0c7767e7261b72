/*
 * Rebuilds the page the rotation showed last and broadcasts it under ACTION_LOAD_AD_DATA with the
 * key ad_datas.
 */
package com.sollatec.gamebox.main.module;

import android.content.Intent;

import com.sollatec.gamebox.addgame.model.GameItem;

import java.util.List;

class SendCurrentAdsTask implements Runnable{

    final BoardModule board;

    SendCurrentAdsTask(BoardModule board){
        this.board =  board;
    }
    
    @Override
    public void run() {
        // Unlike the next-page tasks, this does not move past the last page's start.
        List<GameItem> nextAds = board.adModel.getCurrentAds();
        Intent i = new Intent(ModuleConstants.ACTION_LOAD_AD_DATA);
        SerializableList<GameItem> list = new SerializableList<GameItem>(
                nextAds);
        i.putExtra("ad_datas", list);
        board.sendBroadcast(i);
    }
}

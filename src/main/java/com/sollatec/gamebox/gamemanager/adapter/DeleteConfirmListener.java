/*
 * Handles the positive button of the delete confirmation dialog built by GameListAdapter: it takes
 * the item's ApkInfo and hands it to a DeleteRunnable on a new thread, so the dialog click returns
 * at once.
 */
package com.sollatec.gamebox.gamemanager.adapter;

import android.content.DialogInterface;

import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.gamemanager.model.GameItem;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final GameListAdapter adapter;
    final GameItem item;
    
    DeleteConfirmListener(GameListAdapter adapter,GameItem item) {
        this.adapter=adapter;
        this.item=item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //The delete operation is done in the thread
        ApkInfo appInfo = item.getAppInfo();
        // The which argument is not checked, because this listener is attached only to the
        // positive button.
        new Thread(new DeleteRunnable(this,appInfo)).start();
    }
    
    
}

/*
 * Passes each intent the stage receives to GameManager.handlePackageChange and returns its answer
 * as the stage's result.
 */
package com.sollatec.gamebox.main.module.localgames;

import android.content.Context;
import android.content.Intent;

import com.sollatec.gamebox.basereceiver.ReceiverStage;

public class LocalGamesReceiver extends ReceiverStage {

    @Override
    public boolean handle(Context context, Intent intent) {
        return GameManager.handlePackageChange(intent);
    }

}

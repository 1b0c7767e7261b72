/*
 * Dispatches messages to the owning GridLineView: a message with what 0 calls loadItemAt with arg1
 * and arg2, and every other message is ignored.
 */
package com.sollatec.gamebox.sui.view;

import android.os.Handler;
import android.os.Message;

/**
 * 格子线处理.
 * 
 */
class GridLineHandler extends Handler{

    /** 格子容器. */
    final GridLineView view;

    /**
     * @param view
     */
    GridLineHandler(GridLineView view){
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 0:
                view.loadItemAt(msg.arg1, msg.arg2);
                break;
            default:
                break;
        }
    }
}

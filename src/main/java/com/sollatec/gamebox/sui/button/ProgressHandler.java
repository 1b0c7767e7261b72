/*
 * Handler that invalidates a PaoPaoProgressButton when it receives message 0, so a redraw can be
 * requested by message; other codes are ignored.
 */
package com.sollatec.gamebox.sui.button;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final PaoPaoProgressButton button;

    ProgressHandler(PaoPaoProgressButton paoPaoProgressButton) {
        button = paoPaoProgressButton;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                button.invalidate();
                break;
        }
    }
}

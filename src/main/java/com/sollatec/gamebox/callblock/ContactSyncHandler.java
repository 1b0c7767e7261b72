/*
 * Turns message 1, sent by ContactCache.lookup and ContactObserver, into a ContactLoader run on a
 * fresh thread. The run is skipped while a load is marked as running, and other message codes are
 * ignored.
 */
package com.sollatec.gamebox.callblock;

import android.os.Handler;
import android.os.Message;

class ContactSyncHandler extends Handler {
    final ContactCache  owner;

    ContactSyncHandler(ContactCache owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (!ContactCache.loading) {
                    new Thread(new ContactLoader(this.owner)).start();
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Debounces contact changes: each change cancels any pending reload message and posts a new one. A
 * burst of edits therefore causes one ContactCache reload, 3 seconds after the last change.
 */
package com.sollatec.gamebox.callblock;

import android.database.ContentObserver;
import android.os.Handler;

class ContactObserver extends ContentObserver {
    final ContactCache  owner;

    public ContactObserver(ContactCache owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        this.owner.handler.removeMessages(1);
        this.owner.handler.sendEmptyMessageDelayed(1, 3000L);
    }
}

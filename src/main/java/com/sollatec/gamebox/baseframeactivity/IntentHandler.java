/*
 * Receives the broadcast intents that a BroadcastManager forwards for registered non-download
 * actions.
 */
package com.sollatec.gamebox.baseframeactivity;

import android.content.Intent;

public interface IntentHandler {

    public void handleIntent(Intent intent);
}

/*
 * View click listener that starts one fixed Intent from the owning RaiderDetailActivity each time
 * its view is clicked.
 */
package com.sollatec.gamebox.raider.ui;

import android.content.Intent;
import android.view.View;

class RaiderDetailIntentListener implements View.OnClickListener {

    final RaiderDetailActivity activity;
    final Intent intent;

    RaiderDetailIntentListener(RaiderDetailActivity owner, Intent intent) {
        activity = owner;
        // The same Intent instance is reused for every click.
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(intent);
    }
}

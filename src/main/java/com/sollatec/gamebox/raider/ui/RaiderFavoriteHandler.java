/*
 * Reacts to two message codes for the favorites activity. Code 3 shows the loaded favorites: it
 * attaches the adapter when the favorite manager holds entries, and otherwise hides the list and
 * shows the empty view. Code 4 rebuilds the views through initViews.
 */
package com.sollatec.gamebox.raider.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RaiderFavoriteHandler extends Handler {

    final RaiderFavoriteActivity activity;

    RaiderFavoriteHandler(RaiderFavoriteActivity owner) {
        activity = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 3:
                // The adapter is attached only when there is data; with no favorites the list is
                // hidden and left without one.
                if (!activity.favoriteManager.isEmpty()) {
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    activity.listView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
                break;

            case 4:
                activity.initViews();
                break;
            default:
                break;
        }
    }
}

package com.sollatec.gamebox.raider.ui;

import android.view.View;

class RaiderFavoriteToggleListener implements View.OnClickListener {

    private final String raiderId;
    final RaiderFavoriteActivity activity;

    RaiderFavoriteToggleListener(RaiderFavoriteActivity owner, String id) {
        activity = owner;
        raiderId = id;
    }

    @Override
    public void onClick(View v) {
        // isFavorited decides whether this id's priority is reset or set.
        if (activity.isFavorited) {
            activity.favoriteManager.resetPriority(raiderId);
        } else {
            activity.favoriteManager.setPriority(raiderId);
        }

        // After either change, the game's favorites reload asynchronously. The dialog closes
        // without waiting for the reload.
        activity.favoriteManager.loadFavoritesAsync(activity.gameName);

        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}

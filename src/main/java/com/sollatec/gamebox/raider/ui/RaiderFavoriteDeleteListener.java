package com.sollatec.gamebox.raider.ui;

import android.view.View;

class RaiderFavoriteDeleteListener implements View.OnClickListener {

    private final String raiderId;
    final RaiderFavoriteActivity activity;

    RaiderFavoriteDeleteListener(RaiderFavoriteActivity owner, String id) {
        activity = owner;
        raiderId = id;
    }

    @Override
    public void onClick(View v) {
        // Removes the favorite by the id captured at construction, then closes the dialog if one
        // is open.
        activity.favoriteManager.removeFavorite(raiderId);
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}

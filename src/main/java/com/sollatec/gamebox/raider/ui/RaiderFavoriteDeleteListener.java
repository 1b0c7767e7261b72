package com.sollatec.gamebox.raider.ui;

import android.view.View;

class RaiderFavoriteDeleteListener implements View.OnClickListener {

    private final String raiderTitle;
    final RaiderFavoriteActivity activity;

    RaiderFavoriteDeleteListener(RaiderFavoriteActivity owner, String title) {
        activity = owner;
        raiderTitle = title;
    }

    @Override
    public void onClick(View v) {
        // Removes the favorite by the title captured at construction, then closes the dialog if one
        // is open.
        activity.favoriteManager.removeFavorite(raiderTitle);
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}

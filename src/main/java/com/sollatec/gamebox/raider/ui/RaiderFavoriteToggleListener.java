/*
 * Click listener that resets or sets the priority of one favorite, chosen by the title given at
 * construction. It then reloads the current game's favorites and closes the activity's dialog if
 * one is open.
 */
package com.sollatec.gamebox.raider.ui;

import android.view.View;

class RaiderFavoriteToggleListener implements View.OnClickListener {

    private final String raiderTitle;
    final RaiderFavoriteActivity activity;

    RaiderFavoriteToggleListener(RaiderFavoriteActivity owner, String title) {
        activity = owner;
        raiderTitle = title;
    }

    @Override
    public void onClick(View v) {
        // isFavorited decides whether this title's priority is reset or set.
        if (activity.isFavorited) {
            activity.favoriteManager.resetPriority(raiderTitle);
        } else {
            activity.favoriteManager.setPriority(raiderTitle);
        }

        // The reload runs after either branch, so the list picks up the changed priority.
        activity.favoriteManager.loadFavoritesAsync(activity.gameName);

        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}

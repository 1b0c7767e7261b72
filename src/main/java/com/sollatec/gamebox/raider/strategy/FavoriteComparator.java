package com.sollatec.gamebox.raider.strategy;

import java.util.Comparator;

/**
 * Orders by priority as strings, highest first, so "9" comes before "10". Both priorities must be
 * non-null.
 */
class FavoriteComparator implements Comparator {
    FavoriteComparator(FavoriteManager favoritemanager) {
        super();
        owner = favoritemanager;
    }

    public int comparePriority(FavoriteItem favoriteItem,
                               FavoriteItem favoriteItem1) {
        int i = 0;
        if (!favoriteItem.priority.equals(favoriteItem1.priority)) {
            i = favoriteItem1.priority.compareTo(favoriteItem.priority);
        }
        return i;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return comparePriority((FavoriteItem) obj,
                (FavoriteItem) obj1);
    }

    final FavoriteManager owner;
}

package com.sollatec.gamebox.raider.strategy;

import java.util.Comparator;

/**
 * Orders by priority as numbers, highest first, so "10" comes before "9". Both priorities must be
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
            i = Long.valueOf(favoriteItem1.priority).compareTo(Long.valueOf(favoriteItem.priority));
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

/*
 * Sorts FavoriteItem rows by their string priority read as a long, largest first;
 * FavoriteManager.loadFavorites uses it.
 */
package com.sollatec.gamebox.raider.strategy;

import java.util.Comparator;

/**
 * Orders by priority as numbers, highest first, so "10" comes before "9". Both priorities must be
 * non-null.
 */
class FavoriteComparator implements Comparator {
    FavoriteComparator(FavoriteManager owner) {
        super();
        this.owner = owner;
    }

    public int comparePriority(FavoriteItem first,
                               FavoriteItem second) {
        int i = 0;
        // Equal strings give 0 without parsing; strings that differ but parse equal, such as "007"
        // and "7", also give 0, and a non-numeric one throws NumberFormatException.
        if (!first.priority.equals(second.priority)) {
            i = Long.valueOf(second.priority).compareTo(Long.valueOf(first.priority));
        }
        return i;
    }

    @Override
    public int compare(Object first, Object second) {
        return comparePriority((FavoriteItem) first,
                (FavoriteItem) second);
    }

    final FavoriteManager owner;
}

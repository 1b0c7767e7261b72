/*
 * Four download places, each with a fixed int value. fromValue scans values() in order and returns
 * null when no constant matches, for example for 5.
 */
package com.sollatec.gamebox.downloadcenter.center;

public enum DownPlace {
    DOWN_PLACE_HOT_LOVE(1),
    DOWN_PLACE_RECOMMEND(2),
    DOWN_PLACE_SEARCH(3),
    DOWN_PLACE_RAIDER(4);
    
    public final int value;

    private DownPlace(int value) {
        this.value = value;
    }

    public static DownPlace fromValue(int value) {
        for (DownPlace place : values()) {
            if (place.value == value) {
                return place;
            }
        }
        return null;
    }
}

/*
 * Orders entries by first install time, oldest first; both entries need package info, and anything
 * other than an AppEntry fails the cast.
 */
package com.sollatec.gamebox.main.module.localgames;

import java.util.Comparator;

final class InstallTimeComparator implements Comparator{

    public int compareInstallTime(AppEntry first, AppEntry second){

        return Long.compare(first.packageInfo.firstInstallTime, second.packageInfo.firstInstallTime);
    }

    @Override
    public int compare(Object first, Object second) {
        return compareInstallTime((AppEntry)first,(AppEntry)second);
    }

}

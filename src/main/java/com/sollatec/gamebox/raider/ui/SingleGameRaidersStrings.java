/*
 * Resolves the status texts that SingleGameRaidersView shows, once, from the application context.
 * It keeps them in final fields alongside a reference to the view.
 */
package com.sollatec.gamebox.raider.ui;

import android.content.Context;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.MainApplication;

/**
 * 此类为SingleGameRaidersView提供字符资源
 * 
 */
class SingleGameRaidersStrings {

    final SingleGameRaidersView raidersView;

    /**
     * These three labels are private, so only this class can read them, unlike the package-visible
     * texts below.
     */
    private final String labelOne, labelTwo, labelThree;

    final String noNetworkText, emptyKeywordText, noNewDataText, loadFailedText, loadMoreFailedText;

    private Context context;

    SingleGameRaidersStrings(SingleGameRaidersView view) {
        this.raidersView = view;
        context = MainApplication.getApplicationInstance();
        labelOne = context.getString(R.string.raider_states_one);
        labelTwo = context.getString(R.string.raider_states_two);
        labelThree = context.getString(R.string.raider_states_three);
        noNetworkText = context.getString(R.string.raider_states_four);
        emptyKeywordText = context.getString(R.string.raider_states_five);
        noNewDataText = context.getString(R.string.raider_states_six);
        // The load-failed text comes from the detail-failure resource, not from the numbered
        // states series used for the other texts.
        loadFailedText = context.getString(R.string.raider_detail_failed);
        loadMoreFailedText = context.getString(R.string.raider_states_seven);
    }

}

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

    private final String labelOne, labelTwo, labelThree;

    final String labelFour, labelFive, labelSix, labelSeven, labelEight;

    private Context context;

    SingleGameRaidersStrings(SingleGameRaidersView view) {
        this.raidersView = view;
        context = MainApplication.getApplicationInstance();
        labelOne = context.getString(R.string.raider_states_one);
        labelTwo = context.getString(R.string.raider_states_two);
        labelThree = context.getString(R.string.raider_states_three);
        labelFour = context.getString(R.string.raider_states_four);
        labelFive = context.getString(R.string.raider_states_five);
        labelSix = context.getString(R.string.raider_states_six);
        // labelSeven reads raider_detail_failed and labelEight reads raider_states_seven. The
        // field numbering does not follow the resource names.
        labelSeven = context.getString(R.string.raider_detail_failed);
        labelEight = context.getString(R.string.raider_states_seven);
    }

}

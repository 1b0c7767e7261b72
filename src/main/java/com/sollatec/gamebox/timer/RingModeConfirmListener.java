/*
 * Saves the checked radio button's view id under the ring_mode preference key, then closes the
 * choice screen.
 */
package com.sollatec.gamebox.timer;

import android.view.View;

import com.sollatec.gamebox.util.PrefStore;

final class RingModeConfirmListener implements View.OnClickListener {
    final RingModeChoiceActivity activity;

    RingModeConfirmListener(RingModeChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // RadioGroup returns -1 when nothing is checked, and that value is stored as is.
        int checkedId = activity.modeGroup.getCheckedRadioButtonId();
        TimerLog.error("checkedId==%d", checkedId);
        PrefStore.putInt("ring_mode", checkedId);
        activity.finish();
    }
}

/*
 * When run, enables or disables a SlidingGroup's target view using the flag captured at
 * construction, so the change can be posted to run later.
 */
package com.sollatec.gamebox.sui;

class SetEnabledRunnable implements Runnable {
    final SlidingGroup slidingGroup;
    final boolean enabled;

    SetEnabledRunnable(SlidingGroup slidingGroup, boolean enabled) {
        this.slidingGroup = slidingGroup;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        slidingGroup.target.setEnabled(enabled);
    }
}

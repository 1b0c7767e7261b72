/*
 * Holds the intent-extra key name under which a timer bean is passed.
 */
package com.sollatec.gamebox.timer;

public interface TimerExtras {
    final String EXTRA_TIMER_BEAN="timer_bean";
}

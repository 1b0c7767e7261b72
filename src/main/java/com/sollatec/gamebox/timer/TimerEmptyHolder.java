package com.sollatec.gamebox.timer;

/**
 * Declares a final class with no fields or methods.
 */
public final class TimerEmptyHolder {
}

/*
 * Persists the check-in state through PrefStore: the last sign-in and visit dates, the base time
 * of day, the per-slot sign-in counts, the cycle offset, and an elapsed-time base with an offset
 * that carries uptime across saves. DailySignManager drives all of it. The legacy getters read the
 * default SharedPreferences file so that restoreState can migrate older values.
 */
package com.sollatec.gamebox.dailysign;

import android.content.Context;
import android.os.SystemClock;

import com.sollatec.gamebox.util.PrefStore;

public class DailySignStorage extends DailySignBase {


    public DailySignStorage(Context context) {
        super(context);
    }

    public long getLastSignDate() {
        return PrefStore.getLongValue(LAST_SIGN_DATE_KEY, ZERO_TOTAL);
    }

    void setLastSignDate(long timestamp) {
        PrefStore.putLong(LAST_SIGN_DATE_KEY, timestamp);
    }

    /**
     * -1 means no visit has been recorded, which makes performCheckIn measure absence from the
     * last sign-in instead.
     */
    long getLastVisit() {
        return PrefStore.getLongValue(LAST_VISIT_KEY, UNSET_STAMP);
    }

    void setLastVisit(long time) {
        PrefStore.putLong(LAST_VISIT_KEY, time);
    }

    /**
     * Changing the base invalidates the slot statistics, so the counts and the cycle offset
     * restart at 0.
     */
    void setSignScheduleAndReset(long schedule) {
        PrefStore.putLong(SIGN_SCHEDULE_KEY, schedule);
        PrefStore.putLong(DAY_ONE_KEY, 0L);
        PrefStore.putLong(DAY_TWO_KEY, 0L);
        PrefStore.putLong(DAY_THREE_KEY, 0L);
        PrefStore.putLong(CYCLE_OFFSET_KEY, ZERO_OFFSET);
    }

    long getCycleOffset() {
        return PrefStore.getLongValue(CYCLE_OFFSET_KEY, ZERO_OFFSET);
    }

    void setCycleOffset(long index) {
        PrefStore.putLong(CYCLE_OFFSET_KEY, index);
    }

    /**
     * -1 tells DailySignManager.baseTime to derive and store a new base.
     */
    long getSignSchedule() {
        return PrefStore.getLongValue(SIGN_SCHEDULE_KEY, UNSET_TIME);
    }

    long getDayOneCount() {
        return PrefStore.getLongValue(DAY_ONE_KEY, ZERO_COUNT);
    }

    void setDayOneCount(long count) {
        PrefStore.putLong(DAY_ONE_KEY, count);
    }

    long getDayTwoCount() {
        return PrefStore.getLongValue(DAY_TWO_KEY, ZERO_COUNT);
    }

    void setDayTwoCount(long count) {
        PrefStore.putLong(DAY_TWO_KEY, count);
    }

    long getDayThreeCount() {
        return PrefStore.getLongValue(DAY_THREE_KEY, ZERO_COUNT);
    }

    void setDayThreeCount(long count) {
        PrefStore.putLong(DAY_THREE_KEY, count);
    }

    void clearDayCounts() {
        PrefStore.putLong(DAY_ONE_KEY, ZERO_COUNT);
        PrefStore.putLong(DAY_TWO_KEY, ZERO_COUNT);
        PrefStore.putLong(DAY_THREE_KEY, ZERO_COUNT);
    }

    void setElapsedOffset(long time) {
        PrefStore.putLong(ELAPSED_OFFSET_KEY, time);
    }

    long getElapsedOffset() {
        return PrefStore.getLongValue(ELAPSED_OFFSET_KEY, ZERO_OFFSET);
    }

    void setFirstRunBase(long offset) {
        PrefStore.putLong("FIRST_RUN_ELAPSED_REAL_TIME_BASE", offset);
    }

    // Adds the time elapsed since the first-run base to the stored offset.
    void updateElapsedOffset() {
        // Example: a base of 5,000, uptime now at 65,000 and a stored offset of 1,000 give a new
        // offset of 61,000.
        long elapsedBase = getFirstRunBase();
        long elapsed = SystemClock.elapsedRealtime();
        long total = getElapsedOffset();
        setElapsedOffset(total + elapsed - elapsedBase);
    }

    /**
     * -1 means unset; initFirstRunIfUnset and clearFirstRunBase switch it between set and unset.
     */
    long getFirstRunBase() {
        return PrefStore.getLongValue("FIRST_RUN_ELAPSED_REAL_TIME_BASE", UNSET_MARK);
    }

    /**
     * Returns true when it stored the current uptime as the new base, and false when a base
     * already existed.
     */
    boolean initFirstRunIfUnset() {
        long firstRun = getFirstRunBase();
        if (firstRun == UNSET_MARK) {
            setFirstRunBase(SystemClock.elapsedRealtime());
            return true;
        }
        return false;
    }

    void clearFirstRunBase() {
        PrefStore.putLong("FIRST_RUN_ELAPSED_REAL_TIME_BASE", UNSET_MARK);
    }

    long getLegacySignDate() {
        // These legacy readers are copied into PrefStore by DailySignManager.restoreState.
        return context.getSharedPreferences("com.sollatec.gamebox_preferences", Context.MODE_PRIVATE).getLong("signDate", ZERO_TOTAL);
    }

    /**
     * Uses the same key as the current offset, but in the legacy file.
     */
    long getLegacyElapsedOffset() {
        return context.getSharedPreferences("com.sollatec.gamebox_preferences", Context.MODE_PRIVATE).getLong(ELAPSED_OFFSET_KEY, ZERO_TOTAL);
    }

    long getLegacyFirstRunBase() {
        return context.getSharedPreferences("com.sollatec.gamebox_preferences", Context.MODE_PRIVATE).getLong("FIRST_RUN_ELAPSED_REAL_TIME_BASE", UNSET_MARK);
    }
}

/*
 * Picks a daily time for an automatic check-in broadcast and keeps it armed with AlarmManager. A
 * per-device base time of day is stored once: 07:00 plus 0 to 899 minutes taken from the device
 * ID. slotTimeFor shifts that base by five hours for each slot index from 0 to 2. computeNextTime
 * picks the first slot still ahead today, or else tomorrow's base slot; nextDailyTime steps to the
 * next slot and pushes it a day if that time has passed. performCheckIn records an online sign-in
 * and counts the slot it landed in, and after six or more days away it replaces the base with a
 * favoured slot or a day-of-month time. The static streakIndex and nextAlarmTime are shared by all
 * instances; saveState persists the slot index and restartSchedule re-arms the alarm.
 */
package com.sollatec.gamebox.dailysign;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.sollatec.gamebox.endpoints.NetworkUtils;

import java.util.Calendar;

public class DailySignManager extends DailySignBase {
    /**
     * Trigger time of the last alarm armed in this process; it starts at 0, so rescheduleIfDue
     * does nothing until setAlarm has run.
     */
    private static long nextAlarmTime = ZERO_TOTAL;
    /**
     * Current slot index, left in 0 to 2 after each scheduling call; performCheckIn reads it to
     * credit a slot and saveState persists it.
     */
    private static long streakIndex = ZERO_TOTAL;
    DailySignStorage storage;

    private static final long MILLIS_PER_DAY = 86400000;
    private static final long ONE_MINUTE_MILLIS = 60000;
    private static final long SIX_DAYS_MILLIS = 518400000;
    private static final long DAYS_PER_WEEK = 7;
    private static final long SEED_OFFSET = 22;
    /**
     * 07:00 as minutes after midnight; together with WINDOW_MINUTES, every slot falls between
     * 07:00 and 21:59.
     */
    private static final long BASE_MINUTE = 420;
    private static final long WINDOW_MINUTES = 900;

    public DailySignManager(Context context) {
        super(context);
        this.storage = new DailySignStorage(context);
    }

    public static long getNextAlarmTime() {
        return nextAlarmTime;
    }

    /**
     * True once a minute has passed since the stored elapsed-time base, with the saved offset
     * counted in; false when no base is set.
     */
    public boolean isCheckInOverdue() {
        long firstRunTimeStamp = this.storage.getFirstRunBase();
        if (firstRunTimeStamp != UNSET_STAMP) {
            long now = SystemClock.elapsedRealtime();
            long elapsed = this.storage.getElapsedOffset();
            return (now + elapsed) - firstRunTimeStamp >= ONE_MINUTE_MILLIS;
        }
        return false;
    }

    public boolean isSignedToday() {
        long today = todayMillis();
        long lastSignRecord = this.storage.getLastSignDate();
        return today == lastSignRecord;
    }

    // Shifts the base slot by five hours per day index, wrapping inside the daily window.
    private long slotTimeFor(long dayIndex) {
        long baseTime = baseTime();
        if (dayIndex > ZERO_TOTAL || dayIndex <= 2) {
            // Example: a base of 08:40 (31,200,000 ms) gives 520 minutes. For index 1 the span is
            // 100 + 300 = 400, so the slot is 820 minutes, which is 13:40. Index 2 gives 18:40,
            // and index 3 wraps (100 + 900) % 900 back to 08:40.
            long offset = baseTime / 60;
            long baseMinutes = offset / 1000;
            // Bases earlier than 07:00 are moved forward by seven hours so that the subtraction
            // below stays non-negative.
            long normalized = baseMinutes < BASE_MINUTE ? baseMinutes + BASE_MINUTE : baseMinutes;
            long span = normalized - BASE_MINUTE + 5 * dayIndex * 60;
            baseTime = (BASE_MINUTE + (span % WINDOW_MINUTES)) * 60 * 1000;
        }
        return baseTime;
    }

    /**
     * Tries slot cycleIndex today and, if that time has passed, recurses with the next index. Any
     * index outside 0 to 2 ends the chain with that index's slot one day later and resets
     * streakIndex to 0; for index 3 this is the base slot. Example: at 15:00, with slots at 08:40,
     * 13:40 and 18:40 and index 0, it returns today at 18:40 with streakIndex 2.
     */
    private long computeNextTime(long cycleIndex) {
        long now = System.currentTimeMillis();
        long today = todayMillis();
        streakIndex = cycleIndex;
        long candidate = today + slotTimeFor(streakIndex);
        if (streakIndex >= ZERO_TOTAL && streakIndex <= 2) {
            if (candidate <= now) {
                candidate = computeNextTime(1 + cycleIndex);
            }
        } else {
            streakIndex = ZERO_TOTAL;
            candidate += MILLIS_PER_DAY;
        }
        return candidate;
    }

    private void setAlarm(long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.sollatec.gamebox.AUTO_CHECK_IN");
        // Repeats daily. The same request code and action mean a new alarm replaces the previous
        // one.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, MILLIS_PER_DAY, PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        nextAlarmTime = triggerAtMillis;
    }

    /**
     * Turns the device ID without its last character into a number modulo 1,000,000 and then into
     * a minute offset modulo 900. When parsing fails the offset is random, and when there is no ID
     * it is 0.
     */
    private long deviceSeed() {
        long seed;
        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        if (imei != null) {
            try {
                seed = Long.parseLong(imei.substring(0, imei.length() - 1)) % 1000000L;
            } catch (Exception e) {
                seed = Math.round(1.0E6d * Math.random());
            }
        } else {
            seed = ZERO_TOTAL;
        }
        return seed % WINDOW_MINUTES;
    }

    /**
     * Spreads the day of the month across the window and adds the device offset. Example: day 15
     * gives 15 × 900 / 31 = 435 minutes, so a device offset of 100 yields 07:00 + 535 minutes,
     * which is 15:55, returned as ms after midnight.
     */
    private long dayOfMonthSeed() {
        long total = deviceSeed();
        Calendar currentDate = Calendar.getInstance();
        int day = currentDate.get(Calendar.DAY_OF_MONTH);
        int daysInMonth = 31;
        long offset = (day * WINDOW_MINUTES) / daysInMonth;
        long minutes = (total + offset) % WINDOW_MINUTES;
        return (BASE_MINUTE + minutes) * 60 * 1000;
    }

    /**
     * Returns the stored base time of day in ms after midnight. The first time, it derives one
     * from deviceSeed and stores it, and storing it also zeroes the slot counts and the cycle
     * offset.
     */
    private long baseTime() {
        long schedule = this.storage.getSignSchedule();
        if (schedule <= -1) {
            long seedMinutes = deviceSeed();
            long newSchedule = (BASE_MINUTE + seedMinutes) * 60 * 1000;
            this.storage.setSignScheduleAndReset(newSchedule);
            return newSchedule;
        }
        return schedule;
    }

    /**
     * Moves to the next slot, wrapping from 2 to 0, and returns that slot's time today, or
     * tomorrow if it has already passed.
     */
    private long nextDailyTime() {
        long at;
        long currentTime = System.currentTimeMillis();
        long today = todayMillis();
        streakIndex = streakIndex + 1;
        if (streakIndex < ZERO_TOTAL || streakIndex > 2) {
            streakIndex = ZERO_TOTAL;
        }
        long candidateTime = today + slotTimeFor(streakIndex);
        if (candidateTime <= currentTime) {
            at = MILLIS_PER_DAY + candidateTime;
        } else {
            at = candidateTime;
        }
        return at;
    }

    /**
     * After today's sign-in, index 3 makes computeNextTime return tomorrow's base slot; otherwise
     * it resumes from the slot index saved by saveState.
     */
    private void scheduleNext() {
        long index = this.storage.getCycleOffset();
        boolean signed = isSignedToday();
        long cycle = signed ? 3L : index;
        long nextAt = computeNextTime(cycle);
        setAlarm(nextAt);
    }

    /**
     * Within the first minute after the base (offset included), this arms a one-shot
     * ELAPSED_REALTIME alarm for the one-minute mark. Example: at 20 s elapsed, it fires
     * in 40 s.
     */
    private boolean rescheduleIfSoon() {
        long elapsedBase = this.storage.getFirstRunBase();
        long elapsedDiff = this.storage.getElapsedOffset();
        long elapsed = (SystemClock.elapsedRealtime() + elapsedDiff) - elapsedBase;
        if (elapsed < ONE_MINUTE_MILLIS) {
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            // This action differs from setAlarm's, so the two pending intents do not replace each
            // other.
            Intent intent = new Intent("com.sollatec.gamebox.ENABLED_AUTO_CHECK_IN");
            PendingIntent sender = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            long when = (SystemClock.elapsedRealtime() + ONE_MINUTE_MILLIS) - elapsed;
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, when, sender);
            return true;
        }
        return false;
    }

    /**
     * Local midnight of the current date, the unit used for the last-sign, last-visit and sign-in
     * comparisons.
     */
    private long todayMillis() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    /**
     * When online, it records today's sign-in once and credits the current slot; slots 1 and 2
     * also re-arm the alarm for tomorrow's base slot. Returns true only when this call recorded a
     * new sign-in.
     */
    public boolean performCheckIn() {
        boolean signedNow = false;
        long today = todayMillis();
        boolean networkAvailable = NetworkUtils.isNetworkConnected(this.context);
        if (networkAvailable) {
            if (!isSignedToday()) {
                this.storage.setLastSignDate(today);
                signedNow = true;
            }
            if (streakIndex == 1) {
                long count = this.storage.getDayTwoCount() + 1;
                this.storage.setDayTwoCount(count);
                setAlarm(computeNextTime(3L));
                return signedNow;
            } else if (streakIndex == 2) {
                long count = this.storage.getDayThreeCount() + 1;
                this.storage.setDayThreeCount(count);
                setAlarm(computeNextTime(3L));
                return signedNow;
            } else {
                long count = this.storage.getDayOneCount() + 1;
                this.storage.setDayOneCount(count);
                return signedNow;
            }
        }
        // Offline path: gap is the time since the last sign-in, measured from the epoch if none
        // was stored, and absence is measured from the last visit when one exists.
        long lastSignDate = this.storage.getLastSignDate();
        long lastVisit = this.storage.getLastVisit();
        long gap = today - lastSignDate;
        long last = lastVisit != -1 ? today - lastVisit : gap;
        // After six or more days away a new base is chosen. Example: a gap of 10 days with counts
        // 2, 5, 4 (total 11 ≥ 10) picks slot 1 because day two strictly leads, while counts 2, 5,
        // 1 (total 8) fall back to dayOfMonthSeed.
        if (Math.abs(last) >= SIX_DAYS_MILLIS) {
            long day1 = this.storage.getDayOneCount();
            long day2 = this.storage.getDayTwoCount();
            long day3 = this.storage.getDayThreeCount();
            long total = (day1 + day2) + day3;
            long nextAlarm = total >= gap / MILLIS_PER_DAY ? (day2 > day1 && day2 > day3) ? slotTimeFor(1L) : (day3 > day1 && day3 > day2) ? slotTimeFor(2L) : baseTime() : dayOfMonthSeed();
            this.storage.setLastVisit(today);
            // Storing the new base also zeroes the counts and the cycle offset, so scheduling
            // restarts from slot 0.
            this.storage.setSignScheduleAndReset(nextAlarm);
            setAlarm(computeNextTime(ZERO_TOTAL));
            return signedNow;
        }
        setAlarm(nextDailyTime());
        return signedNow;
    }

    /**
     * Folds elapsed time into the offset before it stores the visit date and arms the next alarm.
     */
    public void recordAndSchedule() {
        this.storage.updateElapsedOffset();
        long today = todayMillis();
        this.storage.setLastVisit(today);
        scheduleNext();
    }

    /**
     * The offset must be updated before the base is cleared, because updateElapsedOffset reads the
     * base.
     */
    public void saveState() {
        this.storage.updateElapsedOffset();
        this.storage.setCycleOffset(streakIndex);
        this.storage.clearFirstRunBase();
    }

    /**
     * Sets the elapsed base if it is absent. Then it either arms the one-minute alarm or, once
     * that minute has passed, schedules the next check-in.
     */
    public void restartSchedule() {
        this.storage.initFirstRunIfUnset();
        if (!rescheduleIfSoon()) {
            scheduleNext();
        }
    }

    /**
     * Re-arms the alarm when the minute since the base has passed and the alarm armed in this
     * process still lies in the future.
     */
    public void rescheduleIfDue() {
        boolean overdue = isCheckInOverdue();
        boolean due = System.currentTimeMillis() < getNextAlarmTime();
        if (overdue && due) {
            scheduleNext();
        }
    }

    /**
     * Copies values from the legacy preference file into PrefStore, skipping any still at their
     * defaults of 0 or -1.
     */
    public void restoreState() {
        long legacyDate = this.storage.getLegacySignDate();
        long legacyOffset = this.storage.getLegacyElapsedOffset();
        long legacyRunBase = this.storage.getLegacyFirstRunBase();
        if (legacyDate != ZERO_TOTAL) {
            this.storage.setLastSignDate(legacyDate);
        }
        if (legacyOffset != ZERO_TOTAL) {
            this.storage.setElapsedOffset(legacyOffset);
        }
        if (legacyRunBase != UNSET_STAMP) {
            this.storage.setFirstRunBase(legacyRunBase);
        }
    }
}

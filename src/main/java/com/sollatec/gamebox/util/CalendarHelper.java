/*
 * Reads the current local date and time through java.util.Calendar. Each getter and comparison
 * first calls refresh, which takes a fresh Calendar.getInstance() and copies its fields, then
 * answers from those copies. Nothing is kept between calls, so two calls can see different
 * moments: getHour at 10:59:59 gives 10, and a getMinute that runs after 11:00 gives 0.
 */
package com.sollatec.gamebox.util;

import android.util.Log;

import java.util.Calendar;

public class CalendarHelper {

    private static final String TAG = "CalendarTool";

    /**
     * calendar, month and dayOfMonth are static, so every instance's refresh writes the same three
     * fields, while year, hour, minute, second and dayOfWeek belong to each instance.
     */
    public static Calendar calendar;

    public static int month;

    public static int dayOfMonth;

    private int year;

    private int minute;

    private int hour;

    private int second;

    private int dayOfWeek;

    private void refresh() {
        calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January gives 0 and December 11; getMonth returns this
        // form and isYearMonth and isSameDate expect it.
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        this.minute = calendar.get(Calendar.MINUTE);
        // HOUR_OF_DAY runs 0 to 23, so 3 pm is 15 in getHour and isHourAfter.
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.second = calendar.get(Calendar.SECOND);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        this.dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Month and day are logged at info level on every refresh, which means every public call.
        Log.i(TAG, "mMonth " + month);
        Log.i(TAG, "mDay " + dayOfMonth);
    }

    /**
     * get current day of month
     */
    public int getDayOfMonth() {
        refresh();
        return dayOfMonth;
    }

    /**
     * get current day of week
     */
    public int getDayOfWeek() {
        refresh();
        return dayOfWeek;
    }

    /**
     * compare to year
     */
    public boolean isYear(int year) {
        refresh();
        if (this.year == year)
            return true;
        else
            return false;
    }

    /**
     * compare to year and month
     */
    public boolean isYearMonth(int year, int month) {
        refresh();
        if (this.year == year && this.month == month) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * compare to year,month and day
     */
    public boolean isSameDate(int year, int month, int day) {
        refresh();
        if (this.year == year && this.month == month && this.dayOfMonth == day) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get current year
     */
    public int getYear() {
        refresh();
        return this.year;
    }

    /**
     * get current month
     */
    public int getMonth() {
        refresh();
        return month;
    }

    /**
     * compare to minute
     */
    public boolean isMinuteAfter(int minuteParam) {
        refresh();
        // The test is strictly greater: at minute 30, isMinuteAfter(30) is false and
        // isMinuteAfter(29) is true; the hour and second checks work the same way.
        if (this.minute > minuteParam) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * compare to second
     */
    public boolean isSecondAfter(int second) {
        refresh();
        if (this.second > second) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * compare to hour
     */
    public boolean isHourAfter(int hour) {
        refresh();
        if (this.hour > hour) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get current minute
     */
    public int getMinute() {
        refresh();
        return this.minute;
    }

    /**
     * get current hour
     */
    public int getHour() {
        refresh();
        return this.hour;
    }

    /**
     * get current second
     */
    public int getSecond() {
        refresh();
        return this.second;
    }
}

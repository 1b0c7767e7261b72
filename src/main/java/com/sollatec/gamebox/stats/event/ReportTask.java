/*
 * Timer task that EventReporter.start schedules after 3 s and then every ten minutes. Once more
 * than a day has passed since the stored start time, it uploads the entrance counters from
 * preferences, then clears them while keeping the enter flag.
 */
package com.sollatec.gamebox.stats.event;

import android.content.SharedPreferences;

import java.util.TimerTask;

/**
 * Timed task that report data to server.
 *
 */
class ReportTask extends TimerTask {
    /** target reporter. */
    final EventReporter reporter;

    /**
     * Constructor.
     *
     * @param reporter the reporter.
     */
    ReportTask(EventReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        SharedPreferences preferences = EventReporter.getPreferences(EventReporter.appContext);
        // time stored when the first entrance was recorded
        long beforeWriteFileTime = preferences.getLong("beforeWriteFileTime", 0);
        long currentTime = System.currentTimeMillis();
        // The first run only records the start time; later runs upload once the elapsed time
        // exceeds ONE_DAY_MILLIS.
        if (beforeWriteFileTime == 0) {
            SharedPreferences.Editor writeCurrentTimeEditor = preferences.edit();
            writeCurrentTimeEditor.putLong("beforeWriteFileTime", currentTime);
            writeCurrentTimeEditor.commit();
            return;
        }

        long duration = currentTime - beforeWriteFileTime;
        if (duration > Event.ONE_DAY_MILLIS) {
            String enterFlag;
            try {
                reporter.uploadPreferences(preferences);
            } catch (Exception e) {
                // If the upload fails, the counters and start time stay, so the next run tries
                // again.
                return;
            }

            // clear() also wipes EnterFlag, so it is read first and written back; otherwise later
            // counts would fall back to flag 3.
            enterFlag = "" + preferences.getInt("EnterFlag", 3); // default is 3
            SharedPreferences.Editor afterWriteFileEditor = preferences.edit();
            afterWriteFileEditor.clear(); // clear all the data
            // Starts a new one-day window from this run.
            afterWriteFileEditor.putLong("beforeWriteFileTime", currentTime); // write current time
            afterWriteFileEditor.putInt("EnterFlag", Integer.parseInt(enterFlag));
            afterWriteFileEditor.commit();
        }
    }
}

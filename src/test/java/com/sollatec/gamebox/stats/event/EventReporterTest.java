package com.sollatec.gamebox.stats.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Entrance events are counted per entrance and module, and once a day the counts go to the upload center. */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    @Test
    public void countsAreKeptAndUploadedOnceADay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileWriter limit = new FileWriter(new File(app.getFilesDir(), "limit.txt"));
        for (int type = 1; type <= 7; type++) {
            limit.write("http://monitor.example/upload?t=#%ty#0#" + type + "=1\n");
        }
        limit.close();
        EventReporter reporter = (EventReporter) EventReporter.getInstance(app);
        EventReporter.setEnterFlag(2, app);
        reporter.onEventsFlushed(Arrays.<Event>asList(new EntranceEvent(5), new EntranceEvent(5), new EntranceEvent(9)));
        SharedPreferences prefs = EventReporter.getPreferences(app);
        assertEquals(2, prefs.getInt("25", 0));
        assertEquals(1, prefs.getInt("29", 0));

        prefs.edit().putLong("beforeWriteFileTime", System.currentTimeMillis() - 2 * Event.ONE_DAY_MILLIS).commit();
        new ReportTask(reporter).run();
        assertTrue(new File(app.getApplicationInfo().dataDir, "bcd/reg7_0").length() > 0);
        assertEquals(0, prefs.getInt("25", 0));
        assertEquals(2, prefs.getInt("EnterFlag", 0));
    }
}

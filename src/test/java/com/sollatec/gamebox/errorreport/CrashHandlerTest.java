package com.sollatec.gamebox.errorreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A crash is written to bcd/001 (at most once an hour) and handed to the app's crash callback. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void crashIsWrittenOnceAnHourAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Throwable> reported = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            CrashHandler handler = new CrashHandler(app, new CrashCallback() {
                @Override
                public void onCrash(File latestReport, Throwable t) {
                    reported.add(t);
                }
            });
            IllegalStateException first = new IllegalStateException("boom", new RuntimeException("root cause"));
            handler.uncaughtException(Thread.currentThread(), first);
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("second"));

            String report = new String(Files.readAllBytes(new File(app.getApplicationInfo().dataDir, "bcd/001").toPath()));
            assertTrue(report, report.contains("boom") && report.contains("root cause"));
            assertTrue(report, !report.contains("second"));
            assertEquals(2, reported.size());
            assertSame(first, reported.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}

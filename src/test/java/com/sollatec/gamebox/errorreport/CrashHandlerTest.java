package com.sollatec.gamebox.errorreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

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

    @Test
    public void oldReportInAFullFolderIsPackedNotLost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File bcd = new File(app.getApplicationInfo().dataDir, "bcd");
        bcd.mkdirs();
        File old = new File(bcd, "001");
        byte[] report = new byte[11 * 1024];
        Arrays.fill(report, (byte) 'r');
        Files.write(old.toPath(), report);
        old.setLastModified(1000L);
        for (int i = 0; i < 19; i++) {
            File packed = new File(bcd, "001" + Integer.toHexString(0x100 + i));
            Files.write(packed.toPath(), new byte[] {1});
            packed.setLastModified(2000L + i);
        }
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            new CrashHandler(app, new CrashCallback() {
                @Override
                public void onCrash(File latestReport, Throwable t) {
                }
            }).uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

            assertFalse(new File(bcd, "001100").exists());
            File[] packed = bcd.listFiles((dir, name) -> name.startsWith("001") && name.length() > 6);
            assertEquals(1, packed.length);
            try (ZipFile zip = new ZipFile(packed[0])) {
                assertEquals(report.length, zip.getEntry("001").getSize());
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}

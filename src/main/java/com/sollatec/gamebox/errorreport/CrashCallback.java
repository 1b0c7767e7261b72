package com.sollatec.gamebox.errorreport;

import java.io.File;

/**
 * A callback object notified when {@link CrashHandler} catches an uncaught
 * exception.
 */
public interface CrashCallback {

    /**
     * Called on the thread that threw the uncaught exception.
     *
     * @param latestReport a report file; {@link CrashHandler} passes null.
     * @param throwable    the occurred exception that cause crash.
     */
    void onCrash(File latestReport, Throwable throwable);
}

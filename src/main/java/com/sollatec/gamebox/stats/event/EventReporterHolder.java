package com.sollatec.gamebox.stats.event;

import android.support.annotation.NonNull;

/**
 * Holder class of {link EventReporter}.
 *
 */
class EventReporterHolder {
    /** reporter holder. */
    @NonNull
    static EventBatchListener reporter = new EventReporter(EventReporter.appContext);

    // hide default constructor for forbidden to create instance.
    private EventReporterHolder() {
    }
}

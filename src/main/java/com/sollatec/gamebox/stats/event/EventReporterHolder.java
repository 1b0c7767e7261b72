package com.sollatec.gamebox.stats.event;

/**
 * Holder class of {link EventReporter}.
 *
 */
class EventReporterHolder {
    /** reporter holder. */
    @a.b.a.c
    static EventBatchListener reporter = new EventReporter(EventReporter.appContext);

    // hide default constructor for forbidden to create instance.
    private EventReporterHolder() {
    }
}

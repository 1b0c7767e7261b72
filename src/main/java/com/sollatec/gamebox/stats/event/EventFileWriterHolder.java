package com.sollatec.gamebox.stats.event;

/** holder class of EventFileWriter.*/
class EventFileWriterHolder {
    /**
     * Static field that will hold a single instance of EventBatchListener. Note that this
     * instance is only created when this holder is first used or loaded in the Java VM.
     * Initialize once guaranteed by the JVM.
     */
    @a.b.a.c
    static EventBatchListener writer = new EventFileWriter();

    // hide the default constructor to forbidden access.
    private EventFileWriterHolder() {

    }
}

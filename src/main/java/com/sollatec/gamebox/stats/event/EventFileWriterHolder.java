package com.sollatec.gamebox.stats.event;

import android.support.annotation.NonNull;

/** holder class of EventFileWriter.*/
class EventFileWriterHolder {
    /**
     * Static field that will hold a single instance of EventBatchListener. Note that this
     * instance is only created when this holder is first used or loaded in the Java VM.
     * Initialize once guaranteed by the JVM.
     */
    @NonNull
    static EventBatchListener writer = new EventFileWriter();

    // hide the default constructor to forbidden access.
    private EventFileWriterHolder() {

    }
}

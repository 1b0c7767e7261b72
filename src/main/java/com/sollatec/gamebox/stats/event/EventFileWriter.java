/*
 * Appends each flushed batch of timed events to a binary file under Event.DATA_DIR_PATH as fixed
 * 12-byte records: an 8-byte tagged timestamp followed by a 4-byte count, in ByteBuffer's default
 * big-endian order. The file name is kept in PrefStore between flushes, so batches go into one
 * file until that file disappears.
 */
package com.sollatec.gamebox.stats.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.sollatec.gamebox.util.PrefStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public class EventFileWriter implements EventBatchListener {
    /** record size. */
    private static final int RECORD_SIZE = 12;

    /**
     * Name of the current append file, reloaded from PrefStore at the start of every flush.
     */
    @Nullable
    private String fileName = null;
    /**
     * Scratch buffer of one record, reused for every event; it is cleared after each write and
     * after an IOException, so no partial record carries over.
     */
    private ByteBuffer buffer = ByteBuffer.allocate(RECORD_SIZE);

    /** Constructor. */
    EventFileWriter() {
        //do nothing.
    }

    /**
     * Thread-safe lazy initialization of a singleton instance.
     *
     * @return the instance of EventBatchListener that will be notified when {@link EventCollector}
     *         flushed.
     */
    @NonNull
    public static EventBatchListener getInstance() {
        return EventFileWriterHolder.writer;
    }

    @Override
    public void onEventsFlushed(@Nullable List<Event> events) {
        //nothing to do, if the events list is empty.
        if ((events == null) || (events.size() < 1)) {
            return;
        }
        // When PrefStore has no name, or the named file no longer exists, a new file is created
        // and its name is stored under the preferences key.
        fileName = PrefStore.getFileNameCba();
        File cacheFile = null;
        if (null == fileName) {
            // New names are ID_PREFIX followed by the current time in hex; for example, 4096 ms
            // would give 0021000.
            fileName = Event.ID_PREFIX + Long.toHexString(System.currentTimeMillis());
            cacheFile = new File(Event.DATA_DIR_PATH, fileName);
            try {
                // If creation throws, the whole batch is dropped and no name is stored.
                cacheFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            PrefStore.putText("FLOATWINDOW_CBA_FILENAME", fileName);
        } else {
            cacheFile = new File(Event.DATA_DIR_PATH, fileName);
            if (!cacheFile.exists()) {
                fileName = Event.ID_PREFIX + Long.toHexString(System.currentTimeMillis());
                cacheFile = new File(Event.DATA_DIR_PATH, fileName);
                try {
                    cacheFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                PrefStore.putText("FLOATWINDOW_CBA_FILENAME", fileName);
            }
        }

        FileOutputStream fileOutputStream = null;
        try {
            // Opened in append mode, so records from earlier flushes are kept.
            fileOutputStream = new FileOutputStream(cacheFile, true);
            for (Event event : events) {
                // Every event passed to this listener must be a TimedEvent, because the cast is
                // not guarded.
                TimedEvent timedEvent = (TimedEvent) event;
                long timestamp = timedEvent.getTimestamp(); // millisecond
                int count = timedEvent.getCount();

                // tag the record in the high bits of the timestamp
                buffer.putLong(timestamp | 0x89000000000000L);
                buffer.putInt(count);

                // 8 bytes for the timestamp plus 4 for the count make exactly RECORD_SIZE, so each
                // event writes one full record and then resets the buffer.
                if (buffer.position() == RECORD_SIZE) {
                    fileOutputStream.write(buffer.array(), 0, RECORD_SIZE);
                    fileOutputStream.flush();
                    buffer.clear();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            buffer.clear();
        }
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

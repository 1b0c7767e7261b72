package com.sollatec.gamebox.stats.event;

import android.support.annotation.NonNull;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Provides EventCollector instances for client code.
 *
 */
public class EventCollectorRegistry {
    /**
     * collector instance container, keyed by listener class name.
     */
    @NonNull
    private static Map<String, EventCollector> collectors = new HashMap<String, EventCollector>();

    /**
     * Get the EventCollector for the listener's class, creating it on first use.
     *
     * @param context  the application context.
     * @param listener the target listener
     * @return collector to collect events.
     */
    public static EventCollector getCollector(Context context, @NonNull EventBatchListener listener) {

        context = context.getApplicationContext();
        String key = listener.getClass().getName();
        EventCollector collector = collectors.get(key);
        if (collector == null) {
            collector = new EventCollector(context, listener);
            collectors.put(key, collector);
        }

        return collector;
    }
}

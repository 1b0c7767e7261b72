package com.sollatec.gamebox.stats.event;

import java.util.List;

/**
 * 将一批事件交给监听器处理。
 *
 */
class FlushTask implements Runnable {
    /** event collector. */
    final EventCollector collector;
    /** event list. */
    final List list;

    /**
     * Constructor.
     *
     * @param collector event-collector.
     * @param list the event list.
     */
    FlushTask(EventCollector collector, List list) {
        this.collector = collector;
        this.list = list;
    }

    @Override
    public void run() {
        collector.listener.onEventsFlushed(list);
    }
}

package com.sollatec.gamebox.stats.event;

import java.util.List;

public interface EventBatchListener {
    /**
     * 当EventCollector flush事件时，会回调该方法
     *
     * @param events 收集到的事件列表
     */
    void onEventsFlushed(List<Event> events);
}

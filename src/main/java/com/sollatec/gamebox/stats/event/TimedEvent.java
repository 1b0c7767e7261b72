package com.sollatec.gamebox.stats.event;

/**
 * 带时间戳的事件，本地保存数据内容。
 *
 */
public class TimedEvent implements Event {
    /**time stamp in millisecond.*/
    private long timestamp;
    /**event count.*/
    private int count;

    /**
     * Constructor.
     *
     * @param timestamp showing the time stamp in millisecond.
     * @param count     the event count.
     */
    public TimedEvent(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }

    /**
     * Get timestamp in millisecond.
     *
     * @return timestamp for the event.
     */
    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Set the specified timestamp.
     *
     * @param timestamp the timestamp of event.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Get the current count of event.
     *
     * @return the current count.
     */
    public int getCount() {
        return this.count;
    }

    /**
     * Set the count of event.
     *
     * @param count the count of event.
     */
    public void setCount(int count) {
        this.count = count;
    }
}

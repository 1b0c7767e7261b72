/*
 * Event that carries a single entrance code, which EventReporter counts in preferences under keys
 * prefixed by the enter flag.
 */
package com.sollatec.gamebox.stats.event;

/**
 * 软件入口点
 *
 */
public class EntranceEvent implements Event {
    /** the entrance code. */
    private int code;

    public EntranceEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

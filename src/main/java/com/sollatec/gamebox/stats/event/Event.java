/*
 * Marker type for collected events that also holds constants shared by the event classes: the
 * directory and name prefix for EventFileWriter's files, the day length ReportTask checks, and
 * numeric ids, flags and kinds.
 */
package com.sollatec.gamebox.stats.event;

import java.io.Serializable;

public interface Event extends Serializable {
    String DATA_DIR_PATH = "/data/data/com.sollatec.gamebox/bcd/";
    String ID_PREFIX = "002";
    /** resource ids. */
    int RES_ID_1 = 2131099732;
    int RES_ID_2 = 2131099733;
    int RES_ID_3 = 2131099734;
    int RES_ID_4 = 2131099735;
    int RES_ID_5 = 2131099736;
    int RES_ID_6 = 2131099737;
    int RES_ID_7 = 2131099738;
    int RES_ID_8 = 2131099739;
    int RES_ID_9 = 2131099740;
    int RES_ID_10 = 2131099741;
    int RES_ID_11 = 2131099742;
    int RES_ID_12 = 2131099743;
    /**
     * ReportTask uploads and resets the counters only after more than this has elapsed since the
     * stored start time.
     */
    long ONE_DAY_MILLIS = 86400000;// 24 * 3600 * 1000。

    int EVENT_9 = 9;
    int EVENT_10 = 10;
    int EVENT_11 = 11;
    int EVENT_12 = 12;
    int EVENT_13 = 13;
    int EVENT_14 = 14;
    int EVENT_15 = 15;
    /**
     * EventReporter.setEnterFlag accepts only these three values and rejects anything outside 1 to
     * 3.
     */
    int FLAG_1 = 1;
    int FLAG_2 = 2;
    int FLAG_3 = 3;

    int KIND_1 = 1;
    int KIND_2 = 2;
    int KIND_3 = 3;
    int KIND_4 = 4;
    int KIND_5 = 5;
    int KIND_6 = 6;
    int KIND_7 = 7;
    int KIND_8 = 8;
}

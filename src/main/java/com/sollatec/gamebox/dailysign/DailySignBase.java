/*
 * Holds the Context and the constants shared by DailySignManager and DailySignStorage: preference
 * key names, most of them numbers written as decimal strings, and sentinel defaults where -1 marks
 * a value never set and 0 a count, offset or date not yet recorded.
 */
package com.sollatec.gamebox.dailysign;

import android.content.Context;

public class DailySignBase {
    static final long ZERO_TOTAL = 0;

    static final String TAG = DailySignBase.class.getSimpleName();
    /**
     * Storage reads legacy preferences through this context, and the manager uses it for system
     * services.
     */
    protected Context context;
    static final String SIGN_TAG = "DailySign";

    static final long UNSET_MARK = -1;

    static final long ZERO_MARK = 0;

    static final long ZERO_OFFSET = 0;

    static final String ELAPSED_OFFSET_KEY = String.valueOf(18496);

    static final String DAY_THREE_KEY = String.valueOf(18495);

    static final String CYCLE_OFFSET_KEY = String.valueOf(18492);

    static final String SIGN_SCHEDULE_KEY = String.valueOf(18491);

    static final long UNSET_STAMP = -1;

    static final String LAST_VISIT_KEY = String.valueOf(18490);

    static final String LAST_SIGN_DATE_KEY = String.valueOf(18489);

    static final String FIRST_RUN_KEY = "FIRST_RUN_ELAPSED_REAL_TIME_BASE";

    static final long ZERO_COUNT = 0;

    static final long ZERO_INDEX = 0;

    static final long UNSET_TIME = -1;

    static final String DAY_TWO_KEY = String.valueOf(18494);

    static final long DEFAULT_TIME = 0;

    static final String DAY_ONE_KEY = String.valueOf(18493);

    DailySignBase(Context context) {
        this.context = context;
    }
}

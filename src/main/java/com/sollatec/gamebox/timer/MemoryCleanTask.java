/*
 * Runs one memory clean-up, formats the released byte count and posts a result runnable to the
 * given handler.
 */
package com.sollatec.gamebox.timer;

import android.content.Context;
import android.os.Handler;

import com.sollatec.gamebox.util.FormatUtils;

final class MemoryCleanTask implements Runnable {
    final MemoryCleaner cleaner;
    final Context context;
    final boolean async;
    final Handler handler;

    MemoryCleanTask(MemoryCleaner cleaner, Context context, boolean async, Handler handler) {
        this.cleaner = cleaner;
        this.context = context;
        this.async = async;
        this.handler = handler;
    }

    @Override
    public void run() {
        long memory = cleaner.cleanMemory(context);
        final String memStr = FormatUtils.formatSize(memory);
        // The flag comes from cleanAsync's userClick: true picks the animated overlay toast, false
        // the plain toast notice.
        if (async) {
            handler.post(new ShowCleanToastTask(this, memStr));
        }
        else {
            handler.post(new ShowCleanNoticeTask(this, memStr));
        }
    }
}

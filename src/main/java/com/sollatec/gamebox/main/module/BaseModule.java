/*
 * Base for feature modules that run work on background threads and report results to the UI
 * through in-process local broadcasts. Subclasses register each thread with trackThread so that
 * cancelAll can interrupt it.
 */
package com.sollatec.gamebox.main.module;

import android.content.Context;
import android.content.Intent;

import com.sollatec.gamebox.main.MainApplication;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 该类是UI与功能模块的桥梁,主要采用广播形式通知UI更新数据
 */
public abstract class BaseModule {

    protected final Context context = MainApplication.getApplicationInstance();

    private final Set<Thread> threads = new HashSet<Thread>();

    private final void interruptThread(Thread t) {
        // Null and already finished threads are skipped.
        if (t != null && t.isAlive()) {
            t.interrupt();
        }
    }

    /**
     * 中断所有已登记的线程并清空登记
     */
    public void cancelAll() {
        Iterator<Thread> it = threads.iterator();
        if (it != null) {
            while (it.hasNext()) {
                // interrupt only sets the flag or wakes a blocking call; a task that never checks
                // the flag runs to its end.
                interruptThread(it.next());
            }
            threads.clear();
        }
    }

    /**
     * 通过本地广播把数据发给UI
     */
    public void sendBroadcast(Intent i) {
        // LocalBroadcastManager delivers only to receivers registered in this process.
        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

    protected final void trackThread(Thread t) {
        threads.add(t);
    }
}

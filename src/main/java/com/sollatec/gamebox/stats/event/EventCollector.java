package com.sollatec.gamebox.stats.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

public class EventCollector {
    /** batch size. */
    private static final int BATCH_SIZE = 120;
    /** log tag. */
    private static final String TAG = "EventCollector";

    /** current batch length. */
    private int count = 0;
    /** the container for batches. */
    private final Event[] batch = new Event[BATCH_SIZE];
    /** collect enable or not. */
    private boolean enabled = true;
    /** background worker thread. */
    private HandlerThread worker;
    /** background message handler. */
    @NonNull
    private final Handler handler;
    /** the caller to listen flush message. */
    @Nullable
    EventBatchListener listener;

    /**
     * 构造器,创建EventCollector实例时会启动一个后台线程
     *
     * @param context  应用程序上下文
     * @param listener 监听器
     */
    EventCollector(@Nullable Context context, @Nullable EventBatchListener listener) {
        if (context == null || listener == null) {
            throw new IllegalArgumentException("invalid arguments");
        }

        worker = new HandlerThread("handlerThread");
        worker.start();
        handler = new Handler(worker.getLooper());
        this.listener = listener;
    }

    /**
     * 实际的flush逻辑。
     */
    private void flushBatch() {
        List<Event> list = new ArrayList<Event>();
        for (int i = 0; i < count; ++i) {
            list.add(batch[i]);
            //set temporary reference to null, will help the GC.
            batch[i] = null;
        }
        handler.post(new FlushTask(this, list));
        count = 0;
    }

    /**
     * 手动触发flush()操作，将缓存的事件交给监听器处理
     */
    public void flush() {
        if (enabled) {
            synchronized (this.batch) {
                flushBatch();
            }
        }
    }

    /**
     * 添加事件，当事件达到120条时，自动flush
     *
     * @param event 需要收集的事件
     */
    public void add(Event event) {
        if (enabled) {
            synchronized (this.batch) {
                this.batch[this.count] = event;
                if (this.count == BATCH_SIZE - 1) {
                    ++this.count;
                    flushBatch();
                } else {
                    ++this.count;
                }
            }
        }
    }

    /** 启用收集事件功能。*/
    public final void enable() {
        enabled = true;
    }

    /** 停用收集事件的功能。*/
    public final void disable() {
        enabled = false;
    }

    @Override
    protected void finalize() throws Throwable {
        flush();
        super.finalize();
    }

}

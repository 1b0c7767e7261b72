/*
 * Hands out ManagedThreads and keeps a registry of them by int id, so callers can count or
 * interrupt threads still registered. Ids come from a counter that only grows, so an id is never
 * reused; a thread leaves the registry when its task returns or when it is interrupted. All access
 * to both maps goes through the threads lock.
 */
package com.sollatec.gamebox.thread;

import android.util.Log;
import android.util.SparseArray;

public class ThreadManager {

    private static final String TAG = ThreadManager.class.getSimpleName();
    private static SparseArray<Thread> threads;
    private static SparseArray<String> threadNames;
    private static int nextId = 0;

    static
    {
        threads = new SparseArray<Thread>();
        threadNames = new SparseArray<String>();
    }

    /**
     * Counts registered threads, which includes ones created but never started.
     */
    public static int getThreadCount()
    {
        synchronized(threads)
        {
            return threads.size();
        }
    }

    /**
     * Returns an unstarted thread that the caller must start. Its name is class:method() of stack
     * element 3, or empty when the stack has fewer than four elements.
     */
    public static Thread newThread(Runnable runnable)
    {
        String threadName = "";
        StackTraceElement trace[] = Thread.currentThread().getStackTrace();
        int i = 3;
        if(trace.length > i)
        {
            threadName = (new StringBuilder()).append(trace[i].getClassName())
                    .append(":").append(trace[i].getMethodName()).append("()").toString();
        }
        synchronized(threads)
        {
            // The id given here is the nextId that registerThread then stores and increments under
            // the same lock, so the thread and its map entries share one id.
            ManagedThread managedThread = new ManagedThread(nextId, runnable, threadName);
            logMessage((new StringBuilder()).append(" getNewThread = ThreadId").append(":").append(nextId).toString());
            registerThread(managedThread, threadName);
            return managedThread;
        }
    }

    public static void interruptThread(int pos){
        // pos is a registered id. A finished or interrupted thread has been removed, and get
        // then returns null; the call then does nothing.
        synchronized(threads)
        {
            Thread thread = threads.get(pos);
            if(thread != null)
            {
                thread.interrupt();
            }
        }
    }

    private static void registerThread(Thread thread, String threadName)
    {
        synchronized(threads)
        {
            threads.put(nextId, thread);
            threadNames.put(nextId, threadName);
            nextId++;
        }
    }

    static void logMessage(String message)
    {
        Log.i(TAG, message);
    }

    static void unregisterThread(int id)
    {
        synchronized(threads)
        {
            threads.remove(id);
            threadNames.remove(id);
            logMessage((new StringBuilder()).append(" remove = ThreadId").append(":").append(id).toString());
        }
    }


}

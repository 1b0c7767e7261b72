/*
 * Thread that runs one task, logs its run time in milliseconds through ThreadManager, then drops
 * its registry entry.
 */
package com.sollatec.gamebox.thread;

class ManagedThread extends Thread
{

    private int threadId;
    private Runnable task;
    private String threadName;
    public ManagedThread(int id, Runnable task, String threadName)
    {
        this.task = task;
        this.threadId = id;
        this.threadName = threadName;
    }

    @Override
    public void interrupt()
    {
        // Unregisters before interrupting; ThreadManager.interruptThread calls this while holding
        // the reentrant registry lock, so unregisterThread does not block.
        ThreadManager.unregisterThread(threadId);
        super.interrupt();
    }

    @Override
    public void run()
    {
        long ti = System.currentTimeMillis();
        // Timing and removal happen only if the task returns normally.
        task.run();
        ti = System.currentTimeMillis() - ti;
        StringBuilder builder = new StringBuilder();
        builder.append(threadName).append(" (timeLong:").append(ti).append("ms)");
        ThreadManager.logMessage(builder.toString());
        ThreadManager.unregisterThread(threadId);
    }
}

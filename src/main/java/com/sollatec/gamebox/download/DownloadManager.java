/*
 * Runs downloads one at a time through a singleton. The singleton keeps the active Downloader in a
 * map keyed by URL and queues other requests in a waiting list. startDownload either hands new
 * info and a callback to an existing task for that URL, starts a new task when none is active, or
 * queues it. When a Downloader finishes it calls createMessage, which frees the slot and starts
 * the oldest waiting task. The waiting list's monitor guards both structures whenever a task moves
 * between them.
 */
package com.sollatec.gamebox.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager implements MessageProvider {
	private static final String TAG = DownloadManager.class.getSimpleName();
	
    private static DownloadManager instance;
    @Nullable
    private ConcurrentHashMap<String, Downloader> downloaders = null;
    @Nullable
    private List<Downloader> waitingTasks = null;
    
    private DownloadManager() {
        downloaders = new ConcurrentHashMap<String, Downloader>();
        waitingTasks = new ArrayList<Downloader>();
    }

    public static DownloadManager getInstance() {
        if (instance == null)
            instance = new DownloadManager();
        return instance;
    }

    /**
     * Linear scan of the queue for a task with the same URL. Returns null if there is none.
     */
    private Downloader findWaiting(String url) {
        synchronized (waitingTasks) {
            for (Downloader d : waitingTasks) {
                if (url.equals(d.getInfo().getUrl()))
                    return d;
            }
        }
        return null;
    }
    
    /**
     * Starting a task calls start() on this thread, which waits for all worker threads, so this
     * call blocks for the whole download.
     */
    public void startDownload(@NonNull Context context, @NonNull DownloadInfo source, DownloadHandler callback) {
    	try {
	        Downloader downloader = downloaders.get(source.getUrl());
	        if (downloader == null) {
	        	// A queued task for this URL is reused. The caller's info inherits the task's
	        	// progress and replaces it, and the callback is swapped, but the task stays
	        	// queued.
	        	Downloader waiting = findWaiting(source.getUrl());
	        	if (waiting != null) {
	        		waiting.getInfo().copyTo(source);
	        		waiting.setInfo(source);
	        		waiting.setCallback(callback);
	        		return;
	        	}
	        	// The constructor runs a network size query and throws on failure after sending
	        	// its own MSG_ERROR. The catch below swallows that exception, so nothing is
	        	// queued.
	        	downloader = new Downloader(context, source, callback, this);
	        	// 同时只运行一个任务，其余的排队等待
	        	boolean run;
	        	synchronized (waitingTasks) {
	        		// Deciding and inserting under one lock stops two callers from both seeing an
	        		// empty map and starting two tasks.
	        		run = downloaders.size()<1;
	        		if(run){
	        			downloaders.put(source.getUrl(), downloader);
	        		}else{
	        			waitingTasks.add(downloader);
	        		}
	        	}
	        	if (run)
	        		downloader.start();
	        } else {
				// The same URL is already active: take over its state and callback, then run
				// start() again.
				downloader.getInfo().copyTo(source);
				downloader.setInfo(source);
				downloader.setCallback(callback);
				downloader.start();
			}
    	} catch (Exception e) {
		}
    }
    
    /**
     * Only the active task is looked up. A task still waiting in the queue with this URL is not
     * stopped.
     */
    public void stopDownload(@NonNull DownloadInfo info) {
        Downloader downloader = downloaders.get(info.getUrl());
        if (downloader != null)
            downloader.stop();
    }
    
    public void stopDownload(String url) {
        Downloader downloader = downloaders.get(url);
        if (downloader != null)
            downloader.stop();
    }
    
    /**
     * Called by a Downloader on completion. It frees the slot and starts the oldest waiting task
     * on this same thread. start() blocks, so this returns only after that task ends or schedules a
     * retry.
     */
    @Override
    @NonNull
    public Message createMessage(@NonNull DownloadInfo source) {
        Downloader downloader = null;
        synchronized (waitingTasks) {
        	downloaders.remove(source.getUrl());
        	if(waitingTasks.size()>0){
        		downloader = waitingTasks.get(0);
        		downloaders.put(downloader.getInfo().getUrl(), downloader);
        		waitingTasks.remove(0);
        	}
        }
        if (downloader != null)
        	downloader.start();
     
		// The finishing Downloader sends this message to its own callback. It is built only after
		// the next task's start() has returned.
		Message msg = new Message();
		msg.what = com.sollatec.gamebox.download.DownloadHandler.MSG_FINISHED;
		return msg;
    }
}

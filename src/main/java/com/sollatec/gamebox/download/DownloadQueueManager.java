/*
 * Collects downloads into an insertion-ordered queue keyed by URL. Downloads run in that order
 * only once startNextDownload is called. enqueueDownload adds a Downloader or refreshes the one
 * already queued for the URL. A finished Downloader calls createMessage, which verifies the file
 * with the most recently supplied FileVerifier, records it as completed, removes it and starts the
 * new head. A running task stays in pendingTasks until it finishes, so stopDownload can still find
 * it by URL.
 */
package com.sollatec.gamebox.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadQueueManager implements MessageProvider {
	private static final String TAG = DownloadQueueManager.class.getSimpleName();
	
    private static DownloadQueueManager instance;
    private LinkedHashMap<String, Downloader> pendingTasks = null;

    /**
     * Infos of finished downloads, including ones that failed verification. getCompletedTasks
     * returns this same list, not a copy.
     */
    private List<DownloadInfo> completedTasks = null;
    
    /**
     * Shared by every task. Each enqueueDownload overwrites it, so any finishing task is checked
     * with the latest verifier, and passing null turns verification off.
     */
    private FileVerifier verifier;
    
    private DownloadQueueManager() {
    	pendingTasks = new LinkedHashMap<String, Downloader>();
        completedTasks = new ArrayList<DownloadInfo>();
    }

    public static DownloadQueueManager getInstance() {
        if (instance == null)
            instance = new DownloadQueueManager();
        return instance;
    }
    
    @Nullable
    private Downloader getNextPending() {
    	Downloader next = null;
    	// pendingTasks is changed by callers and by the download thread, so every use locks it.
    	synchronized (pendingTasks) {
    	Iterator<Map.Entry<String, Downloader>> iter = pendingTasks.entrySet().iterator();
    	if (iter.hasNext()) {
    		Map.Entry<String, Downloader> entry = iter.next();
    		next = entry.getValue();
    		if (next != null) {
    			return next;
    		}
    	}
    	}
    	return null;
    }

    @Nullable
    private Downloader getPending(String url) {
    	synchronized (pendingTasks) {
    		return pendingTasks.get(url);
    	}
    }
    
    public void enqueueDownload(@NonNull Context context, @NonNull DownloadInfo source, DownloadHandler callback, FileVerifier verifier) {
    	this.verifier = verifier;
    	// Unlike DownloadManager.startDownload, this never starts a download; startNextDownload
    	// must be called to begin.
    	Downloader downloader;
        downloader = getPending(source.getUrl());
        try{
	        if (downloader == null) {
	        	// If the constructor throws on a network or size error, the catch below swallows
	        	// it. Nothing is queued, and the constructor's own MSG_ERROR is the only report.
	        	downloader = new Downloader(context, source, callback, this);
	        	synchronized (pendingTasks) {
	        		pendingTasks.put(source.getUrl(), downloader);
	        	}
	        } else {
				downloader.getInfo().copyTo(source);
				downloader.setInfo(source);
				downloader.setCallback(callback);
	        }
        }catch(Exception e){
        	
        }
    }
    
    public void stopDownload(@NonNull DownloadInfo source) {
    	Downloader downloader = getPending(source.getUrl());
        if (downloader != null)
            downloader.stop();
    }
    
    public void stopDownload(String url) {
    	Downloader downloader = getPending(url);
        if (downloader != null)
            downloader.stop();
    }
    
    /**
     * Returns 0 if a task was started and -1 if the queue is empty. Each finish starts the next
     * task from inside createMessage on this same thread, so this returns only after the whole
     * chain ends or a task schedules a retry.
     */
    public int startNextDownload() {
    	int ret = -1;
    	Downloader downloader = this.getNextPending();
    	if (downloader != null) {
    		downloader.start();
    		ret = 0;
    	}
    	return ret;
    }
    
    @Override
    @NonNull
    public Message createMessage(@NonNull DownloadInfo source) {
        Message msg = new Message();
        msg.what = DownloadHandler.MSG_FINISHED;
        
        // A rejected file is reported as ERR_MD5, but it is still recorded as completed and
        // dequeued.
        if (this.verifier != null && !this.verifier.verify(source)) {
        	msg.what = DownloadHandler.MSG_ERROR;
        	msg.obj = DownloadError.ERR_MD5;
        }
        
        this.completedTasks.add(source);
        synchronized (pendingTasks) {
        	this.pendingTasks.remove(source.getUrl());
        }
        
		// The next task starts before this message is returned, so the finished task's callback
		// receives its message only after the next download's start() returns.
		Downloader next = this.getNextPending();
		if (next != null) {
			next.start();
		}
        
		return msg;
    }
    
    public void clearCompleted() {
    	this.completedTasks.clear();
    }
    
    public void removeCompleted(DownloadInfo source) {
    	this.completedTasks.remove(source);
    }
    
    public List<DownloadInfo> getCompletedTasks() {
    	return this.completedTasks;
    }
}

/*
 * Keeps the local-broadcast registrations for one context: registerActions creates EventReceivers
 * that call back into this object, which passes download events to the DownloadCallbacks and other
 * registered actions to the current IntentHandler. The action list is shared across calls, so no
 * action is registered twice, and clear unregisters everything and empties the lists.
 */
package com.sollatec.gamebox.baseframeactivity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.sollatec.gamebox.downloadcenter.api.DownloadCallback;
import com.sollatec.gamebox.downloadcenter.model.ApkTaskPayload;
import com.sollatec.gamebox.downloadcenter.model.DownloadTask;
import com.sollatec.gamebox.downloadcenter.model.NameTaskPayload;

import java.util.ArrayList;
import java.util.List;

public class BroadcastManager {

    private Context context;
    IntentHandler intentHandler;
    List<String> actions;
    private List<EventReceiver> receivers;
    private List<DownloadCallback> downloadListeners;

    public BroadcastManager(Context context) {
        this.context = context;
    }

    void dispatchIntent(Intent intent) {
        // Reached only for APP_DOWNLOAD_EVENT, which addDownloadListener registers after creating
        // this list.
        int size = downloadListeners.size();
        if (size == 0) {
            return;
        } else {
            // The task is read from the "msg" extra; payloads that are neither name nor APK
            // payloads reach no callback.
            DownloadTask task = (DownloadTask) intent.getSerializableExtra("msg");
            for (DownloadCallback callback : downloadListeners) {
                if (callback != null) {
                    if (task.payload instanceof NameTaskPayload) {
                        callback.onNameTaskChanged((NameTaskPayload) task.payload);
                    } else if (task.payload instanceof ApkTaskPayload) {
                        callback.onApkTaskChanged((ApkTaskPayload) task.payload);
                    }
                }
            }
        }
    }


    /**
     * Unregisters all receivers.
     */
    public void unregisterReceivers() {
        // Leaves the action list as it is, so registerActions still skips those actions
        // afterwards; clear resets both.
        if (receivers != null) {
            for (EventReceiver stub : receivers) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(stub);
            }
        }
    }

    public void setIntentHandler(IntentHandler handler) {
        this.intentHandler = handler;
    }

    public void addDownloadListener(DownloadCallback dc) {
        if (downloadListeners == null) {
            downloadListeners = new ArrayList<DownloadCallback>();
        }
        registerActions("APP_DOWNLOAD_EVENT");
        // Repeated calls with the same callback keep a single entry, and because the action is
        // already listed they add no receiver.
        if (!downloadListeners.contains(dc)) {
            downloadListeners.add(dc);
        }
    }

    public void registerActions(String... actions) {
        if (this.receivers == null) {
            this.receivers = new ArrayList<EventReceiver>();
            this.actions = new ArrayList<String>();
        }
        IntentFilter filter = null;
        for (String action : actions) {
            // Only new actions go into the filter; for example, ("A","B") followed by ("B","C")
            // gives a second receiver that filters only C.
            if (!this.actions.contains(action)) {
                if (filter == null) {
                    filter = new IntentFilter();
                }
                filter.addAction(action);
                this.actions.add(action);
            }
        }
        // No receiver is created when every action was already registered.
        if (filter != null) {
            EventReceiver receiver = new EventReceiver(this);
            receivers.add(receiver);
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        }
    }

    public void clear() {
        unregisterReceivers();
        if (receivers != null) {
            receivers.clear();
        }
        if (actions != null) {
            actions.clear();
        }
        if (downloadListeners != null) {
            downloadListeners.clear();
        }
    }
}

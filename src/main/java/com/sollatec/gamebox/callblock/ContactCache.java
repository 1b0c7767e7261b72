/*
 * Keeps a lazily created singleton map of normalized contact and SIM numbers with their display
 * names, used to decide whether a caller is known. Background loads are started by the sync
 * handler, by a repeating timer and by contact-change notifications. The static loaded and loading
 * flags tell lookup whether the maps may be read or a load must be requested.
 */
package com.sollatec.gamebox.callblock;

import android.content.Context;
import android.os.Handler;

import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public class ContactCache {
    public static final int MODE_CHECK = 1;
    public static final int MODE_NONE = 0;
    private static volatile ContactCache instance = null;
    /**
     * loaded becomes true after a contacts pass and false after a failed query; loading stays true
     * while a ContactLoader runs.
     */
    static volatile boolean loaded = false;
    static volatile boolean loading = false;
    Context context;
    /**
     * Built with Handler's no-arg constructor during the first getInstance call, so it binds to
     * that thread's Looper, which must exist.
     */
    Handler handler = new ContactSyncHandler(this);
    /**
     * Every stored value is 1, keyed by normalized number.
     */
    ConcurrentHashMap<String, Integer> knownNumbers;
    ConcurrentHashMap<String, String> names;
    ContactObserver observer;
    private Timer timer;

    private ContactCache(Context context) {
        this.context = context.getApplicationContext();
        this.knownNumbers = new ConcurrentHashMap<>();
        this.names = new ConcurrentHashMap<>();
        this.observer = new ContactObserver(this, this.handler);
        this.timer = new Timer(true);
        // A delay of 0 starts a first load at once; 36,000,000 ms repeats it every 10 hours on a
        // daemon timer thread.
        this.timer.schedule(new PeriodicSyncTask(this), 0L, 36000000L);
    }

    public static synchronized ContactCache getInstance(Context context) {
        ContactCache contactCache;
        synchronized (ContactCache.class) {
            if (instance == null) {
                instance = new ContactCache(context);
            }
            contactCache = instance;
        }
        return contactCache;
    }

    public static synchronized boolean isLoaded() {
        boolean loadedNow;
        synchronized (ContactCache.class) {
            loadedNow = loaded;
        }
        return loadedNow;
    }

    public Integer lookup(String number, int mode) {
        String normalizedNumber = PhoneNormalizer.normalize(number);
        switch (mode) {
            case MODE_CHECK:
                // Once a load has begun, a number missing from the map yields -1 even while the
                // load is still filling it.
                if (loaded || loading) {
                    if (this.knownNumbers.containsKey(normalizedNumber)) {
                        return this.knownNumbers.get(normalizedNumber);
                    }
                    return Integer.valueOf(-1);
                }
                // Contacts not loaded yet: start loading them
                this.handler.sendEmptyMessage(1);
                break;
        }
        return Integer.valueOf(-1);
    }

    public String getName(String number) {
        // Names are stored under normalized numbers
        return this.names.get(PhoneNormalizer.normalize(number));
    }
}

/*
 * Runs each request on its own new thread, covering ad paging through the shared AdModel and
 * game-info lookups, and answers each one with a local broadcast. Threads are tracked so cancelAll
 * can interrupt them, and cancelling also saves the ad position.
 */
package com.sollatec.gamebox.main.module;

import com.sollatec.gamebox.thread.ThreadManager;

public class BoardModule extends BaseModule {

    private static final String TAG = "BoardModule";

    AdModel adModel = new AdModel();

    @Override
    public void cancelAll() {
        super.cancelAll();
        // Saves where the ad rotation stopped so that the next load resumes there.
        adModel.savePosition();
    }

    public void sendGameInfo(final String intentAction, final String gamePkgName,
            final String gameName) {
        Thread t = ThreadManager.newThread(new SendGameInfoTask(this,gamePkgName, gameName, intentAction));
        trackThread(t);
        t.start();
    }
    
    public void sendNextAds() {
        Thread t = ThreadManager.newThread(new SendNextAdsTask(this));
        trackThread(t);
        t.start();
    }

    /**
     * Runs the same paging call and broadcast as sendNextAds.
     */
    public void refreshAds() {
        Thread t = ThreadManager.newThread(new RefreshAdsTask(this));
        trackThread(t);
        t.start();
    }

    public void sendCurrentAds() {
        Thread t = ThreadManager.newThread(new SendCurrentAdsTask(this));
        trackThread(t);
        t.start();
    }

}

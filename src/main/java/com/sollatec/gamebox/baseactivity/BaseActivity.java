/*
 * Base activity that removes the window title, creates a BroadcastManager for local broadcasts and
 * registers itself as the CoreManager listener, all in onCreate. Clicks on views that use this
 * activity as their listener go to handleClick, broadcasts reach handleIntent by default, and
 * isBackBlocked can stop the back key. onDestroy clears every receiver and download listener.
 */
package com.sollatec.gamebox.baseactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import android.support.annotation.NonNull;

import com.sollatec.gamebox.baseframeactivity.BroadcastManager;
import com.sollatec.gamebox.baseframeactivity.IntentHandler;
import com.sollatec.gamebox.downloadcenter.api.DownloadCallback;
import com.sollatec.gamebox.main.basecore.core.CoreConnectionListener;
import com.sollatec.gamebox.main.basecore.core.CoreManager;

public abstract class BaseActivity extends Activity implements OnClickListener, IntentHandler,CoreConnectionListener {

    private BroadcastManager broadcastManager;

    public abstract void handleClick(View v);

    public abstract int getLayoutId();

    /**
     * Like addDownloadListener and registerActions, this works only after onCreate, because
     * broadcastManager is created there.
     */
    public void setIntentHandler(IntentHandler handler) {
        broadcastManager.setIntentHandler(handler);
    }

    public void addDownloadListener(DownloadCallback dc) {
        broadcastManager.addDownloadListener(dc);
    }

    /**
     * Registers a receiver for the given broadcast actions.
     */
    public void registerActions(String... actions) {
        broadcastManager.registerActions(actions);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onCoreConnected() {
    }

    /**
     * Subclasses return true to make onKeyDown consume the back key, so it returns true without
     * calling the superclass.
     */
    public boolean isBackBlocked() {
        return false;
    }

    @Override
    public final void onClick(@NonNull View v) {
        handleClick(v);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The handler is this activity until setIntentHandler replaces it.
        broadcastManager = new BroadcastManager(this);
        broadcastManager.setIntentHandler(this);
        CoreManager.getInstance().setListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !isBackBlocked()) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        broadcastManager.clear();
    }

}

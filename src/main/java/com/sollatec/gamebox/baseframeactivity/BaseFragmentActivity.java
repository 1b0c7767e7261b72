/*
 * FragmentActivity counterpart of BaseActivity: onCreate drops the window title, creates a
 * BroadcastManager that forwards broadcasts to handleIntent and registers with CoreManager, and
 * onDestroy clears every receiver. It also swaps fragments into container views, either from an
 * instance or by instantiating a BaseFragment class. The broadcast methods depend on onCreate
 * having run first.
 */
package com.sollatec.gamebox.baseframeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.sollatec.gamebox.downloadcenter.api.DownloadCallback;
import com.sollatec.gamebox.main.basecore.core.CoreConnectionListener;
import com.sollatec.gamebox.main.basecore.core.CoreManager;

public class BaseFragmentActivity extends FragmentActivity implements OnClickListener, IntentHandler,CoreConnectionListener {

    private BroadcastManager broadcastManager;

    public void replaceFragment(int contentId, Fragment fragment) {
        // If the current layout has no view with this id, the fragment is dropped without any
        // error.
        if (findViewById(contentId) != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(contentId, fragment);
            // commit schedules the transaction, so the fragment is not yet attached when this
            // method returns.
            ft.commit();
        }
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    public void handleClick(View v) {
    }

    public void setIntentHandler(IntentHandler handler) {
        broadcastManager.setIntentHandler(handler);
    }

    public void addDownloadListener(DownloadCallback dc) {
        broadcastManager.addDownloadListener(dc);
    }

    /**
     * Instantiates the given fragment class and places it in the container with the given id.
     */
    public void addFragmentByClass(Class<? extends BaseFragment> clazz, int resId) {
        BaseFragment fragment = null;
        try {
            // The class needs a public no-argument constructor; reflection failures are rethrown
            // unchecked, so a bad class crashes the caller.
            fragment = clazz.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        replaceFragment(resId, fragment);
    }

    /**
     * Registers a receiver for the given broadcast actions.
     */
    public void registerActions(String... actions) {
        broadcastManager.registerActions(actions);
    }

    @Override
    public void onCoreConnected() {
    }

    /**
     * Also runs from onDestroy; afterwards registerActions can register the same actions again.
     */
    public void clearReceivers() {
        broadcastManager.clear();
    }

    @Override
    public final void onClick(View v) {
        handleClick(v);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        broadcastManager = new BroadcastManager(this);
        broadcastManager.setIntentHandler(this);
        CoreManager.getInstance().setListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearReceivers();
    }
}

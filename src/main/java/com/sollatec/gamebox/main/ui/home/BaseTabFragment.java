/*
 * Base for the home tab fragments that ties each tab to its host MainTabActivity, through which
 * subclasses register intent actions, download listeners and title buttons. Every helper goes
 * through getTabActivity, so each works only while the fragment is attached to a MainTabActivity.
 * Subclasses override handleIntent and onTitleItemClick; the defaults here do nothing.
 */
package com.sollatec.gamebox.main.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sollatec.gamebox.baseframeactivity.BaseFragment;
import com.sollatec.gamebox.baseframeactivity.IntentHandler;
import com.sollatec.gamebox.downloadcenter.api.DownloadCallback;
import com.sollatec.gamebox.main.ui.MainTabActivity;
import com.sollatec.gamebox.sui.button.TitleItemListener;

public abstract class BaseTabFragment extends BaseFragment implements IntentHandler, TitleItemListener{
    private boolean attached = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attached = true;
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onTitleItemClick(View view, int index) {
    }

    public void registerDownloadListener(DownloadCallback callback) {
        getTabActivity().addDownloadListener(callback);
    }

    public void setTabIds(int ... ids) {
        getTabActivity().bindButton(this, ids);
    }

    public void registerActions(String ... actions) {
        getTabActivity().setIntentHandler(this);
        getTabActivity().registerActions(actions);
    }

    @Override
    protected void initView() {
        getTabActivity().initMenus();
    }

    /**
     * The cast throws ClassCastException if the host is any other activity, and getActivity
     * returns null once the fragment is detached.
     */
    public MainTabActivity getTabActivity() {
        return (MainTabActivity)getActivity();
    }

    @Override
    public void onDetach() {
        // Runs before super.onDetach, while getActivity still returns the host activity.
        getTabActivity().releaseRewardMgr();
        super.onDetach();
        attached = false;
    }
}

/*
 * Fragment base whose view comes from initView: onCreateView calls it, expects it to store a root
 * view through setContentLayout or setRootView, and returns that view, throwing a RuntimeException
 * if none was stored. Clicks on views using this fragment as their listener are forwarded to
 * onViewClick.
 */
package com.sollatec.gamebox.baseframeactivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment implements OnClickListener {

    private View rootView;

    /**
     * Called from onCreateView(); implementations must set the content view here.
     */
    protected abstract void initView();

    /**
     * Override this method to handle clicks on views.
     */
    public void onViewClick(View v) {
    }

    private void checkContentView() {
        if (rootView == null) {
            throw new RuntimeException("请在onCreate()方法中调用setContentVeiw()!");
        }
    }

    @Override
    public final void onClick(View v) {
        onViewClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container passed in are not used; the returned view is whatever
        // initView stored.
        initView();
        checkContentView();
        return rootView;
    }

    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    public View findView(int id) {
        // Works only after initView has set the root view.
        return rootView.findViewById(id);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setContentLayout(int layoutRes) {
        // Needs an attached activity, which holds when this is called from initView.
        this.rootView = LayoutInflater.from(getActivity()).inflate(layoutRes, null);
    }

}

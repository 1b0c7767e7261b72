/*
 * Holds the four dialog labels that SearchWebView needs, plus a reference back to that web view;
 * the labels are resolved once, at construction, from the application context.
 */
package com.sollatec.gamebox.raider.ui;

import android.content.Context;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.MainApplication;

/**
 * 作为SearchWebView的附属类
 * 
 * 主要用于初始化所需字符资源
 *
 */
class SearchWebViewStrings {
	
    final SearchWebView webView;
    
    final String labelTitle, labelSubtitle, labelConfirm, labelCancel;
    
    private Context context;

    SearchWebViewStrings(SearchWebView webView) {
        this.webView = webView;
        // The strings are read once here, and the final fields keep those values for the object's
        // lifetime.
        context = MainApplication.getApplicationInstance();
        labelTitle = context.getString(R.string.app_not_exists);
        labelSubtitle = context.getString(R.string.app_not_exists_subtitle);
        labelConfirm = context.getString(R.string.dialog_confirm);
        labelCancel = context.getString(R.string.cancel);
    }

}

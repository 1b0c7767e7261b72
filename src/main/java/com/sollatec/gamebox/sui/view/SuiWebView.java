/*
 * WebView that configures itself on construction: it sets up an app cache directory and size, DOM
 * storage, a database path, JavaScript, zoom and layout options, and chooses a cache mode from
 * connectivity at that moment. It adds a progress view as a child and keeps it at the visible
 * top-left as the page scrolls. It registers a connectivity receiver while attached to a window
 * and unregisters it on detach. The superclass gets the application context, while the context
 * passed in is kept for the database directory.
 */
package com.sollatec.gamebox.sui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.sollatec.gamebox.endpoints.NetworkUtils;
import com.sollatec.gamebox.main.MainApplication;

import java.io.File;

public class SuiWebView extends WebView {

    /**
     * The caller's context, used in configure to get the private database directory.
     */
    private Context context;
    /**
     * Filled by initCacheDir, which has to run before configure reads these values.
     */
    private String cachePath;
    private long cacheSize;
    /**
     * Child view repositioned in onScrollChanged to follow the scroll offset.
     */
    MyProgress progressBar;
    /**
     * Created with each instance and holding this view. It is registered on attach and
     * unregistered on detach.
     */
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
    Handler handler;
    WebViewListener listener;
    /**
     * Returned by isWebEnabled. It starts as true.
     */
    boolean enabled = true;
    WebSettings settings;

    /**
     * @param context
     */
    @SuppressWarnings("deprecation")
    public SuiWebView(Context context) {
        // The WebView is built on the application context, and configure also receives that
        // context.
        super(context.getApplicationContext());
        this.context = context;
        configure(context.getApplicationContext());
    }

    /**
     * @param context
     * @param attrs
     */
    @SuppressWarnings("deprecation")
    public SuiWebView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        this.context = context;
        configure(context.getApplicationContext());
    }

    /**
     * @param context
     * @param attrs
     * @param defStyle
     */
    @SuppressWarnings("deprecation")
    public SuiWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        this.context = context;
        configure(context.getApplicationContext());
    }

    /**
     * @param context
     * @param attrs
     * @param defStyle
     * @param privateBrowsing
     */
    @SuppressWarnings("deprecation")
    public SuiWebView(Context context, AttributeSet attrs, int defStyle,
            boolean privateBrowsing) {
        super(context.getApplicationContext(), attrs, defStyle, privateBrowsing);
        this.context = context;
        configure(context.getApplicationContext());
    }

    /**
     * 设置默认字体.
     *
     * @param settings the new default font
     */
    private void setDefaultFont(WebSettings settings) {
        settings.setDefaultFontSize(16);
    }

    /**
     * Configure.
     *
     * @param context the context
     */
    private void configure(Context context) {
        // Runs first because cachePath and cacheSize are read a few lines below.
        initCacheDir();
        requestFocus();
        // Adds the progress view and installs the chrome client before the settings are applied.
        initProgress(context);
        setBackgroundColor(Color.WHITE);
        settings = getSettings();
        settings.setAppCachePath(cachePath);
        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(cacheSize);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // The database directory comes from getDir, which creates it if needed, under the name
        // "database" in the private app storage of the stored context.
        String databaseDir = this.context
                .getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(databaseDir);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Checked once at construction. When offline, LOAD_CACHE_ELSE_NETWORK serves cached copies
        // even if expired and only falls back to the network when nothing is cached.
        if (NetworkUtils.isNetworkConnected(context)) {
            settings.setCacheMode(WebSettings.LOAD_NORMAL);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        settings.setBuiltInZoomControls(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setSupportMultipleWindows(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // While this is true, images are not fetched from the network.
        settings.setBlockNetworkImage(true);

        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDisplayZoomControls(false);
        setMinFont(settings);
        setWebViewClient(new SuiWebViewClient(this));
        setInitialScale(1);
    }

    /**
     * 设置默认的最小字号.
     *
     * @param settings the new min font
     */
    private void setMinFont(WebSettings settings) {
            settings.setMinimumLogicalFontSize(13);
    }

    /**
     * 获取指定的density.
     * Gets the zoom density.
     *
     * @param context the context
     * @return the zoom density
     */
    private final WebSettings.ZoomDensity getZoomDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dpi = metrics.densityDpi;
        ZoomDensity den = ZoomDensity.MEDIUM;
        switch (dpi) {
        case DisplayMetrics.DENSITY_HIGH:
        case DisplayMetrics.DENSITY_XHIGH:
            den = ZoomDensity.FAR;
            break;
        case DisplayMetrics.DENSITY_MEDIUM:
            den = ZoomDensity.MEDIUM;
            break;
        case DisplayMetrics.DENSITY_LOW:
            den = ZoomDensity.CLOSE;
            break;
        default:
            break;
        }
        return den;

    }

    /**
     * 初始化缓存路径.
     * Inits the cache dir.
     */
    private void initCacheDir() {
        // Uses external storage when it is mounted, otherwise the app's files directory. The cache
        // size is in bytes, and the external limit is five times the internal one.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            cachePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/.yxmt/webcache";
            cacheSize = 52428800L;
        } else {
            cachePath = MainApplication.getApplicationInstance()
                    .getFilesDir().getAbsolutePath()
                    + "/webcache/";
            cacheSize = 10485760L;
        }

        // Creates the whole directory chain when it does not exist yet.
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Register network receiver.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on getContext(), the application context given to the superclass, so the same
        // context must be used to unregister.
        getContext().registerReceiver(networkReceiver, filter);
    }

    /**
     * Unregister network receiver.
     */
    public void unregisterNetworkReceiver() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this must follow a matching registration. onDetachedFromWindow already
        // calls it.
        getContext().unregisterReceiver(networkReceiver);
    }

    /**
     * Inits the progress.
     *
     * @param context the context
     */
    public void initProgress(Context context) {
        progressBar = new MyProgress(context);
        // Added as a child of the WebView, which is an AbsoluteLayout, so its position comes from
        // AbsoluteLayout params.
        addView(progressBar);
        setWebChromeClient(new SuiWebChromeClient(this));
    }

    /**
     * Sets the handler.
     *
     * @param handler the new handler
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * @param listener the listener to set
     */
    public void setWebListener(WebViewListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the built in zoom.
     *
     * @param isEnable the new built in zoom
     */
    public void setBuiltInZoom(boolean isEnable) {
        settings.setBuiltInZoomControls(isEnable);
    }

    /**
     * Destroy web view.
     */
    public void destroyWebView() {
        // 销毁WebView对象
        removeAllViews();
        // Child views are removed before destroy. The view must not be used after this.
        destroy();
    }

    /**
     * Returns the enabled flag.
     *
     * @return the enabled flag
     */
    public boolean isWebEnabled() {
        return enabled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach keeps the receiver active only while the
        // view is attached to a window.
        registerNetworkReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterNetworkReceiver();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The cast works because WebView extends AbsoluteLayout. Setting x and y to the scroll
        // offset keeps the bar at the top-left of the visible area: after scrolling to (0, 500) it
        // sits at y 500.
        AbsoluteLayout.LayoutParams params = (LayoutParams) progressBar
                .getLayoutParams();
        params.x = l;
        params.y = t;
        progressBar.setLayoutParams(params);
        super.onScrollChanged(l, t, oldl, oldt);
    }

}

package com.sollatec.gamebox.sui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollatec.gamebox.R;

/**
 * ListView with a pull-down header and a load-more footer. Reaching the footer while load-more is
 * enabled calls ListEventListener.onRefresh for the next page; pulling the top of the list down
 * calls onLoadMore for the latest items. Each fires once until it is stopped or enabled again.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private ListEventListener listener;
    private TextView headerView;
    private TextView footerView;
    private boolean loadMoreEnabled = true;
    private boolean refreshEnabled = true;
    private boolean loadingMore = false;
    private boolean refreshing = false;
    private float downY = -1;
    private int pullDistance;
    private Runnable hideTip = new TipHideRunnable(this);
    private Runnable resetFooter = new FooterResetRunnable(this);

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        pullDistance = padding * 6;
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setPadding(padding, padding, padding, padding);
        headerView.setVisibility(View.GONE);
        addHeaderView(wrap(headerView), null, false);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setOnClickListener(new FooterClickListener(this));
        addFooterView(wrap(footerView), null, false);
        super.setOnScrollListener(this);
        setup();
    }

    /**
     * A list row keeps its height while hidden, so each text sits in a container that can shrink.
     */
    private View wrap(TextView text) {
        LinearLayout container = new LinearLayout(getContext());
        container.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return container;
    }

    public void setListEventListener(ListEventListener listener) {
        this.listener = listener;
    }

    /**
     * Back to the idle state: nothing loading, the footer offering more.
     */
    public void setup() {
        refreshing = false;
        headerView.setVisibility(View.GONE);
        initLoadMore();
    }

    public void initLoadMore() {
        loadingMore = false;
        removeCallbacks(resetFooter);
        showFooterIdle();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        initLoadMore();
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    public void stopRefresh() {
        refreshing = false;
        headerView.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        initLoadMore();
    }

    public void showFooterMessage(int resId, long delayMillis) {
        showFooterMessage(getContext().getString(resId), delayMillis);
    }

    /**
     * Shows the text in the footer for the given time, then the footer goes back to its idle
     * text.
     */
    public void showFooterMessage(String message, long delayMillis) {
        // A result message also ends a pull refresh.
        stopRefresh();
        footerView.setText(message);
        footerView.setVisibility(View.VISIBLE);
        removeCallbacks(resetFooter);
        postDelayed(resetFooter, delayMillis);
    }

    public void showTip(int resId, long delayMillis) {
        showTip(getContext().getString(resId), delayMillis);
    }

    /**
     * Shows the text in the header for the given time.
     */
    public void showTip(String tip, long delayMillis) {
        headerView.setText(tip);
        headerView.setVisibility(View.VISIBLE);
        removeCallbacks(hideTip);
        postDelayed(hideTip, delayMillis);
    }

    /**
     * Ends a pull refresh with a message in the header for the given time.
     */
    public void showMessage(int resId, long delayMillis) {
        refreshing = false;
        showTip(resId, delayMillis);
    }

    public void stopLoading() {
        stopRefresh();
        stopLoadMore();
    }

    /**
     * A failed list offers no more pages until load-more is enabled again.
     */
    public void setLoadFailed(boolean failed) {
        setLoadMoreEnabled(!failed);
    }

    void showFooterIdle() {
        footerView.setText(R.string.sui_list_footer_more);
        footerView.setVisibility(loadMoreEnabled ? View.VISIBLE : View.GONE);
    }

    void hideTip() {
        if (!refreshing) {
            headerView.setVisibility(View.GONE);
        }
    }

    void startLoadMore() {
        if (loadMoreEnabled && !loadingMore) {
            loadingMore = true;
            footerView.setText(R.string.loading);
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    private void startRefresh() {
        if (refreshEnabled && !refreshing) {
            refreshing = true;
            headerView.setText(R.string.loading);
            headerView.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // A pull counts only when it starts with the first row in view.
                if (downY >= 0 && getFirstVisiblePosition() == 0 && ev.getY() - downY > pullDistance) {
                    startRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the header and the footer: no rows to page after yet.
        if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }
}

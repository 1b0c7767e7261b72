package com.sollatec.gamebox.sui.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows, named by the adapter's ListViewTypeCallback, stay pinned at the top
 * while the rows under them scroll past.
 */
public class PinnedSectionListView extends ListView implements AbsListView.OnScrollListener {
    private View pinnedView;
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    private boolean isSection(ListAdapter adapter, int position) {
        if (adapter instanceof HeaderViewListAdapter) {
            position -= getHeaderViewsCount();
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof ListViewTypeCallback) || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        ListViewTypeCallback callback = (ListViewTypeCallback) adapter;
        return callback.isFooterType(adapter.getItemViewType(position)) || callback.isCommentType(position);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ListAdapter adapter = getAdapter();
        int section = -1;
        if (adapter != null && visibleItemCount > 0) {
            for (int i = firstVisibleItem; i >= 0; i--) {
                if (isSection(adapter, i)) {
                    section = i;
                    break;
                }
            }
        }
        // Pinned only once the section row itself has started to leave the top.
        if (section < 0 || (section == firstVisibleItem && getChildAt(0).getTop() >= 0)) {
            pinnedView = null;
            pinnedPosition = -1;
        } else if (section != pinnedPosition) {
            pinnedPosition = section;
            pinnedView = adapter.getView(section, null, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            drawChild(canvas, pinnedView, getDrawingTime());
            canvas.restore();
        }
    }
}

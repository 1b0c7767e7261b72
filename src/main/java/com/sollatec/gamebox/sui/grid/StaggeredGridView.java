package com.sollatec.gamebox.sui.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * Columns of cells with their own heights, each cell going to the shortest column, and footer
 * views below them. It shows the adapter's items a page at a time; loadMore shows the next page.
 */
public class StaggeredGridView extends ScrollView {
    private static final int COLUMN_COUNT = 2;
    private static final int PAGE_SIZE = 10;
    private LinearLayout content;
    private LinearLayout columns;
    private LinearLayout footers;
    private ListAdapter adapter;
    private int shownCount = 0;

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < COLUMN_COUNT; i++) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            columns.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        footers = new LinearLayout(context);
        footers.setOrientation(LinearLayout.VERTICAL);
        content.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(footers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(content, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addFooterView(View view) {
        footers.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        shownCount = 0;
        for (int i = 0; i < COLUMN_COUNT; i++) {
            ((ViewGroup) columns.getChildAt(i)).removeAllViews();
        }
        loadMore();
    }

    public void loadMore() {
        if (adapter == null) {
            return;
        }
        int end = Math.min(adapter.getCount(), shownCount + PAGE_SIZE);
        for (; shownCount < end; shownCount++) {
            LinearLayout column = shortestColumn();
            View cell = adapter.getView(shownCount, null, column);
            column.addView(cell, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private LinearLayout shortestColumn() {
        LinearLayout shortest = null;
        int shortestHeight = Integer.MAX_VALUE;
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(getWidth() / COLUMN_COUNT, 1), MeasureSpec.EXACTLY);
        for (int i = 0; i < COLUMN_COUNT; i++) {
            LinearLayout column = (LinearLayout) columns.getChildAt(i);
            column.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (column.getMeasuredHeight() < shortestHeight) {
                shortest = column;
                shortestHeight = column.getMeasuredHeight();
            }
        }
        return shortest;
    }
}

package com.sollatec.gamebox.sui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip above a ViewPager. Tabs come from the adapter's TabViewProvider when it has one,
 * otherwise from the page titles; the indicator follows the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public static final int INDICATOR_BOTTOM = 0;
    public static final int INDICATOR_TOP = 1;

    LinearLayout tabsContainer;
    ViewPager pager;
    ViewPager.OnPageChangeListener pageListener;
    int selectedPosition = 0;
    float selectionOffset = 0f;

    private ViewPager.OnPageChangeListener internalListener = new TabPageChangeListener(this);
    private int tabCount;
    private boolean expandTabs = false;
    private int indicatorPosition = INDICATOR_BOTTOM;
    private int indicatorHeight;
    private int lastScrollX = 0;
    private int textColor = 0xff757575;
    private int selectedTextColor = Color.BLACK;
    private Paint indicatorPaint = new Paint();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        indicatorPaint.setColor(0xff3fa9f5);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(internalListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    public void setExpandTabs(boolean expandTabs) {
        this.expandTabs = expandTabs;
    }

    public void setIndicatorPosition(int position) {
        this.indicatorPosition = position;
        invalidate();
    }

    public void setSelectedTab(int position) {
        selectedPosition = position;
        selectionOffset = 0f;
        updateTabStyles();
        invalidate();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            View tab;
            if (adapter instanceof TabViewProvider) {
                tab = ((TabViewProvider) adapter).getTabView(i);
            } else {
                TextView text = new TextView(getContext());
                text.setText(adapter.getPageTitle(i));
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                tab = text;
            }
            tab.setFocusable(true);
            tab.setOnClickListener(new TabClickListener(this, i));
            LinearLayout.LayoutParams lp = expandTabs
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        selectedPosition = pager.getCurrentItem();
        updateTabStyles();
        getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
    }

    void updateTabStyles() {
        int current = pager != null ? pager.getCurrentItem() : selectedPosition;
        for (int i = 0; i < tabCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setSelected(i == current);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == current ? selectedTextColor : textColor);
            }
        }
    }

    void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        View currentTab = tabsContainer.getChildAt(selectedPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Between two tabs the indicator slides by the pager's offset.
        if (selectionOffset > 0f && selectedPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(selectedPosition + 1);
            left = selectionOffset * nextTab.getLeft() + (1f - selectionOffset) * left;
            right = selectionOffset * nextTab.getRight() + (1f - selectionOffset) * right;
        }
        int height = getHeight();
        if (indicatorPosition == INDICATOR_TOP) {
            canvas.drawRect(left, 0, right, indicatorHeight, indicatorPaint);
        } else {
            canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
        }
    }
}

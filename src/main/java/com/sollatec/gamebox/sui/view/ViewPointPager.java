package com.sollatec.gamebox.sui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollatec.gamebox.R;

/**
 * ViewPagerViewPointPager,每页有一个指示器.
 *
 */
public class ViewPointPager extends AbsoluteLayout {

    /** 页面容器. */
    private ViewPager viewPager;

    /** 点的容器. */
    private LinearLayout dotsContainer;

    /** 弹出位置，默认为TOUCH_BOTTOM的方式. */
    private PopupPosition position = PopupPosition.TOUCH_BOTTOM;

    /** 指定点的图标. */
    private int selectedIcon = R.drawable.arrow_indicator_open;

    /** 默认指示点图标. */
    private int normalIcon = R.drawable.arrow_indicator;

    /** 用于请求更新布局的Handler. */
    private Handler handler = new PagerHandler(this);

    /** 页面监听器. */
    ViewPager.OnPageChangeListener pageChangeListener;

    /** 内部的页面监听器. */
    private ViewPager.OnPageChangeListener internalListener = new PageChangeForwarder(this);

    /** 指示点的SIZE，默认为20,弹出引导的高度. */
    private int indicatorSize = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

    /** 每个点的paddingSize;. */
    private int dotPadding = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

    /** 指示点的参数类. */
    private AbsoluteLayout.LayoutParams dotsParams;

    /** 页面的参数. */
    private AbsoluteLayout.LayoutParams pagerParams;

    public ViewPointPager(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new view point pager.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public ViewPointPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (viewPager == null) {
            // The children are not added until updateLayout runs with a nonzero size.
            viewPager = new ViewPagerIn(getContext());
        }
        if (dotsContainer == null) {
            dotsContainer = new LinearLayout(getContext());
            dotsContainer.setGravity(Gravity.CENTER);
        }
    }

    /**
     * 申请跟新页面.
     */
    private void requestUpdate() {
        // The update is sent as message 0 to the handler instead of running inside the size-change
        // callback.
        handler.sendEmptyMessage(0);
    }

    /**
     * 更新页面布局.
     */
    final void updateLayout() {
        // Does nothing while either dimension is zero. The params are created from the first
        // nonzero size; afterwards the width and the dot strip height follow the current values.
        if (getWidth() != 0 && getHeight() != 0) {
            if (dotsParams == null) {
                dotsParams = new AbsoluteLayout.LayoutParams(getWidth(),
                        indicatorSize, 0, 0);
            }
            if (pagerParams == null) {
                pagerParams = new AbsoluteLayout.LayoutParams(getWidth(),
                        getHeight(), 0, 0);
            }
            dotsParams.width = getWidth();
            dotsParams.height = indicatorSize;
            pagerParams.width = getWidth();
            // With height 400 and indicatorSize 60: FIT_TOP puts the dots at 0 and the pager at y
            // 60 with height 340. FIT_BOTTOM puts the pager at 0 with height 340 and the dots at
            // 340. The TOUCH modes keep the pager at full height and lay the dots over it.
            if (position == PopupPosition.FIT_TOP) {
                pagerParams.y = indicatorSize;
                pagerParams.height = getHeight() - indicatorSize;
                dotsParams.y = 0;
            } else if (position == PopupPosition.FIT_BOTTOM) {
                pagerParams.y = 0;
                dotsParams.y = getHeight() - indicatorSize;
                pagerParams.height = getHeight() - indicatorSize;
            } else if (position == PopupPosition.TOUCH_TOP) {
                pagerParams.y = 0;
                dotsParams.y = 0;
                pagerParams.height = getHeight();
            } else if (position == PopupPosition.TOUCH_BOTTOM) {
                pagerParams.y = 0;
                // 400 - 60 × 1.5 = 310, so the dots sit half a strip above the bottom edge.
                dotsParams.y = (int) (getHeight() - indicatorSize * 1.5);
                pagerParams.height = getHeight();
            }
            addChildren();
        }
    }

    /**
     * 把view放进该layout里面.
     */
    private void addChildren() {
        // Clearing first keeps repeated updates from adding the pager and the dots twice.
        removeAllViews();
        addView(viewPager, pagerParams);
        addView(dotsContainer, dotsParams);
    }

    /**
     * 创建指示点.
     * 
     * @param count
     *            总点数
     */
    private void createDots(int count) {
        dotsContainer.removeAllViews();
        for (int i = 0; i < count; ++i) {
            ImageView dot = new ImageView(getContext());
            // The first dot starts selected.
            if (i == 0) {
                dot.setImageResource(selectedIcon);
            } else {
                dot.setImageResource(normalIcon);
            }
            dot.setPadding(dotPadding, dotPadding, dotPadding, dotPadding);
            dotsContainer.addView(dot, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 选定某个点.
     * 
     * @param page
     *            点的Index
     */
    final void selectDot(int page) {
        for (int index = 0; index < dotsContainer.getChildCount(); ++index) {
            ImageView dot = (ImageView) dotsContainer.getChildAt(index);
            // A page outside the dot range leaves every dot in the normal icon.
            if (page == index) {
                dot.setImageResource(selectedIcon);
            } else {
                dot.setImageResource(normalIcon);
            }
        }
    }

    /**
     * Sets the indicator size.
     * 
     * @param size
     *            the new indicator size
     */
    public void setIndicatorSize(int size) {
        // The size is given in dp and stored in pixels, e.g. 20 dp at density 2 gives 40 px.
        // Relayout happens only when the pixel value changes.
        int sizePx = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, size, getResources()
                    .getDisplayMetrics());
        if (indicatorSize != sizePx) {
            indicatorSize = sizePx;
            updateLayout();
        }
    }

    /**
     * Sets the adapter.
     * 
     * @param adapter
     *            the new adapter
     */
    public void setAdapter(PagerAdapter adapter) {
        if (adapter != null) {
            // The dot count is taken from the adapter only here. Nothing shown rebuilds the dots
            // if the count changes later.
            createDots(adapter.getCount());
            viewPager.setOnPageChangeListener(internalListener);
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * Sets the on page change listener.
     * 
     * @param listener
     *            the new on page change listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Sets the position.
     * 
     * @param value
     *            the new position
     */
    public void setPosition(PopupPosition value) {
        if (value == null) {
            // Null is rejected. Setting the same value skips the relayout.
            throw new NullPointerException();
        }
        if (position != value) {
            position = value;
            updateLayout();
        }
    }

    /**
     * Sets the current item.
     * 
     * @param item
     *            the new current item
     */
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change triggers a fresh layout pass through the handler.
        requestUpdate();
    }
}

/*
 * Side-sliding container that moves its whole content horizontally by scrolling itself: a negative
 * scrollX reveals the left page and a positive scrollX reveals the right page. Its only child is a
 * black FrameLayout that holds the content view. The side pages are stored by reference and never
 * added or laid out here. onInterceptTouchEvent decides whether a horizontal drag belongs to this
 * view, onTouchEvent follows the finger with scrollTo, and on release it settles through
 * animateTo, the Scroller and computeScroll. showLeft and showRight save the enabled-side flags,
 * limit sliding to the opened side, and restore the saved flags when that page closes.
 */
package com.sollatec.gamebox.sui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 左右滑动的封页面，以框架的方式实现，可设定左右页面.
 * 
 */
public class SlidingView extends ViewGroup {

    /** 滑动时间. */
    private static final int SCROLL_DURATION = 1000;
    /** 滑动的速度. */
    private static final int VELOCITY_THRESHOLD = 50;

    /**
     * Receives the content view from setContent, is laid out to fill this view, and is the child
     * whose drawing cache the cache helpers toggle.
     */
    private FrameLayout backgroundLayout;
    /** 是否拦截touch事件. */
    private boolean intercepted = true;
    /** 临时修改滑动设置前保存的左页面设置. */
    private boolean savedLeft = true;
    /** 临时修改滑动设置前保存的右页面设置. */
    private boolean savedRight = false;
    /** 显示左页面时是否临时修改了滑动设置. */
    private boolean pendingLeft = false;
    /** 显示右页面时是否临时修改了滑动设置. */
    private boolean pendingRight = false;
    private boolean touchStarted = true;
    /** 是否可滑出左页面. */
    private boolean leftEnabled = false;
    /** 是否可滑出右页面. */
    private boolean rightEnabled = false;
    /**
     * lastX is moved forward during intercepted moves, so each onTouchEvent move uses only the
     * step since the previous event.
     */
    private float lastX;
    /**
     * lastY is only set on a down, so the vertical distance in onInterceptTouchEvent is measured
     * from the down point.
     */
    private float lastY;
    /**
     * Scaled distance in pixels that a finger must move horizontally before a move can be taken
     * over as a slide.
     */
    private int touchSlop;
    private Scroller scroller;
    /**
     * Obtained lazily on the first touch event and recycled at up or cancel, so the velocity
     * covers the whole gesture.
     */
    private VelocityTracker velocityTracker;
    private View leftView;
    private View rightView;

    /**
     * Instantiates a new slidingview.
     * 
     * @param context
     *            ，the context
     */
    public SlidingView(Context context) {
        super(context);
        init();
    }

    public SlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化变量.
     */
    private void init() {
        backgroundLayout = new FrameLayout(getContext());
        backgroundLayout.setBackgroundColor(Color.BLACK);
        scroller = new Scroller(getContext());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // The background layout becomes child 0. It is the only child this class adds.
        super.addView(backgroundLayout);
    }

    /**
     * 获取左页面的宽度.
     * 
     * @return 左页面的宽度
     */
    private int getLeftWidth() {
        // Returns 0 when no page is set, so the bounds and thresholds that use this width collapse
        // to zero.
        return leftView == null ? 0 : leftView.getWidth();
    }

    /**
     * 获取右页面的宽度.
     * 
     * @return 右页面的宽度
     */
    private int getRightWidth() {
        return rightView == null ? 0 : rightView.getWidth();
    }

    /**
     * 获取右页面.
     * 
     * @return 右页面
     */
    public View getRightView() {
        return rightView;
    }

    /**
     * 从当前位置滑动指定距离.
     * 
     * @param toX
     *            水平滑动距离
     */
    void animateTo(int toX) {
        // The third argument of startScroll is a distance, not a target. From scrollX 0,
        // animateTo(-300) ends at -300, and from -300, animateTo(300) ends back at 0, over
        // SCROLL_DURATION milliseconds.
        scroller.startScroll(getScrollX(), getScrollY(), toX, getScrollY(), SCROLL_DURATION);
        // The redraw makes the framework call computeScroll, which advances the Scroller one frame
        // at a time.
        invalidate();
    }

    /**
     * 设置空间内容.
     * 
     * @param contentView
     *            需要定义的空间
     */
    public void setContent(View contentView) {
        // Clears the old content first so the frame only ever holds the latest view.
        if (backgroundLayout.getChildCount() > 0) {
            backgroundLayout.removeAllViews();
        }
        backgroundLayout.addView(contentView);
    }

    /**
     * 设置是否能右滑或左滑.
     * 
     * @param left
     *            是否能右滑.
     * @param right
     *            是否能左滑.
     */
    public void setEnabledSides(boolean left, boolean right) {
        this.leftEnabled = left;
        this.rightEnabled = right;
    }

    /**
     * 获取左页面.
     * 
     * @return 左页面
     */
    public View getLeftView() {
        return leftView;
    }

    /**
     * 设置右页面.
     * 
     * @param rightView
     *            定义右页面
     */
    public void setRightView(View rightView) {
        this.rightView = rightView;
    }

    /**
     * 触发转换方法.
     */
    void toggle() {
        // leftView must be set. With width 300, scrollX 0 opens the page to -300 and -300 closes
        // it to 0. Any other position, such as during an animation or with the right page open,
        // does nothing.
        int width = leftView.getWidth();
        int currentX = getScrollX();

        if (currentX == 0) {
            animateTo(-width);
        } else if (currentX == -width) {
            animateTo(width);
        }
    }

    /**
     * 设置左页面.
     * 
     * @param leftView
     *            定义左页面
     */
    public void setLeftView(View leftView) {
        this.leftView = leftView;
    }

    @Override
    public void computeScroll() {
        // When the Scroller is finished or has no new offset, the drawing caches turned on for the
        // slide are released. Otherwise the view scrolls to the new offset only if it changed and
        // invalidates again, so frames keep coming until the animation ends.
        if (scroller.isFinished()) {
            disableDrawingCache();
        } else if (scroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                scrollTo(x, y);
            }
            invalidate();
        } else {
            disableDrawingCache();
        }
    }

    /**
     * 显示左页面.
     */
    public void showLeft() {
        // Both leftView and rightView are dereferenced here, so both must be set before calling
        // this.
        enableDrawingCache();
        int width = leftView.getWidth();
        int currentX = getScrollX();

        // Opening from closed: the right page is hidden, the current side flags are saved and
        // pendingLeft is set, and sliding is limited to the left side so a drag can close the page
        // again.
        if (currentX == 0) {
            leftView.setVisibility(VISIBLE);
            rightView.setVisibility(INVISIBLE);
            animateTo(-width);
            savedLeft = leftEnabled;
            savedRight = rightEnabled;
            pendingLeft = true;
            setEnabledSides(true, false);
        } else if (currentX == -width) {
            animateTo(width);

            if (pendingLeft) {
                pendingLeft = false;
                setEnabledSides(savedLeft, savedRight);
            }
        }
    }

    /**
     * 显示右页面.
     */
    public void showRight() {
        enableDrawingCache();
        // Mirror of showLeft, with positive scroll values: scrollX 0 opens to +width and +width
        // closes to 0. Other positions do nothing.
        final int width = rightView.getWidth();
        int currentX = getScrollX();

        if (currentX == 0) {
            leftView.setVisibility(INVISIBLE);
            rightView.setVisibility(VISIBLE);
            animateTo(width);
            savedLeft = leftEnabled;
            savedRight = rightEnabled;
            pendingRight = true;
            setEnabledSides(false, true);
        } else if (currentX == width) {
            animateTo(-width);

            if (pendingRight) {
                pendingRight = false;
                setEnabledSides(savedLeft, savedRight);
            }
        }
    }

    /**
     * 将状态属性恢复为滑动之前.
     */
    public void restoreState() {
        enableDrawingCache();
        final int width = leftView.getWidth();
        final int currentX = getScrollX();

        // The first check uses the left page's width and the second the right page's.
        if (currentX == -width) {
            animateTo(width);
        } else if (currentX == getRightWidth()) {
            animateTo(-getRightWidth());
        }
        // Both pending flags restore the same saved pair, and both are then cleared whether or not
        // a slide was started.
        if (pendingLeft) {
            setEnabledSides(savedLeft, savedRight);
        }
        if (pendingRight) {
            setEnabledSides(savedLeft, savedRight);
        }
        pendingLeft = false;
        pendingRight = false;
    }

    /**
     * 绘图前绘图缓存.
     */
    void enableDrawingCache() {
        // Applies to every direct child, which is the background layout plus any child a caller
        // adds.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setDrawingCacheEnabled(true);
        }
    }

    /**
     * 销毁绘图缓存.
     */
    void disableDrawingCache() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setDrawingCacheEnabled(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The action is compared unmasked, so secondary-pointer actions match no case and leave
        // intercepted as it was.
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStarted = false;
                lastX = x;
                lastY = y;
                // A down is never intercepted, so children still receive it. The decision to
                // intercept comes on a later move.
                intercepted = false;
                if (leftEnabled) {
                    leftView.setVisibility(VISIBLE);
                    rightView.setVisibility(INVISIBLE);
                }
                // If both sides are enabled this block runs last, so the right page ends up
                // visible.
                if (rightEnabled) {
                    leftView.setVisibility(INVISIBLE);
                    rightView.setVisibility(VISIBLE);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                final float xDiff = x - lastX;
                final float xDistance = Math.abs(xDiff);
                final float yDistance = Math.abs(y - lastY);
                // A move counts only when it is mostly horizontal and beyond the slop. For
                // example, with a slop of 16, a move of x 20 and y 5 from the down point
                // qualifies, while x 20 and y 25 does not.
                if (xDistance > touchSlop && xDistance > yDistance) {
                    // 当左按钮可用时
                    if (leftEnabled) {
                        // 当x的滚动距离小于0时，说明为展开状态
                        if (getScrollX() < 0) {
                            intercepted = true;
                            lastX = x;
                        } else if (xDiff > 0) {
                            intercepted = true;
                            lastX = x;
                        }
                        // Leaving the switch here means the right-side checks are skipped whenever
                        // the left side is enabled.
                        break;
                    }
                    // 当右按钮可用时
                    else if (rightEnabled) {
                        // Mirror of the left case: a drag is taken when the right page is open, or
                        // when the finger moves left to open it.
                        if (getScrollX() > 0) {
                            intercepted = true;
                            lastX = x;
                        } else if (xDiff < 0) {
                            intercepted = true;
                            lastX = x;
                        }
                    }
                    break;
                }
        }
        // Once true it stays true until the next down, so the rest of the gesture goes to this
        // view's onTouchEvent.
        return intercepted;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the background layout is positioned. It fills this view and sits at the origin, so
        // sliding comes entirely from the scroll offset.
        backgroundLayout.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The background layout gets the same specs as this view, which makes it exactly this
        // view's size.
        backgroundLayout.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
        // 按下时动画终止
            case MotionEvent.ACTION_DOWN: {
                // A new touch stops any settle animation, so the finger takes over at the current
                // offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = x;
                lastY = y;
                // A down on the exposed side page while that side is fully open returns false, so
                // this view gets none of that gesture. The second check compares against the view
                // width minus the right page's width.
                if (getScrollX() == -getLeftWidth() && lastX < getLeftWidth()) {
                    return false;
                }
                if (getScrollX() == getRightWidth() && lastX > getWidth() - getRightWidth()) {
                    return false;
                }
                break;
            }
            // 抬起时计算座标和速度，并滑动到相应的位置
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only gestures taken over by onInterceptTouchEvent are settled. Others end where
                // they are.
                if (intercepted) {
                    int distance = 0;
                    // The argument 1000 gives velocity in pixels per second, which is compared
                    // against the threshold of 50.
                    velocityTracker.computeCurrentVelocity(1000);
                    int XVelocity = (int) velocityTracker.getXVelocity();

                    final int currentX = getScrollX();
                    // For the left page, a fast rightward fling opens it fully and a fast leftward
                    // fling closes it. A slow release snaps by position: with width 300 and
                    // scrollX -200, -200 < -150, so distance = -300 - (-200) = -100 and the page
                    // ends fully open. Closing also restores the flags saved by showLeft.
                    if (currentX < 0 && leftEnabled) {
                        if (XVelocity > VELOCITY_THRESHOLD) {
                            distance = -getLeftWidth() - currentX;
                        } else if (XVelocity < -VELOCITY_THRESHOLD) {
                            distance = -currentX;
                            if (pendingLeft) {
                                pendingLeft = false;
                                setEnabledSides(savedLeft, savedRight);
                            }
                        } else {
                            if (currentX < -getLeftWidth() / 2) {
                                distance = -getLeftWidth() - currentX;
                            } else if (currentX >= -getLeftWidth() / 2) {
                                distance = -currentX;
                                if (pendingLeft) {
                                    pendingLeft = false;
                                    setEnabledSides(savedLeft, savedRight);
                                }
                            }
                        }

                    }
                    // For the right page the signs are mirrored. With width 300 and scrollX 100
                    // and a slow release, 100 <= 150, so distance = -100 and the page closes to 0.
                    // This branch also matches scrollX 0.
                    if (currentX >= 0 && rightEnabled) {
                        if (XVelocity < -VELOCITY_THRESHOLD) {
                            distance = getRightWidth() - currentX;
                        } else if (XVelocity > VELOCITY_THRESHOLD) {
                            distance = -currentX;
                            if (pendingRight) {
                                pendingRight = false;
                                setEnabledSides(savedLeft, savedRight);
                            }
                        } else {
                            if (currentX > getRightWidth() / 2) {
                                distance = getRightWidth() - currentX;
                            } else if (currentX <= getRightWidth() / 2) {
                                distance = -currentX;
                                if (pendingRight) {
                                    pendingRight = false;
                                    setEnabledSides(savedLeft, savedRight);
                                }
                            }
                        }
                    }
                    // distance stays 0 when neither side applies, so the animation then leaves the
                    // offset unchanged.
                    animateTo(distance);
                    disableDrawingCache();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (intercepted) {
                    enableDrawingCache();
                    // Moving the finger right gives a negative dx, which decreases scrollX and
                    // pulls the left page into view.
                    final float dx = lastX - x;
                    lastX = x;

                    final float currentX = getScrollX();
                    float nextX = currentX + dx;
                    // Whichever side is enabled, the scroll may not cross 0 toward the other side.
                    if (leftEnabled && nextX > 0){
                        nextX = 0;
                    }
                    if (rightEnabled && nextX < 0){
                        nextX= 0;
                    }

                    // While the left page is partly open and the finger keeps moving right, the
                    // offset stops at -leftWidth. With width 300, scrollX -280 and dx -40, nextX
                    // is -320, which is clamped to -300.
                    if (dx < 0 && currentX < 0) {
                        if (nextX > 0) {
                            nextX = 0;
                        } else {
                            float leftX = -getLeftWidth();
                            if (nextX < leftX) {
                                nextX = leftX;
                            }
                        }
                    } else if (dx > 0 && currentX > 0) {
                        float rightX = getRightWidth();
                        if (nextX < 0) {
                            nextX = 0;
                        } else if (nextX > rightX) {
                            nextX = rightX;
                        }
                    }
                    scrollTo((int) nextX, getScrollY());
                }
                break;
        }

        // 手势结束后再释放速度追踪器，以便计算整个手势的速度
        if (velocityTracker != null
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // Returning true keeps the rest of the gesture coming here. Only the early returns on a
        // down over an open side page give it up.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // postInvalidate schedules the redraw from any thread, so each scroll step, whether manual
        // or animated, is drawn.
        postInvalidate();
    }

}

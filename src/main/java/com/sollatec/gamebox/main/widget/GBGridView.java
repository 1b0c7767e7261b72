/*
 * A paged grid on AbsoluteLayout that positions adapter cells itself and flips pages with flings.
 * On the first size change, initSizes derives rows, columns, cell size and gaps. layoutItems then
 * adds one child per adapter item at absolute coordinates and records where each page starts in
 * pageOffsets. Layout mode 1 stacks pages downward and flings move vertically. Other modes place
 * pages side by side and flings move horizontally. Taps become item positions, which go to the
 * click and selection listeners. The page count goes to the PageScrollListener, and page changes
 * go to PageChangeListeners.
 */
package com.sollatec.gamebox.main.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.sollatec.gamebox.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class GBGridView extends AbsoluteLayout implements GestureDetector.OnGestureListener {
    /**
     * -1 means not computed yet. onSizeChanged sizes the grid only while both rows and columns are
     * at most 0.
     */
    private int columns = -1;
    private int rows = -1;
    private int layoutMode = 0;
    private PageScrollListener pageListener;
    private ArrayList<PageChangeListener> pageChangeListeners;
    /**
     * When true, the cell gap is also added along the direction in which pages advance. When
     * false, cells in that direction are packed edge to edge.
     */
    private boolean vertical = true;
    private AdapterView.OnItemClickListener onItemClickListener;
    private ItemActionListener itemSelectedListener;
    private GridAdapter adapter;
    Scroller scroller;
    private int viewWidth;
    private int viewHeight;
    private int contentWidth;
    private int contentHeight;
    Context context;
    GestureDetector gestureDetector;
    private int cellWidth;
    private int cellHeight;
    private int horizontalGap;
    private int verticalGap;
    int itemWidth;
    int itemHeight;
    int defaultItemWidth;
    int defaultItemHeight;
    int defaultSpacing;
    private OnDismissListener adapterCallback = new GridResetListener(this);
    private Rect hitRect;
    /**
     * Start coordinate of each page along the paging axis; its length is the page count. It is
     * null when the adapter has no items.
     */
    int[] pageOffsets;
    int currentPage = 0;
    /**
     * Position last reported through onItemClick. -1 means none is selected.
     */
    int selectedPosition = -1;

    public GBGridView(Context context) {
        super(context);
    }

    public GBGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Requires a non-zero size from initSizes, and otherwise does nothing. Children are appended
     * without clearing first, so callers remove old children before calling it.
     */
    final void layoutItems() {
        if ((this.viewHeight != 0) && (this.viewWidth != 0)) {
            if ((this.adapter != null) && (this.adapter.getCount() > 0)) {
                int childCount = this.adapter.getCount();

                // Starting one cell before the origin lets the first step land on the first cell.
                int x = -this.cellWidth;
                int y = -this.cellHeight;

                int pc = this.rows * this.columns;
                // Ceiling division. Example: 10 items with 2 rows and 4 columns (8 per page) give
                // 2 pages.
                int pageOffsetCount = childCount % pc == 0 ? childCount / pc : childCount / pc + 1;
                this.pageOffsets = new int[pageOffsetCount];

                int pageNo = 0;
                for (int i = 0; i < childCount; ++i) {
                    // Vertical paging: each new row resets x to the gap and moves y down. Example
                    // with cellHeight 100 and verticalGap 5: the rows sit at y=5 and y=110, the
                    // second page's first row sits at y=215, and pageOffsets becomes [0, 210].
                    if (this.layoutMode == 1) {
                        if (i % this.columns == 0) {
                            x = this.horizontalGap;
                            if (this.vertical) {
                                y += this.cellHeight + this.verticalGap;
                            } else {
                                y += this.cellHeight;
                            }

                            if (((i >= pc) && (i % pc == 0)) || (i == 0)) {
                                pageNo++;
                                this.pageOffsets[pageNo - 1] = (y - this.verticalGap);
                            }
                        } else {
                            x += this.cellWidth + this.horizontalGap;
                        }
                    } else if (i % this.columns == 0) {
                        y += this.cellHeight;
                        if (((i >= pc) && (i % pc == 0)) || (i == 0)) {
                            if (this.vertical) {
                                x += this.cellWidth + this.horizontalGap;
                            } else {
                                x += this.cellWidth;
                            }
                            y = 0;
                            this.pageOffsets[pageNo++] = (x - this.horizontalGap + 1);
                        } else {
                            x = this.pageOffsets[(pageNo - 1)] + this.horizontalGap;
                        }
                    } else {
                        if (this.vertical) {
                            x += this.cellWidth + this.horizontalGap;
                        } else {
                            x += this.cellWidth;
                        }
                    }

                    // The adapter supplies a new view for each item and fills it for position i.
                    // Because the grid is cleared beforehand, child index equals adapter position,
                    // which onSingleTapUp relies on.
                    View child = this.adapter.getLoadingView();
                    this.adapter.fillView(child, i);
                    LayoutParams alp = new LayoutParams(this.cellWidth,
                            this.cellHeight, x, y);
                    child.setLayoutParams(alp);
                    this.addView(child);
                }

                if (this.pageListener != null) {
                    // Reports the page count once all cells are placed.
                    this.pageListener.onPageScrolled(this.pageOffsets.length);
                }

            } else {
                this.pageOffsets = null;
                removeAllViews();
            }
        }
    }

    /**
     * Also creates the gesture detector and scroller. onTouchEvent and computeScroll need them, so
     * this must run before any touch or scroll.
     */
    private void initSizes(int rows, int columns, int itemWidth, int itemHeight) {
        this.context = getContext();
        this.setClickable(true);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.gestureDetector = new GestureDetector(this.context, this);
        this.scroller = new Scroller(this.context);

        this.viewWidth = getWidth();
        this.viewHeight = getHeight();

        if ((this.viewHeight != 0) && (this.viewWidth != 0)) {
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
            this.rows = rows;
            this.columns = columns;

            // A zero item size falls back to the dimension resources, with 10 dp of spacing added
            // to the width and the text height added to the height.
            if (this.itemWidth == 0) {
                this.defaultItemWidth = this.context.getResources().getDimensionPixelSize(2131230728);
                this.defaultSpacing = ScreenUtils.dpToPx(this.context, 10.0F);
                this.itemWidth = (this.defaultItemWidth + this.defaultSpacing);
            }
            if (this.itemHeight == 0) {
                this.defaultItemHeight = this.context.getResources().getDimensionPixelSize(2131230729);
                int defaultTextHeight = this.context.getResources().getDimensionPixelSize(2131230740);
                this.itemHeight = (this.defaultItemHeight + defaultTextHeight);
            }

            this.contentWidth = (this.viewWidth - getPaddingLeft() - getPaddingRight());
            this.contentHeight = (this.viewHeight - getPaddingTop() - getPaddingBottom());

            // When no row count is given, as many item heights as fit are used, with a minimum of
            // 1.
            if (this.rows == 0) {
                this.rows = (this.contentHeight / this.itemHeight);
            }

            if (this.rows == 0) {
                this.rows = 1;
            }

            this.cellHeight = (this.contentHeight / this.rows);

            // A cell shorter than an item gets a proportionally narrower width. Example: a 120x160
            // item in 80 px tall cells gives cellWidth 60.
            if (this.cellWidth == 0) {
                int rowCount = this.cellHeight / this.itemHeight;
                if (rowCount < 1) {
                    this.cellWidth = (this.itemWidth * this.cellHeight / this.itemHeight);
                } else {
                    this.cellWidth = this.itemWidth;
                }
            }

            // Without a column count, as many cells as fit are used, with a minimum of 1. With a
            // column count, the content width is split evenly among them.
            if (this.columns == 0) {
                this.columns = (this.contentWidth / this.cellWidth);
                if (this.columns == 0) {
                    this.columns = 1;
                }
            } else {
                this.cellWidth = (this.contentWidth / this.columns);
            }

            // Leftover pixels are spread over columns + 1 slots, plus one pixel. Example: content
            // 700 px wide with 160 px cells gives 4 columns, a remainder of 60, and a gap of 60 /
            // 5 + 1 = 13.
            this.horizontalGap = (this.contentWidth % this.cellWidth / (this.columns + 1) + 1);
            this.verticalGap = (this.contentHeight % this.cellHeight / (this.rows + 1) + 1);
        }
    }

    /**
     * Returns the index of the last visible child whose hit rectangle contains the point, or -1.
     * Hit rectangles are in layout coordinates, which ignore scrolling, while the tap is relative
     * to the view. A tap therefore matches the first-page child at the same spot, and
     * onSingleTapUp adds the page offset.
     */
    public int pointToPosition(int x, int y) {
        if (this.hitRect == null) {
            this.hitRect = new Rect();
        }

        int count = getChildCount() - 1;
        int index = count;
        while (index >= 0) {
            View child = getChildAt(index);

            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(this.hitRect);
                if (this.hitRect.contains(x, y)) {
                    return index;
                }
            }
            index--;
        }
        return -1;
    }

    public void setPagingMode(int mode) {
        this.layoutMode = mode;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * The adapter must be non-null. Scroll, page and selection are reset before relayout, so stale
     * offsets cannot carry over.
     */
    public void setAdapter(GridAdapter adapter) {
        removeAllViews();
        scrollTo(0, 0);
        this.currentPage = 0;
        this.selectedPosition = -1;
        this.adapter = adapter;
        // Registers the callback the adapter uses to ask this grid to reset.
        this.adapter.setResetListener(this.adapterCallback);
        layoutItems();
    }

    public void setItemSelectedListener(ItemActionListener listener) {
        this.itemSelectedListener = listener;
    }

    public void addPageChangeListener(PageChangeListener listener) {
        if (this.pageChangeListeners == null) {
            this.pageChangeListeners = new ArrayList();
        }
        this.pageChangeListeners.add(listener);
    }

    public void setPageListener(PageScrollListener listener) {
        this.pageListener = listener;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        removeAllViews();
        layoutItems();
    }

    @Override
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Only the sign of the velocity matters. A negative value moves to the next page, anything
     * else to the previous one. Nothing moves past the first or last page, and there is no fling
     * at all without pages.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if ((this.pageOffsets == null) || (this.pageOffsets.length < 1)) {
            return false;
        }
        if (this.layoutMode == 1) {
            if (velocityY < 0.0F) {
                if (this.currentPage < this.pageOffsets.length - 1) {
                    this.scroller.startScroll(this.scroller.getCurrX(), this.pageOffsets[this.currentPage], this.scroller.getCurrX(), this.pageOffsets[((this.currentPage + 1) % this.pageOffsets.length)] - this.pageOffsets[(this.currentPage % this.pageOffsets.length)]);

                    this.currentPage += 1;
                }
            } else if (this.currentPage > 0) {
                this.scroller.startScroll(this.scroller.getCurrX(), this.pageOffsets[this.currentPage], this.scroller.getCurrX(), this.pageOffsets[((this.currentPage - 1) % this.pageOffsets.length)] - this.pageOffsets[(this.currentPage % this.pageOffsets.length)]);

                this.currentPage -= 1;
            }
        } else if (velocityX < 0.0F) {
            if (this.currentPage < this.pageOffsets.length - 1) {
                this.scroller.startScroll(this.pageOffsets[this.currentPage], this.scroller.getCurrY(), this.pageOffsets[((this.currentPage + 1) % this.pageOffsets.length)] - this.pageOffsets[(this.currentPage % this.pageOffsets.length)], this.scroller.getCurrY());

                this.currentPage += 1;
            }
        } else if (this.currentPage > 0) {
            this.scroller.startScroll(this.pageOffsets[this.currentPage], this.scroller.getCurrY(), this.pageOffsets[((this.currentPage - 1) % this.pageOffsets.length)] - this.pageOffsets[(this.currentPage % this.pageOffsets.length)], this.scroller.getCurrY());

            this.currentPage -= 1;
        }

        invalidate();

        // Listeners hear the current page after every fling, even when the fling hit an end and
        // the page did not change.
        if ((this.pageChangeListeners != null) && (this.currentPage >= 0)
                && (this.currentPage < this.pageOffsets.length)) {
            Iterator iterator = this.pageChangeListeners.iterator();
            while (iterator.hasNext()) {
                PageChangeListener listener = (PageChangeListener) iterator.next();
                listener.onPageSelected(this.currentPage);
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int t = pointToPosition((int) e.getX(), (int) e.getY());
        if (t >= 0) {
            View child = null;
            // Turns the first-page index into an absolute position. Example: with 2 rows and 4
            // columns on page 1, a tap on child 3 gives position 11.
            int newPos = this.currentPage * this.rows * this.columns + t;
            if ((this.adapter != null) && (this.adapter.getCount() > newPos)) {
                child = getChildAt(newPos);
                if (this.onItemClickListener != null) {
                    this.onItemClickListener.onItemClick(null, child, newPos, t);
                }

                if (this.itemSelectedListener != null) {
                    // A second tap on the same position clears the selection and is reported as a
                    // long click. A tap on any other position selects it and is reported as a
                    // click.
                    if (this.selectedPosition == newPos) {
                        this.selectedPosition = -1;
                        this.itemSelectedListener.onItemLongClick(child, newPos, t, this.adapter.getItem(newPos));
                    } else {
                        this.selectedPosition = newPos;
                        this.itemSelectedListener.onItemClick(child, newPos, t, this.adapter.getItem(newPos));
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only while both rows and columns are unset. The screen type is passed as the column
        // count, and zeros make the rows and item sizes derived. A posted GridLayoutRunnable
        // follows.
        if ((this.columns <= 0) && (this.rows <= 0)) {
            int screenType = ScreenUtils.getScreenType(this.getContext());
            this.initSizes(0, screenType, 0, 0);
            this.layoutItems();
            new Handler().post(new GridLayoutRunnable(this));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Feeds every event to the detector for taps and flings, and still passes it on to the
        // base class.
        this.gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}

/*
 * Shows the copied game list as a paged grid of icon views. The user can swipe between pages,
 * long-press an icon and drag it to reorder the list, or drop it on a bottom strip to remove it.
 * Each child's index equals its tag and its entry's index in apps, and refreshTags restores this
 * after every move or removal. bindViews must run before the first measure: onMeasure then assigns
 * every child a cell in content coordinates, with pages side by side, and onLayout places new
 * children directly while handing already placed ones to layoutHelper to animate. Touch goes from
 * onInterceptTouchEvent, which claims every gesture, to onTouchEvent, which scrolls pages or
 * forwards to onDragMove and onDropped; long press and edge scrolling wait on a Timer whose task
 * posts what codes to messageHandler.
 */
package com.sollatec.gamebox.iconmanagement.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.main.module.localgames.GameManager;
import com.sollatec.gamebox.util.ScreenUtils;
import com.sollatec.gamebox.uploadcenter.ActionReporter;

import java.util.ArrayList;
import java.util.Timer;

public class Workspace extends ViewGroup
        implements View.OnLongClickListener, View.OnTouchListener {
    static final String TAG = "Workspace";
    private final static ColorFilter RED_FILTER =
            new LightingColorFilter(0xFFFF0000, 0xFFFF0000);

    /**
     * Games in display order; entry i belongs to child i because firstPage is 0. It holds every
     * copied entry, even past maxItems, and saveItemOrder writes the whole list back.
     */
    private ArrayList<AppEntry> apps = null;
    /**
     * Replaced in bindViews by dimension resources in px.
     */
    private int cellWidth = 120;
    private int cellHeight = 156;

    /**
     * Given in dp here. bindViews converts these, bottomBarHeight, topMargin and indicatorHeight
     * to px in place.
     */
    private int horizontalPadding = 0;
    private int verticalPadding = 0;
    private int columnCount;
    private int rowCount;

    /**
     * Child index of the dragged view. onDragMove updates it each time the view moves to another
     * slot.
     */
    protected int currentIndex;
    /**
     * Number of item views. bindViews caps it at maxItems, and onMeasure resets it to the actual
     * child count.
     */
    private int itemCount;

    private int usableWidth;
    private int usableHeight;
    private int itemsPerPage;
    /**
     * Ceiling of itemCount over itemsPerPage, set by updatePageCount.
     */
    int pageCount;
    private int cellGapX;
    private int cellGapY;
    /**
     * Target rectangle per child, rebuilt on every onLayout and passed to layoutHelper.
     */
    private Rect[] childBounds;
    /**
     * A new Timer is created for each schedule, and WorkspaceHandler cancels it after handling any
     * message.
     */
    Timer edgeTimer;
    private final int maxItems = 50;
    private View topBar;
    private View normalHint;
    private View activeHint;
    private View dragTarget;

    private int bottomBarHeight = 90;
    private int topMargin = 30;
    private int indicatorHeight = 48;
    private int[] hitBounds = {0, 0, 0, 0}; //bottomBar hit rect

    private int touchDownX ;
    private int touchDownY ;
    /**
     * Offsets from the touch point to the dragged view's corner. touchDownX is in view coordinates
     * while the view's left includes the page scroll, so the offset folds that scroll in.
     * WorkspaceHandler shifts dragOffsetX by pageWidth on each edge scroll so the view stays under
     * the finger.
     */
    private int dragOffsetY;
    int dragOffsetX;
    View draggedView;
    /**
     * Page in view, updated only by scrollToPage. Free finger scrolling in onTouchEvent leaves it
     * unchanged until ACTION_UP picks a page.
     */
    int currentPage = 0;
    /**
     * One page is one measured width; page p starts at content x = p * pageWidth.
     */
    int pageWidth;
    private int leftMargin;
    private PageNumView pageIndicator;
    /**
     * A WorkspaceHandler bound to the constructing thread's Looper. Timer threads post here so
     * view work happens on that thread.
     */
    Handler messageHandler;
    private WorkspaceAnimator layoutHelper;
    /**
     * True while a timer is pending. Every scheduleEdgeScroll call site checks it first, so at
     * most one timer is pending at a time, and WorkspaceHandler clears it.
     */
    boolean scrollPending = false;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP and after the long-press message. The timed long
     * press starts a drag only while it is true.
     */
    boolean pressed;
    private float lastTouchX;
    /**
     * Sum of horizontal move deltas since the last ACTION_UP; it is positive when the finger moves
     * left.
     */
    int swipeDistance = 0;
    /**
     * The what codes that WorkspaceHandler switches on.
     */
    static final int scrollLeftWhat = 0;
    static final int scrollRightWhat = 1;
    static final int longPressWhat = 2;
    /**
     * False until initLayout has run for the current items.
     */
    private boolean layoutReady = false;
    private final int firstPage = 0;
    private Context context;
    /**
     * Marks "no item under the touch".
     */
    final int noIndex = 999;
    /**
     * Child index under the last ACTION_DOWN, or noIndex. WorkspaceHandler starts the timed drag
     * on this child.
     */
    int dragIndex;

    public Workspace(Context context, int[][] apps, float iconScale){
        super(context);
        this.pressed = false;
        // Each constructor builds the animator and the handler the rest of the class relies on.
        layoutHelper = new WorkspaceAnimator(this);
        this.messageHandler = new WorkspaceHandler(this);
        this.context = context;
    }

    public Workspace(Context context) {
        super(context);
        this.pressed = false;
        layoutHelper = new WorkspaceAnimator(this);
        this.messageHandler = new WorkspaceHandler(this);
        this.context = context;
    }

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pressed = false;
        layoutHelper = new WorkspaceAnimator(this);
        this.messageHandler = new WorkspaceHandler(this);
        this.context = context;
    }

    public void enableHardwareLayer() {
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Must run before the first measure because it sets pageIndicator and the px sizes that
     * initLayout reads. It then creates one child per game, up to maxItems.
     */
    public void bindViews(View topBar, View dragTarget,
                          View normalHint, View activeHint,
                          PageNumView pageIndicator){
        this.enableHardwareLayer();
        this.topBar = topBar;
        this.normalHint = normalHint;
        this.activeHint = activeHint;
        this.dragTarget = dragTarget;
        this.pageIndicator = pageIndicator;
        dragIndex = noIndex;
        // From here on these fields hold px.
        this.horizontalPadding = ScreenUtils.dpToPx(this.context, this.horizontalPadding);
        this.verticalPadding = ScreenUtils.dpToPx(this.context, this.verticalPadding);
        this.bottomBarHeight = ScreenUtils.dpToPx(this.context, this.bottomBarHeight);
        this.topMargin = ScreenUtils.dpToPx(this.context, this.topMargin);
        this.indicatorHeight = ScreenUtils.dpToPx(this.context, this.indicatorHeight);


        Resources resources = MainApplication.getApplicationInstance().getResources();
        this.cellWidth = resources.getDimensionPixelSize(R.dimen.dimen_icon_management_cellWidth);
        this.cellHeight = resources.getDimensionPixelSize(R.dimen.dimen_icon_management_cellHeight);

        this.apps = GameManager.copyGames();
        itemCount = this.apps.size();
        if(itemCount > maxItems){
            itemCount = maxItems;
        }
        itemCount += firstPage;
        // Forces initLayout to recompute the page metrics on the next measure.
        this.layoutReady = false;

        for(int i = firstPage; i < itemCount; i++){
            createItemView(i);
        }
    }

    /**
     * Inflates the icon view for apps[index], tags it with index and inserts it at child position
     * index, so tag and child index agree. Returns null and adds nothing when the entry is null.
     */
    private View createItemView(int index){

        LayoutInflater inflater = LayoutInflater.from(this.context);
        View item = inflater.inflate(R.layout.workspace_item, null);
        item.setBackgroundColor(Color.TRANSPARENT);
        ImageView image = (ImageView) item.findViewById(R.id.item_image);
        TextView text = (TextView) item.findViewById(R.id.item_text);

        AppEntry entry = this.apps.get(index - firstPage);

        if(entry != null){
            image.setImageDrawable(entry.getIcon());
            text.setText(entry.getLabel());

            Paint alphaPaint = new Paint();
            alphaPaint.setAlpha(100);

            item.setTag(index);

            this.addView(item, index, new LayoutParams());
        }else{
            return null;
        }

        return item;
    }

    /**
     * The tag is read after removeView and still holds the view's former child index. That index
     * equals its apps index because onDropped refreshed tags first. Removing the entry and then
     * refreshing tags keeps the remaining children aligned with apps.
     */
    private void removeItem(View item){
        this.removeView(item);
        int index = (Integer) item.getTag();
        AppEntry entry = this.apps.get(index - firstPage);
        this.apps.remove(index - firstPage);
        this.refreshTags();
        ActionReporter.reportApp(this.context,
                entry.getLabel(), entry.getPackageName(), "2",
                (entry.isSystem() ? "yes" : "null"));
    }

    /**
     * Ceiling division: with 12 items per page and 25 items, 25 / 12 = 2, plus 1 for the
     * remainder, gives 3 pages. It needs itemsPerPage from initLayout.
     */
    private void updatePageCount(){
        pageCount = (itemCount - firstPage) / itemsPerPage;
        if((itemCount - firstPage) % itemsPerPage != 0){
            pageCount++;
        }
        // When a removal empties the last page, this moves back; scrollToPage clamps pageCount to
        // pageCount - 1.
        if(this.currentPage > pageCount - 1){
            this.scrollToPage(this.pageCount);
        }
        this.pageIndicator.setVisibleCount(this.pageCount);
    }

    /**
     * Fades the top bar out and the drag target in when a drag starts. hideDragTarget reverses
     * this and also resets the hint to normal.
     */
    final void showDragTarget(){
        topBar.setAnimation(AnimationUtils.loadAnimation(context, R.anim.top_bar_fade_out));
        topBar.setVisibility(View.INVISIBLE);
        dragTarget.setVisibility(View.VISIBLE);
        dragTarget.setAnimation(AnimationUtils.loadAnimation(context, R.anim.drag_target_fade_in));
    }

    private void hideDragTarget(){
        dragTarget.setAnimation(AnimationUtils.loadAnimation(context, R.anim.top_bar_fade_out));
        normalHint.setVisibility(View.VISIBLE);
        activeHint.setVisibility(View.GONE);
        dragTarget.setVisibility(View.INVISIBLE);

        topBar.setVisibility(View.VISIBLE);
        topBar.setAnimation(AnimationUtils.loadAnimation(context, R.anim.drag_target_fade_in));
    }

    /**
     * Spreads the leftover space evenly between cells. For example, usableWidth 1080 with 4
     * columns of 240 leaves 120, which splits into 3 gaps of 40; integer division drops any
     * remainder.
     */
    private void computeGaps(){
        cellGapX = (usableWidth - columnCount * cellWidth) / (columnCount - 1);
        cellGapY = (usableHeight - rowCount * cellHeight) / (rowCount - 1);
    }

    /**
     * A strip of bottomBarHeight across the full width at the bottom, in view coordinates like
     * MotionEvent.getX and getY. isInsideBounds tests against it to detect a drop for removal.
     */
    private void computeHitBounds(){
        int height = this.getMeasuredHeight();
        hitBounds[0] = 0;
        hitBounds[1] = this.getMeasuredWidth();
        hitBounds[2] = height - bottomBarHeight;
        hitBounds[3] = height;
    }

    /**
     * Runs on the first measure after bindViews, because it needs the measured size. Columns are
     * fixed at 4, and rows are as many cells as fit in the height left after the bars, margins and
     * indicator: for example 1096 px with 400 px cells gives 2 rows.
     */
    private void initLayout(){
        if(!layoutReady){
            pageWidth = this.getMeasuredWidth();
            usableWidth = pageWidth - horizontalPadding * 2;
            usableHeight = this.getMeasuredHeight() - (bottomBarHeight + topMargin + verticalPadding * 2) - indicatorHeight;
            columnCount = 4;
            rowCount = usableHeight / cellHeight;
            itemsPerPage = columnCount * rowCount;
            updatePageCount();
            computeGaps();
            computeHitBounds();
            layoutReady = true;
        }
    }

    /**
     * Maps a point in dragged's local coordinates to this view's coordinates, in place. It applies
     * each view's matrix and then its offset while walking up parents until reaching this, and
     * returns the product of their X scales.
     */
    public float mapToWorkspace(View dragged, int[] center) {
        float[] p = {center[0], center[1]};

        Matrix m = dragged.getMatrix();
        m.mapPoints(p);
        float scale = 1.0f * dragged.getScaleX();
        p[0] += dragged.getLeft();
        p[1] += dragged.getTop();
        ViewParent parent = dragged.getParent();

        while (parent instanceof View && parent != this) {
            final View view = (View) parent;
            view.getMatrix().mapPoints(p);
            scale *= view.getScaleX();
            p[0] += view.getLeft() - view.getScrollX();
            p[1] += view.getTop() - view.getScrollY();
            parent = view.getParent();
        }
        center[0] = Math.round(p[0]);
        center[1] = Math.round(p[1]);
        return scale;
    }


    /**
     * Tests the assigned cell bounds in LayoutParams rather than where a view is drawn, so x and y
     * must be content coordinates. The first child whose cell contains the point wins, and a
     * dragged view is still found over its own slot.
     */
    public View findChildAt(int x, int y) {
        final int count = this.getChildCount();
        for (int index = 0; index < count; index++) {
            final View child = this.getChildAt(index);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.cellX <= x && x < lp.cellX + lp.width &&
                    lp.cellY <= y && y < lp.cellY + lp.height) {
                return child;
            }
        }
        return null;
    }

    /**
     * The activity calls this in onDestroy to persist the reordered list.
     */
    public void saveItemOrder(){
        GameManager.setGames(this.apps);
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled){
        final int count = this.getChildCount();
        for (int i = 0; i < count; i ++) {
            final View view = this.getChildAt(i);

            view.setDrawingCacheEnabled(enabled);
            // Update the drawing caches
            if (!view.isHardwareAccelerated() && enabled) {
                view.buildDrawingCache(true);
            }
        }
    }

    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled){
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

    }

    @Override
    public void cancelLongPress(){
        super.cancelLongPress();
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.cancelLongPress();
        }
    }

    /**
     * Clamps page to the range 0 to pageCount - 1; with pageCount 0, min gives -1 and max lifts it
     * to 0. It then scrolls by whole measured widths and moves the indicator dot.
     */
    public void scrollToPage(int page){
        page = Math.max(0, Math.min(page, this.pageCount - 1));
        this.scrollTo(this.getMeasuredWidth() * page, 0);
        this.currentPage = page;
        this.pageIndicator.setActiveDot(this.currentPage);
    }

    /**
     * Adding half a page before dividing rounds to the nearest page: scrollX 1700 with pageWidth
     * 1080 gives (1700 + 540) / 1080 = 2.
     */
    public void snapToNearestPage(){
        int scrollX = this.getScrollX();
        int currentPage = (scrollX + this.pageWidth / 2) / this.pageWidth;
        if(currentPage > (this.pageCount - 1)){
            currentPage = this.pageCount - 1;
        }
        this.scrollToPage(currentPage);
    }

    /**
     * With 12 items per page and 4 columns, position 17 on page 1 is slot 5, which is column 1,
     * row 1. Its x is horizontalPadding + cellWidth + cellGapX + pageWidth.
     */
    public void computeCellPosition(int position, LayoutParams layoutParams,
                                    int page){

        //this page rows and columns are same as the first page
        int pageIndex = position % (this.itemsPerPage);

        int col  = pageIndex % columnCount;
        int row = (pageIndex / columnCount);
        int x = horizontalPadding + (cellWidth + cellGapX) * col + pageWidth * page;
        int y = verticalPadding + (cellHeight + cellGapY) * row;

        layoutParams.setBounds(x, y, cellWidth, cellHeight);
    }

    /**
     * Resets the drag state; does nothing when no view is being dragged.
     */
    public void clearDrag(){
        if(this.draggedView != null){
            this.draggedView = null;
            this.dragIndex = noIndex;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * currentIndex comes from the child's tag. The offset from the touch-down point to the child's
     * corner keeps it under the finger in onDragMove. onDropped undoes the 1.2 scale.
     */
    public void startDrag(View dragged){
        this.clearDrag();
        this.draggedView = dragged;
        this.currentIndex = (Integer) dragged.getTag();
        Rect r = new Rect();
        draggedView.getHitRect(r);
        dragOffsetX = this.touchDownX - r.left;
        dragOffsetY = this.touchDownY - r.top;
        draggedView.layout(r.left, r.top, r.right, r.bottom);
        this.draggedView.setScaleX(1.2f);
        this.draggedView.setScaleY(1.2f);
        this.invalidate();
    }

    /**
     * The task runs on the Timer's thread and only posts what to messageHandler.
     */
    private void scheduleEdgeScroll(long delay, int what){
        this.scrollPending = true;
        this.edgeTimer = new Timer();
        MessageTimerTask task = new MessageTimerTask(this, what);
        this.edgeTimer.schedule(task, delay);
    }

    /**
     * Outside the bottom strip, this may schedule an edge scroll and reorder items; inside the
     * strip it only highlights the drag target. In both cases the view is then laid out under the
     * finger.
     */
    public void onDragMove(MotionEvent ev){
        if(this.draggedView != null){
            int[] location = new int[2];
            if(!isInsideBounds((int) ev.getX(), (int) ev.getY())){
                // location starts at (0, 0), so this gives the dragged view's corner. Adding half
                // its size gives its center, which selects the slot beneath.
                this.mapToWorkspace(draggedView, location);
                location[0] += draggedView.getWidth() / 2;
                location[1] += draggedView.getHeight() / 2;

                // Page edges in content coordinates. The timer fires after 1000 ms, and
                // WorkspaceHandler checks the edge again before scrolling.
                int leftEdge = this.pageWidth * this.currentPage;
                int rightEdge = leftEdge + this.pageWidth;

                if(draggedView.getLeft() <= leftEdge && currentPage > 0){
                    if(!scrollPending){
                        this.scheduleEdgeScroll(1000, scrollLeftWhat);
                    }
                }else if(draggedView.getRight() >= rightEdge
                        && currentPage < (pageCount - 1)
                        && !scrollPending){
                    this.scheduleEdgeScroll(1000, scrollRightWhat);
                }

                View curChild = this.findChildAt(location[0], location[1]);
                // Reorders only when layoutHelper.isFinished() returns true. Moving the view to
                // the target's child index, moving the entry to the same list index and refreshing
                // tags keeps child index, tag and apps index equal. addView and removeView request
                // a new layout, which reflows the other cells.
                if(curChild != null && this.layoutHelper.isFinished()){
                    int index = (Integer) curChild.getTag();
                    if(index != currentIndex){
                        AppEntry entry = this.apps.get(currentIndex - firstPage);
                        this.removeView(draggedView);
                        this.addView(draggedView, index);
                        GameManager.moveGame(this.apps, currentIndex - firstPage, index - firstPage);
                        currentIndex = index;
                        refreshTags();
                    }
                }
                normalHint.setVisibility(View.VISIBLE);
                activeHint.setVisibility(View.GONE);
                dragTarget.setBackgroundResource(R.drawable.drag_target_normal);
            }else{
                normalHint.setVisibility(View.GONE);
                activeHint.setVisibility(View.VISIBLE);
                dragTarget.setBackgroundResource(R.drawable.drag_target_active);
            }

            Rect rect = new Rect();
            draggedView.getHitRect(rect);
            LayoutParams params = (LayoutParams) draggedView.getLayoutParams();
            // ev.getX() minus dragOffsetX is a content x because the offset already includes the
            // page scroll. On page 1 of width 1080, touching at 200 an item whose left is 1180
            // gives an offset of -980, so a move to 300 puts left at 1280.
            rect.left = (int) (ev.getX() - dragOffsetX);
            rect.top = (int) (ev.getY() - dragOffsetY);
            rect.right = rect.left + params.width;
            rect.bottom = rect.top + params.height;
            draggedView.layout(rect.left, rect.top, rect.right, rect.bottom);
            this.invalidate();
        }
    }

    /**
     * Assigns the child's cell for this list position, with page = position / itemsPerPage, and
     * measures it no larger than the cell.
     */
    public void layoutItem(View child, int position){

        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if(lp == null){
            lp = new LayoutParams();
        }

        computeCellPosition(position, lp, position / (this.itemsPerPage));

        child.setLayoutParams(lp);
        child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.AT_MOST));

    }

    /**
     * The comparisons are strict, so points on the strip's edges count as outside.
     */
    public Boolean isInsideBounds(int x, int y){
        if(x > this.hitBounds[0]){
            if(x < this.hitBounds[1]){
                if(y > this.hitBounds[2]){
                    if(y < this.hitBounds[3]){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Tags are refreshed first because removeItem uses the dragged view's tag as its apps index. A
     * drop over the bottom strip removes the item and may remove a page. requestLayout then
     * reassigns every cell.
     */
    public void onDropped(MotionEvent ev){
        this.refreshTags();
        this.draggedView.setScaleX(1.0f);
        this.draggedView.setScaleY(1.0f);

        if(isInsideBounds((int) ev.getX(), (int) ev.getY())){
            this.removeItem(this.draggedView);
            this.itemCount--;
            this.updatePageCount();
        }

        this.clearDrag();
        this.requestLayout();
        this.hideDragTarget();
    }

    /**
     * Restores tag == child index after children are added, removed or moved.
     */
    protected void refreshTags(){
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setTag(i);
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b){
        int count = getChildCount();
        Rect oldPosition = new Rect();
        boolean hasOldPosition = false;

        childBounds = new Rect[count + firstPage];
        for(int i = 0; i < count; i++){
            View child = this.getChildAt(i);
            int tag = i + firstPage;
            if(child.getVisibility() != View.GONE){
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if(childBounds[tag] == null){
                    childBounds[tag] = new Rect();
                }
                child.getHitRect(oldPosition);
                childBounds[tag].set(lp.cellX, lp.cellY,
                        lp.cellX + lp.width, lp.cellY + lp.height);
                if(!oldPosition.isEmpty()){
                    hasOldPosition = true;
                }else{
                    child.layout(lp.cellX, lp.cellY,
                            lp.cellX + lp.width, lp.cellY + lp.height);
                }
            }
        }


        // children already placed are moved to their new cells by animation
        if(hasOldPosition){
            layoutHelper.animateTo(this, childBounds);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event){

        float x = event.getX();

        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if(this.draggedView != null){
                    this.onDragMove(event);
                }else{
                    // A finger moving left gives a positive delta, which scrolls toward the next
                    // page. With only one page, nothing scrolls.
                    int delta = (int) (lastTouchX - x);
                    lastTouchX = x;
                    this.swipeDistance += delta;
                    if(this.pageCount > 1){
                        this.scrollBy(delta, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if(this.draggedView != null){
                    this.onDropped(event);
                }else{
                    // A swipe past a quarter page turns one page: 300 px left on a 1080 px page
                    // (threshold 270) goes to the next page. Anything shorter snaps to the nearest
                    // page.
                    int threshold = this.pageWidth / 4;
                    if(this.swipeDistance > threshold && this.currentPage < (this.pageCount - 1)){
                        this.scrollToPage(this.currentPage + 1);
                    }else if(this.swipeDistance < -(threshold) && this.currentPage > 0){
                        this.scrollToPage(this.currentPage - 1);
                    }else{
                        this.snapToNearestPage();
                    }
                }
                // Reset on every up, so the next gesture and the long-press check start from zero.
                this.swipeDistance = 0;
                lastTouchX = 0;
                this.pressed = false;
                break;
        }

        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.initLayout();
        int count = getChildCount();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        this.itemCount = count;
        for(int i = 0; i < count; i++){
            this.layoutItem(this.getChildAt(i), i + firstPage);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onLongClick(View v) {
        Log.d(TAG, "onLongClick MotionEvent = " + v);
        this.startDrag(v);
        this.showDragTarget();
        return false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            this.pressed = true;
            touchDownX = (int) event.getX();
            touchDownY = (int) event.getY();
            lastTouchX = event.getX();
            // Adding the page offset turns view x into content x: touching at x 100 on page 2 of
            // width 1080 looks up 2260.
            View child = this.findChildAt(touchDownX + this.currentPage * this.pageWidth,
                    touchDownY);

            if(child != null){
                this.dragIndex = (Integer) child.getTag();
            }else{
                this.dragIndex = this.noIndex;
            }

            if(!this.scrollPending){
                if(this.dragIndex != this.noIndex){
                    this.scheduleEdgeScroll(500, longPressWhat);
                }
            }
        }

        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d(TAG, "onTouch MotionEvent = " + event.getAction());
        return false;
    }

    /**
     * cellX and cellY are a child's assigned cell corner in content coordinates, and width and
     * height are its cell size. The no-argument constructor starts at FILL_PARENT until layoutItem
     * sets the bounds.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        @ViewDebug.ExportedProperty
        int cellX;
        @ViewDebug.ExportedProperty
        int cellY;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
        }


        public LayoutParams(){
            super(FILL_PARENT, FILL_PARENT);
        }

        public int getWidth(){
            return this.width;
        }

        public void setWidth(int width){
            this.width = width;
        }

        public void setBounds(int x, int y, int width, int height){
            this.cellX = x;
            this.cellY = y;
            this.width = width;
            this.height = height;
        }

        public int getHeight(){
            return this.height;
        }

        public void setHeight(int height){
            this.height = height;
        }

        public int getCellX(){
            return this.cellX;
        }

        public void setCellX(int x){
            this.cellX = x;
        }

        public int getCellY(){
            return this.cellY;
        }

        public void setCellY(int y){
            this.cellY = y;
        }

    }
}

/*
 * A scroll view holding an AbsoluteLayout whose children are placed on a grid of square cells.
 * Bounds are kept in cell units in itemBounds, built from the adapter's position table or as a
 * single row, and multiplied by the cell pixel size when each view is laid out. refresh needs both
 * an adapter and a measured size, then loads the items one after another. That happens directly,
 * or spaced out through handler messages when an item animation is set. In loop mode the stored
 * bounds repeat along the scroll axis for positions past the table.
 */
package com.sollatec.gamebox.sui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * 双向可滚动的网格布局
 * @see GridLineAdapter
 */
public class GridLineView extends ScrollView {
	public static final int ORIENTATION_VERTICAL = 0;
	public static final int ORIENTATION_HORIZONTAL = 1;
	private int columns = 3;
	/**
	 * This is the full view width (vertical) or height (horizontal), not one cell. Callers divide
	 * it by columns to get a cell's pixel size.
	 */
	private int cellSize = 0;
	private int viewWidth = 0;
	private int viewHeight = 0;
	private boolean loop = true;
	private int orientation = ORIENTATION_VERTICAL;
	private SparseArray<View> visibleViews = new SparseArray<View>();
	private SparseArray<GridLineBounds> itemBounds = new SparseArray<GridLineBounds>();
	private AbsoluteLayout container;
	private GridLineAdapter adapter;
	private Animation itemAnimation;

	private Handler handler = new GridLineHandler(this);
	/**
	 * This is the extent of the whole table along the scroll axis, in cell units times the
	 * spacing. getBounds shifts each repeat cycle by this amount.
	 */
	private float loopOffset = 0.0f;
	private float scale = 0.0f;

	public GridLineView(Context context) {
		super(context);
		initContainer();
	}

	public GridLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContainer();
	}

	/**
	 * 记录元素在网格中的边界
	 * 
	 * @param position 元素的位置
	 * @param row 元素的排
	 * @param column 元素的列
	 * @param scale 缩放比率
	 */
	private void addBounds(int position, float column, float row, float scale){		
		GridLineBounds bounds = this.itemBounds.get(position);
		// Each new row can push the extent of the table further out; loopOffset keeps the largest
		// row end seen so far.
		if(scale * (row + 1) > this.loopOffset){
			this.loopOffset = scale * (row + 1);
		}
		// The first cell seen for a position sets its origin at size 1 by 1. Each later cell with
		// the same position widens or heightens it. right and bottom therefore hold a width and a
		// height, not far edges.
		if(bounds == null){
			bounds = new GridLineBounds(this);
			bounds.left = column;
			bounds.top = scale * row;
			bounds.right = 1.0f;
			bounds.bottom = 1.0f * scale;
			itemBounds.put(position, bounds);
		}else{
			float width = column - bounds.left + 1.0f;
			if(width > bounds.right){
				bounds.right = width;
			}
			float height = scale * row - bounds.top + 1.0f * scale;
			if(height > bounds.bottom){
				bounds.bottom = height;
			}			
		}	
	}
	
	/**
	 * 按横向记录元素在网格中的边界
	 * 
	 * @param position 元素的位置
	 * @param row 元素的排
	 * @param column 元素的列
	 * @param scale 缩放比率
	 */
	private void addReversedBounds(int position, float column, float row, float scale){
		// This mirrors addBounds with the axes swapped: the row advances along x and the column
		// along y.
		GridLineBounds bounds = this.itemBounds.get(position);
		if(scale * (row + 1) > this.loopOffset){
			this.loopOffset = scale * (row + 1);			
		}
		if(bounds == null){
			bounds = new GridLineBounds(this);
			bounds.left = scale * row;
			bounds.top = column;
			bounds.right = 1.0f * scale;
			bounds.bottom = 1.0f;
			itemBounds.put(position, bounds);
		}else{
			float width = scale * row - bounds.left + 1.0f * scale;
			if(width > bounds.right){
				bounds.right = width;
			}
			float height = column - bounds.top + 1.0f;
			if(height > bounds.bottom){
				bounds.bottom = height;
			}			
		}		
	}

	/**
	 * 排列一列中的元素
	 * 
	 * @param column 元素的列
	 * @param row 元素的排
	 */
	private void layoutPage(int position, int column, int row) {
		float spacing = this.adapter.getSpacing();
		// A spacing of 0 is treated as 1, so rows never collapse onto each other.
		if(spacing == 0.0f){
			spacing = 1.0f;
		}
		this.scale = spacing;
		if(this.orientation == ORIENTATION_HORIZONTAL){
			this.addReversedBounds(position, column, row, spacing);
		}else{
			this.addBounds(position, column, row, spacing);
		}
	}

	/**
	 * layout an item at position
	 * @param position position of item in all
	 * @param cellSize span length of item
	 */
	private void layoutItem(int position, int cellSize) {
		GridLineBounds bounds = this.getBounds(position);
		if(bounds != null){
			View v = visibleViews.get(position);
			v = adapter.getView(position, v, this);
			visibleViews.put(position, v);
			
			if(this.itemAnimation != null){
				v.setAnimation(itemAnimation);
			}
			//set the layout parameters for the visible view
			int left = (int)(bounds.left * cellSize);
			// Cell units become pixels by multiplying by the cell size. With bounds.left 2 and a
			// cell size of 120, the view starts at x 240.
			int top = (int)(bounds.top * cellSize);
			int width = (int)(bounds.right * cellSize);
			int height = (int)(bounds.bottom * cellSize);
			// A view that already has a parent gets its layout parameters and position updated.
			if(v.getParent() == null){
				container.addView(v, new AbsoluteLayout.LayoutParams(
						width, 
						height, 
						left, 
						top));
			}else{
				v.setLayoutParams(new AbsoluteLayout.LayoutParams(
						width, 
						height, 
						left, 
						top));
			}
		}
	}

	private GridLineBounds getBounds(int position){
		GridLineBounds bounds = null;
		// A stored position is read directly. A position past the table wraps to position % size,
		// and a copy of its bounds is shifted by cycle * loopOffset. With 3 stored items and
		// loopOffset 1, position 7 uses item 1's bounds moved 2 cells down.
		if(this.loop && this.itemBounds.size() > 0){
			int index = position % this.itemBounds.size();
			int cycle = position / this.itemBounds.size();
			bounds = this.itemBounds.get(index);
			if(position >= this.itemBounds.size()){
				GridLineBounds newBounds = new GridLineBounds(this);
				newBounds.right = bounds.right;
				newBounds.bottom = bounds.bottom;
				newBounds.left = bounds.left;
				newBounds.top = bounds.top;
				if(this.orientation == ORIENTATION_HORIZONTAL){
					newBounds.left = bounds.left + cycle * this.loopOffset;
				}else{
					newBounds.top = bounds.top + cycle * this.loopOffset;
				}
				bounds = newBounds;
			}
		}else{
			bounds = this.itemBounds.get(position);
		}
		return bounds;
	}
	
	/**
	 * initiate the absolute layout view container
	 */
	private void initContainer() {
		container = new AbsoluteLayout(getContext());
		container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		addView(container);
	}

	private void clearAll() {
		visibleViews.clear();
		itemBounds.clear();
		container.removeAllViews();
		refresh();
	}

	/**
	 * rebuild the default one-row layout bounds of items 
	 */
	private void rebuildBounds(int itemCount) {
		//clear all bounds
		itemBounds.clear();
		this.loopOffset = 0.0f;
		// The default layout is one row with one 1-by-1 cell for each of the first `columns`
		// positions.
		for(int i = 0; i < this.columns; i ++){
			this.layoutPage(i, i, 0);
		}
	}
	
	/**
	 * refresh the whole view
	 */
	synchronized private void refresh() {
		// This does nothing until an adapter is set and onSizeChanged has supplied a size.
		if (adapter == null || cellSize == 0) {
			return;
		}
		// applyLayoutData may change columns, so it has to run before the cell size is divided at
		// the call below.
		if(!this.applyLayoutData()){
			//rebuild bounds
			this.rebuildBounds(adapter.getCount());
		}
		this.loadItemAt(0, cellSize / columns);
	}
	
	private boolean applyLayoutData(){
		boolean applied = true;
		itemBounds.clear();
		this.loopOffset = 0.0f;
		int[] datas = adapter.getPositions();
		//请参考 GridLineAdapter.getPositions()
		if(datas != null && datas.length >= 1){
			int cols = datas[0];
			if(cols <= 0){
				applied = false;
			}else{
				for(int i = 1; i < datas.length; i += cols){
					for(int j = 0; j < cols; j++){
						if(i + j < datas.length){
							layoutPage(datas[i + j] - 1, j, (i - 1) / cols);
						}
					}
				}
				this.columns = cols;
			}
		}else{
			applied = false;
		}
		return applied;
	}
	
	private void updateCellSize(){
		//当orientation变化时，需要先更新cellSize
		if(this.orientation == ORIENTATION_HORIZONTAL){
			// A horizontal grid scrolls sideways, so its columns divide the height instead of the
			// width.
			cellSize = viewHeight;
		}else{
			cellSize = viewWidth;
		}
	}
	
	public void relayoutItems(){
		int cell_size = cellSize / columns;
		// Each item from 0 to getCount - 1 is laid out again at the current cell size. Any visible
		// views left beyond that count are then removed.
		for(int i = 0; i < adapter.getCount(); i++){
			this.layoutItem(i, cell_size);
		}
		//移除多余的view
		if(visibleViews.size() > adapter.getCount()){
			//removeAt会移动后续元素，所以索引不递增
			for(int i = adapter.getCount(); i < visibleViews.size(); ){
				View v = visibleViews.valueAt(i);
				container.removeView(v);
				visibleViews.removeAt(i);
			}
		}
	}
	
	public void setItemAnimation(Animation animation){
		this.itemAnimation = animation;
	}
	
	public void setOrientation(int orientation){
		this.orientation = orientation;
		this.updateCellSize();
		//刷新界面
		this.reset();
	}
	
	/**
	 * With no animation, this recursion lays out every remaining item at once. With an animation,
	 * it posts message 0 carrying the next position and the cell size.
	 */
	public void loadItemAt(int position, int cellSize) {
		if (position >= adapter.getCount()) {
			invalidate();
			return;
		}

		int next = position + 1;
		layoutItem(position, cellSize);
		if (itemAnimation == null) {
			loadItemAt(next, cellSize);
		} else {
			Message msg = handler.obtainMessage(0);
			msg.arg1 = next;
			msg.arg2 = cellSize;
			// Items are started a tenth of the animation length apart; a 500 ms animation gives 50
			// ms between items.
			handler.sendMessageDelayed(msg, itemAnimation.getDuration() / 10);
		}
	}

	public void setAdapter(GridLineAdapter adapter) {
		// A different adapter cancels pending item messages and clears views and bounds before
		// refreshing. The first or the same adapter only refreshes.
		if(this.adapter != null && this.adapter != adapter){
			handler.removeMessages(0);
			this.adapter = adapter;
			this.clearAll();
		}else{
			this.adapter = adapter;
			this.refresh();
		}
	}

	synchronized public void reset() {
		// visibleViews is kept, so after the views are removed, the earlier ones are offered back
		// to the adapter as convertView and then re-added.
		handler.removeMessages(0);
		itemBounds.clear();
		container.removeAllViews();
		refresh();
	}

	public void refreshItem(int position) {
		if (position >= 0 && position < adapter.getCount()) {
			layoutItem(position, cellSize / columns);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
		// Only a change along the orientation's axis changes cellSize, so a refresh only runs in
		// that case.
		if ((this.orientation == ORIENTATION_HORIZONTAL ? h : w) != cellSize) {
			this.updateCellSize();
			this.refresh();
		}
	}	
}

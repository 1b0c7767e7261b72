/*
 * Horizontally scrolling strip that fills an inner linear layout with one view per adapter
 * position. populate passes the adapter the view cached for each position so it can be reused, and
 * attaches only views that have no parent yet. As a result, refresh rebinds existing views in
 * place and appends views for new positions. Switching to a different adapter clears the strip and
 * the cache first.
 */
package com.sollatec.gamebox.sui.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class PreviewLayout extends HorizontalScrollView {
	private PreviewAdapter adapter;
	private LinearLayout container;
	private float panelHeight;
	private SparseArray<View> recycledViews = new SparseArray<View>();

	public PreviewLayout(Context context) {
		super(context);
		init();
	}

	public PreviewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	private void init(){
		container = new LinearLayout(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(container, params);
		
		WindowManager wm=(WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// Kept at 40% of the display height for callers through getPanelHeight; this class does
		// not use it for its own layout.
		panelHeight = wm.getDefaultDisplay().getHeight() * 0.4f;
	}
	
	private void populate(){
		// A null or empty adapter leaves the views already shown untouched.
		if(adapter == null || adapter.getCount() <= 0){
			return;
		}
		
		int count = adapter.getCount();
		for (int i = 0; i < count; ++i) {
			View convertView = recycledViews.get(i);
			View view = adapter.getView(i, convertView, this);
			recycledViews.put(i, view);
			// Reused views are already in the container, so only newly created views are added.
			if (view.getParent() == null) {
				container.addView(view);
			}
		}
	}
	
	public float getPanelHeight(){
		return panelHeight;
	}
	
	public void setAdapter(PreviewAdapter adapter){
		// Passing the same adapter again does nothing, so data changes need refresh instead.
		if(this.adapter == adapter){
			return;
		}
		
		if(this.adapter != null){
			container.removeAllViews();
			recycledViews.clear();
		}
		
		this.adapter = adapter;
		populate();
	}

	public void refresh() {
		populate();
	}
}

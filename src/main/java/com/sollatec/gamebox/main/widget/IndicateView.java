/*
 * LinearLayout that serves as the page indicator; apart from the standard constructors, it only
 * keeps the PagerControl passed to setListener in a private field.
 */
package com.sollatec.gamebox.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 指示器
 */
public class IndicateView extends LinearLayout {
	private PagerControl listener;

	public IndicateView(Context context) {
		super(context);
	}

	public IndicateView(Context context, AttributeSet set) {
		super(context, set);
	}

	public IndicateView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
	}

	public void setListener(PagerControl ctrl) {
		listener = ctrl;
	}
}

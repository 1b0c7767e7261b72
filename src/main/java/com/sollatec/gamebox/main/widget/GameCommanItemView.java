/*
 * Row view that inflates its layout into itself and binds a title, an action text and an icon.
 * Both constructors run init, so the view works whether it is built in code or from XML.
 * setActionListener covers only the action text, while the inherited setOnClickListener covers the
 * whole row, which lets GameAlertBoard attach two different handlers.
 */
package com.sollatec.gamebox.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 定义一个游戏的通用组件
 */
public class GameCommanItemView extends LinearLayout {

    private TextView titleView;
	private TextView actionView;
	private ImageView iconView;

	public GameCommanItemView(Context context) {
		super(context);
		init();
	}

	public GameCommanItemView(Context context, AttributeSet set) {
		super(context, set);
		init();
	}

	private final void init() {
		inflate(getContext(), 2130903056, this);
        bindViews();
	}

	private void bindViews() {
		titleView = (TextView)findViewById(2131099810);
		actionView = (TextView)findViewById(2131099812);
		iconView = (ImageView)findViewById(2131099809);
	}

	public void setActionListener(View.OnClickListener onQuery) {
		actionView.setOnClickListener(onQuery);
	}

	public void setTitle(String game) {
		titleView.setText(game);
	}

	public void setTitleAndIcon(String title, int iconId) {
		titleView.setText(title);
		iconView.setImageResource(iconId);
	}
}

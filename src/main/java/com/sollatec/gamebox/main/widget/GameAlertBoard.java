/*
 * Board that shows a timer row and game-info rows built in code, with row heights taken from the
 * parent's height. The rows are created once, on the first onLayout, and data passed to loadSource
 * is bound either then or right away if layout has already run; the inherited laidOut and dataSet
 * flags let these two calls come in either order and still end with the data shown. A DownloadInfo
 * shows the timer row, a GameInfo shows the first item row, and every refresh ends with the empty
 * notice in the second row.
 */
package com.sollatec.gamebox.main.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollatec.gamebox.main.module.DownloadInfo;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.timer.TimerItemViewWithTvLast;

public class GameAlertBoard extends Board {
	// 获取数据的参数
	private DownloadInfo gameInfo;
	String name;
	private GameInfo raiderInfo;
	private String description;
	// components
	private ImageView firstDivider;
	private ImageView secondDivider;
	private ImageView thirdDivider;

	private TimerItemViewWithTvLast timerItem;
	private GameCommanItemView firstItem;
	private GameCommanItemView secondItem;
	private GameCommanItemView thirdItem;
	private LinearLayout.LayoutParams itemLayoutParams;

	public GameAlertBoard(Context context) {
		super(context);
	}

	/**
	 * Four-row variant: the timer plus three item rows, each a quarter of containerHeight minus
	 * one pixel, separated by placeholder dividers that use the inherited dividerParams.
	 */
	private final void layoutItems(int containerHeight) {
		Context context = getContext();
		itemLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, containerHeight / 4 - 1);
		// 定时器
		timerItem = new TimerItemViewWithTvLast(context);
		addView(timerItem, itemLayoutParams);
		// 插入分割线
		firstDivider = createPlaceholderImage();
		addView(firstDivider, dividerParams);
		firstItem = new GameCommanItemView(context);
		addView(firstItem, itemLayoutParams);
		// 插入分割线
		secondDivider = createPlaceholderImage();
		addView(secondDivider, dividerParams);
		secondItem = new GameCommanItemView(context);
		addView(secondItem, itemLayoutParams);
		// 插入分割线
		thirdDivider = createPlaceholderImage();
		addView(thirdDivider, dividerParams);
		thirdItem = new GameCommanItemView(context);
		addView(thirdItem, itemLayoutParams);
	}

	/**
	 * Three-row variant used by onLayout: each row gets containerHeight / 3 - 1, so a 300 px
	 * parent gives 99 px rows; thirdItem and thirdDivider are not created here.
	 */
	private final void layoutItemsCompact(int containerHeight) {
		Context context = getContext();
		itemLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, containerHeight / 3 - 1);
		// 定时器
		timerItem = new TimerItemViewWithTvLast(context);
		addView(timerItem, itemLayoutParams);
		// 插入分割线
		firstDivider = createPlaceholderImage();
		addView(firstDivider, dividerParams);
		firstItem = new GameCommanItemView(context);
		addView(firstItem, itemLayoutParams);
		// 插入分割线
		secondDivider = createPlaceholderImage();
		addView(secondDivider, dividerParams);
		secondItem = new GameCommanItemView(context);
		addView(secondItem, itemLayoutParams);
	}

	/**
	 * A null info hides the timer row and the divider after it; desc is not used.
	 */
	private void bindGame(DownloadInfo info, String desc) {
		if (info == null) {
			hideGame();
		} else {
			showGame();
			timerItem.bindTimer(info);
		}
	}

	private void showGame() {
		timerItem.setVisibility(View.VISIBLE);
		firstDivider.setVisibility(View.VISIBLE);
	}

	private void hideGame() {
		timerItem.setVisibility(View.GONE);
		firstDivider.setVisibility(View.GONE);
	}

	private void refresh() {
		bindGame(gameInfo, name);
		bindRaider(raiderInfo, description);
	}

	private void showRaider() {
		firstItem.setVisibility(View.VISIBLE);
		secondDivider.setVisibility(View.VISIBLE);
	}

	private void hideRaider() {
		firstItem.setVisibility(View.GONE);
		secondDivider.setVisibility(View.GONE);
	}

	/**
	 * Fresh listeners are built on each bind: a tap on the action text goes to an
	 * AlertLinkClickListener holding desc, and a tap on the rest of the row goes to an
	 * AlertInstallClickListener holding info.
	 */
	private void bindRaider(GameInfo info, String desc) {
		if (info == null) {
			hideRaider();
		} else {
			AlertLinkClickListener linkListener = new AlertLinkClickListener(
					this, desc);
			showRaider();
			firstItem.setTitleAndIcon(info.getTitle(), 2130837514);
		    firstItem.setActionListener(linkListener);
		    firstItem.setOnClickListener(new AlertInstallClickListener(this,info));
		}
		// Runs whether or not info is null, so after every bind the second row shows the empty
		// notice.
		hideLabel();
	}

	@Override
	public void loadSource(DownloadInfo gameInfo, String name, GameInfo raiderInfo,
			String mobileInfo) {
		// The superclass gets the data first; this class then keeps its own copies so refresh can
		// rebind them later.
		super.loadSource(gameInfo, name, raiderInfo, mobileInfo);
		this.gameInfo = gameInfo;
		this.name = name;
		this.raiderInfo = raiderInfo;
		this.description = mobileInfo;
		// 已完成布局时立即刷新，否则在onLayout中刷新
		if (laidOut) {
			refresh();
		}
		// Tells onLayout that data is waiting, so it is bound as soon as the rows exist.
		dataSet = true;
	}

	/**
	 * Shows the empty notice in the second row, then calls the inherited hideMessage.
	 */
	protected final void hideLabel() {
		showEmptyNotice();
		hideMessage();
	}

	protected void showEmptyNotice() {
		secondItem.setVisibility(View.VISIBLE);
		secondItem
				.setTitleAndIcon("还没有桶友信息。。。:", 2130837513);
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// itemLayoutParams is null only before the first pass, so it marks whether the rows are
		// built: they are created once, and later layouts only position them.
		if (itemLayoutParams == null) {
			removeAllViews();
			// The parent must be a View; its current height sets the row size.
			layoutItemsCompact(((View) getParent()).getHeight());
			if (dataSet) {
				refresh();
			}
			laidOut = true;
		}
		super.onLayout(changed, left, top, right, bottom);
	}
}

package com.sollatec.gamebox.timer;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.floatWindows.BaseFloatWindow;
import com.sollatec.gamebox.main.adapter.CheckableTimerAdapter;
import com.sollatec.gamebox.main.adapter.ViewPagerAdapter;
import com.sollatec.gamebox.main.module.DownloadInfo;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.timer.loader.TimerQueryLoader;
import com.sollatec.gamebox.timer.callback.ValueCallback;
import com.sollatec.gamebox.timer.callback.ValueHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import junit.framework.Assert;

/**
 * Floating window with two ViewPager pages. The first is a TimerSetView that adds timers for one
 * fixed game; the second lists that game's existing timers with checkboxes for cancelling them. On
 * creation the window registers as a TimerManager observer and runs a TimerQueryLoader whose
 * results arrive in onValue, and each observer notification runs the query again. A tab indicator
 * half the window wide slides between the tabs. removeFromWindow cancels the loader and drops the
 * observer.
 */
public class TimerSetFloatWindow extends BaseFloatWindow implements ViewPager.OnPageChangeListener,
		View.OnClickListener, TimerSetListener, ValueCallback<List<DownloadInfo>>,
		Observer {

	private static final String TAG = "TimerSetFloatWindow";

	/**
	 * The page indexes match the order in which setupPages adds the views: the set page first, the
	 * list page second.
	 */
	private static final int PAGE_SET = 0;
	private static final int PAGE_LIST = 1;

	private ImageView indicator;
	private View listPage;
	private TextView tabSet;
	private TextView tabList;
	private ViewPager viewPager;

	private TimerSetView setView;
	private ListView gameList;
	private TextView emptyText;
	private CheckableTimerAdapter gameAdapter;

	// 指示器的宽度
	private int indicatorWidth;

	// 动画图片偏移量
	private Matrix indicatorMatrix = new Matrix();

	// 动画
	private TranslateAnimation slideInAnim;
	private TranslateAnimation slideOutAnim;
	/**
	 * Remembers the last selected page, so onPageSelected animates only on a real change.
	 */
	private int currentPage = PAGE_SET;

	private Button confirmButton;

	private TimerQueryLoader loader;

	private String gamePkgName;
	private String gameLabel;

	public TimerSetFloatWindow(Context context, String gamePkgName,
			String gamelabel) {
		super(context);
		this.gamePkgName = gamePkgName;
		this.gameLabel = gamelabel;
		String msg = String.format(
				"%s:argument is null.[gamePkgNameVal:%s,gamelabel:%s]", TAG,
				this.gamePkgName, this.gameLabel);
		// Both arguments must be non-empty; otherwise Assert throws AssertionFailedError before
		// any view is inflated.
		Assert.assertTrue(msg, !TextUtils.isEmpty(this.gamePkgName));
		Assert.assertTrue(msg, !TextUtils.isEmpty(this.gameLabel));

		init();
	}

	private void init() {
		View.inflate(getContext(), R.layout.timer_float_window_layout, this);

		// The order matters: findViews inflates listPage, which setupPages puts into the pager,
		// and setupPages creates setView, which setListeners then uses.
		findViews();
		setupIndicator();
		setupPages();
		setListeners();

		// 监听定时器变化
		TimerManager.getInstance().addObserver(this);

		// 查询某游戏的所有定时器
		loader = new TimerQueryLoader(new ValueHolder<List<DownloadInfo>>(this));
		// Results come back through the ValueHolder into onValue.
		loader.execute(getContext(), gamePkgName);
	}

	private void setupPages() {
		List<AppEntry> list = new ArrayList<AppEntry>();
		// The spinner gets only this window's game, so the set page cannot add timers for any
		// other game.
		list.add(0, new AppEntry(gamePkgName, gameLabel));
		setView = new TimerSetView(getContext());
		setView.setGames(list);
		List<View> layouts = new ArrayList<View>();
		layouts.add(setView);
		layouts.add(listPage);
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(layouts);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	private void findViews() {
		indicator = (ImageView) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.timer_pager);

		tabSet = (TextView) findViewById(R.id.tab_set);
		tabList = (TextView) findViewById(R.id.tab_list);

		// The list page is inflated without a parent and handed to the pager in setupPages.
		listPage = View.inflate(getContext(), R.layout.game_list, null);
		gameList = (ListView) listPage.findViewById(R.id.list_view);
		emptyText = (TextView) listPage.findViewById(R.id.empty_message);
		confirmButton = (Button) listPage.findViewById(R.id.button_selection);

	}

	private void setListeners() {
		tabSet.setOnClickListener(this);
		tabList.setOnClickListener(this);

		setView.setListener(this);

		confirmButton.setOnClickListener(this);

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	private void setupIndicator() {
		indicator.setImageMatrix(indicatorMatrix);
	}

	private void confirmSelection() {
		// gameAdapter is null until a query returns items, and onValue sets it back to null
		// whenever a result is empty.
		if (gameAdapter == null) {
			ToastManager.showMessage("未设置定时器！");
		} else {
			List<DownloadInfo> list = gameAdapter.getCheckedItems();
			if (list == null || list.isEmpty()) {
				ToastManager.showMessage("未选择任何项！");
			} else {
				// If TimerManager notifies its observers after this, update runs the query again
				// and the list refreshes.
				TimerManager.getInstance().cancelTimers(list, getContext());
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onValue(List<DownloadInfo> values) {
		// The empty message starts hidden and is shown again only for a null or empty result.
		hideEmptyText();
		if (values == null || values.isEmpty()) {
			showEmptyMessage("还没有设置定时器.");
			if (this.gameAdapter != null) {
				// The old adapter is dropped so stale timers disappear; the next non-empty result
				// builds a new one.
				gameList.setAdapter(null);
				gameAdapter = null;
			}
		} else {
			if (this.gameAdapter == null) {
				gameAdapter = new CheckableTimerAdapter(getContext(), values);
				gameList.setAdapter(gameAdapter);
			} else {
				// Later non-empty results reuse the existing adapter.
				gameAdapter.setItems(values);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {

		if (currentPage != position) {
			switch (position) {
			case PAGE_SET:
				// The animations stay null until the first layout creates them, so a page change
				// before that moves without animating.
				if (slideInAnim != null)
					indicator.startAnimation(slideInAnim);
				break;
			case PAGE_LIST:
				if (slideOutAnim != null)
					indicator.startAnimation(slideOutAnim);
				break;
			}
			currentPage = position;
		}

	}

	protected final View showEmptyMessage(String message) {
		emptyText.setText(message);
		emptyText.setVisibility(View.VISIBLE);
		return emptyText;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onFinish() {
		dismiss();
	}

	@Override
	protected void removeFromWindow() {
		super.removeFromWindow();
		// The loader and observer are released only if the window is detached after the base
		// removal.
		if (self.getParent() == null) {
			loader.cancel();
			TimerManager.getInstance().deleteObserver((Observer) self);
		}
	}

	@Override
	public String getWindowName() {
		// The game package name serves as the window name.
		return gamePkgName;
	}

	protected final void hideEmptyText() {
		emptyText.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_selection:
			confirmSelection();
			break;
		case R.id.tab_set:
			// The check skips a scroll to the page already shown; when the page does change,
			// onPageSelected runs the indicator animation.
			if (currentPage != PAGE_SET) {
				viewPager.setCurrentItem(PAGE_SET, true);
			}

			break;
		case R.id.tab_list:
			if (currentPage != PAGE_LIST) {
				viewPager.setCurrentItem(PAGE_LIST, true);
			}

			break;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getWidth();
		// Rebuilt only when the width changes, since onLayout runs on every layout pass. For
		// example, a 720-pixel-wide window gives a 360 by 5 pixel indicator and slide animations
		// that move it 360 pixels in 100 ms and keep it at the end position.
		int currentWidth = width / 2;
		if (currentWidth != indicatorWidth) {
			indicatorWidth = currentWidth;
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					indicatorWidth, 5);
			indicator.setLayoutParams(layout);

			slideInAnim = new TranslateAnimation(indicatorWidth, 0, 0, 0);
			slideInAnim.setDuration(100);
			slideInAnim.setFillAfter(true);
			slideOutAnim = new TranslateAnimation(0, indicatorWidth, 0, 0);
			slideOutAnim.setDuration(100);
			slideOutAnim.setFillAfter(true);
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Every TimerManager notification runs the same per-game query again; the data argument is
		// ignored.
		loader.execute(getContext(), gamePkgName);
	}

}

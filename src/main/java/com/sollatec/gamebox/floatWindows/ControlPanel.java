/*
 * Floating menu panel for the game icon, which can also build the three icon buttons that reuse
 * its ids. It inflates float_nav_panel, starts a clock tick and routes clicks by view id.
 * fun_timer runs a memory clean, float_phone_forbad cycles the call mode, fun_rader starts the
 * raider window service and fun_extra opens the timer settings window. Because the icon buttons
 * share these ids, one onClick serves both. The position comes from PrefStore, and back or an
 * outside touch closes the panel through NavFloatViewManager.
 */
package com.sollatec.gamebox.floatWindows;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.callblock.ContactCache;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.support.UserActivityTracker;
import com.sollatec.gamebox.timer.MemoryCleaner;
import com.sollatec.gamebox.timer.TimerLog;
import com.sollatec.gamebox.timer.TimerSetFloatWindow;
import com.sollatec.gamebox.timer.ToastManager;
import com.sollatec.gamebox.util.PrefStore;

import java.text.SimpleDateFormat;

public class ControlPanel extends AbsoluteLayout implements View.OnClickListener,
		View.OnKeyListener {

	/**
	 * 24-hour hours and minutes, used for the clock text.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	private ImageView scheduleButton;
	private ImageView raiderButton;
	private ImageView timerButton;
	private String targetPackage;
	/** 浮窗菜单面板视图 */
	private View panelView;
	/** 时钟，显示本地系统时间 */
	TextView clockView;
	private Context appContext;
	private TranslateAnimation slideAnimation;	
	static final int MSG_TICK = 1;

	private String appLabel;
	private FloatIcon floatIcon;
	
	/**
	 * Receives the clock ticks and is also handed to the memory cleaner.
	 */
	private Handler tickHandler = new ClockHandler(this);
	
	public ControlPanel(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		initViews(context);
	}

	public ControlPanel(Context context, String targetPackage) {
		super(context);
		this.targetPackage = targetPackage;
		initViews(context);
	}
	
	public ControlPanel(Context context, AttributeSet set) {
		super(context, set);
		initViews(context);
	}
	
	private void initViews(Context context) {
		appContext = context.getApplicationContext();
		panelView = LayoutInflater.from(context).inflate(R.layout.float_nav_panel, null);
		addView(panelView, new AbsoluteLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
		clockView = (TextView) panelView.findViewById(R.id.clock);
		// Sets the time at once so the clock is not blank until the first tick.
		clockView.setText(timeFormat.format(System.currentTimeMillis()));
		Message tickMessage = tickHandler.obtainMessage(MSG_TICK);
		// The first tick is due 5 seconds after the panel is built.
		tickHandler.sendMessageDelayed(tickMessage, 5 * 1000);

		// Focusable in touch mode so the back key reaches onKey.
		setFocusableInTouchMode(true);
		setFocusable(true);
		findViews();
		bindClickListeners();

	}
	
	
	/**
	 * Returns the installed label of targetPackage, or null when the package is not found; that
	 * null is passed on to the timer and raider windows.
	 */
	private String getAppLabel(Context context) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info;
		try {
			info = pm.getApplicationInfo(targetPackage,
					PackageManager.GET_UNINSTALLED_PACKAGES);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return info.loadLabel(pm).toString();
	}
	

	private void bindClickListeners() {
		scheduleButton.setOnClickListener(this);
		timerButton.setOnClickListener(this);
		this.setOnKeyListener(this);
		raiderButton.setOnClickListener(this);

		// The call-mode button is looked up inline rather than kept in a field.
		findViewById(R.id.float_phone_forbad).setOnClickListener(this);

	}

	private void findViews() {
		// Field names differ from the ids: timerButton holds fun_extra, the timer-settings button,
		// and scheduleButton holds fun_timer, the memory-clean button.
		timerButton = (ImageView) findViewById(R.id.fun_extra);
		scheduleButton = (ImageView) findViewById(R.id.fun_timer);
		raiderButton = (ImageView) findViewById(R.id.fun_rader);

	}

	private void openTimerSetting() {
		// The panel is hidden with true here, on back and on an outside touch, but with false
		// before the raider opens.
		NavFloatViewManager.getInstance(getContext().getApplicationContext()).hidePanel(getContext(), true);
		appLabel = getAppLabel(appContext);
		final TimerSetFloatWindow timerWindow = new TimerSetFloatWindow(getContext(),
				targetPackage, appLabel);
		timerWindow.show();
	}

	private void openRaider() {
		NavFloatViewManager.getInstance(getContext().getApplicationContext()).hidePanel(getContext(), false);
		TimerLog.error("ControlPanel", "pre open raiderservice==%s", System.currentTimeMillis()+"");
		appLabel = getAppLabel(appContext);
		RaiderFloatWindowService.startWithGame(appContext, appLabel, targetPackage);
	}

	private void startTimerTask() {
		MemoryCleaner.getInstance(appContext).cleanAsync(tickHandler, appContext, false);
	}

	/**
	 * Requires setWindowManager first, which showPanel does; x and y are the saved panel position
	 * measured from the top-left corner.
	 */
	public final WindowManager.LayoutParams createLayoutParams() {
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.format = PixelFormat.TRANSPARENT;
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		int x = PrefStore.getPanelX(getContext());
		layoutParams.x = x;

		int y = PrefStore.getPanelY(getContext());
		layoutParams.y = y;

		return layoutParams;
	}

	public void setWindowManager(WindowManager windowManager) {
		this.windowManager = windowManager;
	}

	public void setTargetPackage(String targetPackage) {
		this.targetPackage = targetPackage;
	}

	/**
	 * Builds the icon's three buttons in a fixed order (memory clean, raider, call mode) under the
	 * panel's ids so onClick handles them. It keeps the FloatIcon for the rotate animation and the
	 * delayed hide after clicks.
	 */
	ImageView[] createIconViews(FloatIcon floatIcon) {
		this.floatIcon = floatIcon;
		ImageView[] views = new ImageView[3];
		views[0] = new ImageView(appContext);
		views[0].setImageResource(R.drawable.float_icon_timer);
		views[0].setOnClickListener(this);
		views[0].setId(R.id.fun_timer);
		views[0].setTag(false);
		views[1] = new ImageView(appContext);
		views[1].setImageResource(R.drawable.float_icon_rader);
		views[1].setOnClickListener(this);
		views[1].setId(R.id.fun_rader);
		views[1].setTag(false);
		views[2] = new ImageView(appContext);
		views[2].setOnClickListener(this);

		int mode = PrefStore.getCallMode(MainApplication.getApplicationInstance());

		// The image follows the stored call mode; any value other than 0, 1 or 2 leaves the third
		// button with no image.
		switch (mode) {
		case 0:
			views[2].setImageResource(R.drawable.float_icon_0);

			break;
		case 1:
			views[2].setImageResource(R.drawable.float_icon_1);

			break;
		case 2:
			views[2].setImageResource(R.drawable.float_icon_2);

			break;
		}

		views[2].setId(R.id.float_phone_forbad);
		views[2].setTag(false);
		return views;
	}

	public void showPanel(WindowManager windowManager) {
		this.setWindowManager(windowManager);
		// Adding the view calls createLayoutParams, which fills layoutParams before the checks
		// below read it.
		windowManager.addView(this, createLayoutParams());

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int x = screenWidth / 2;
		int y = screenHeight / 2;
		// The slide-in side is chosen in this order: x at or below 0 slides from the left, x at or
		// past half the screen width from the right, otherwise y at or below 0 from the top and y
		// at or past half the height from the bottom. Example on 1080x1920: x 600 slides from the
		// right; x 100 with y 1200 slides from the bottom; x 100 with y 300 matches none.
		if (layoutParams.x <= 0) {
			slideAnimation = new HorizontalSlideAnimation(-1, 0);
		} else if (layoutParams.x >= x) {
			slideAnimation = new HorizontalSlideAnimation(1, 0);
		} else if (layoutParams.y <= 0) {
			slideAnimation = new VerticalSlideAnimation(-1, 0);
		} else if (layoutParams.y >= y) {
			slideAnimation = new VerticalSlideAnimation(1, 0);
		}

		if (slideAnimation != null) {
			// Runs for 800 ms and holds the final position afterwards.
			slideAnimation.setDuration(800);
			slideAnimation.setFillAfter(true);
			panelView.startAnimation(slideAnimation);
		}
		// The raider dialog is hidden each time the panel is shown.
		RaiderFloatWindowService.hideDialog(appContext);

	}

	
	
	
	@Override
	public void onClick(View v) {		
		switch (v.getId()) {
		case R.id.fun_timer:
			this.startTimerTask();
			
			if(floatIcon != null){
				floatIcon.playRotateAnim();
			}
			
			UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(),UserActivityTracker.ACTIVITY_GROUP_ITEM);
			break;

		case R.id.float_phone_forbad:
			ContactCache.getInstance(MainApplication.getApplicationInstance());
			int mode = PrefStore.getCallMode(MainApplication.getApplicationInstance());
			
			// Cycles 0 to 2 to 1 to 0, which the inline notes name all calls, contacts only and
			// reject all; each step swaps the button image and shows a persistent toast naming the
			// new mode.
			switch(mode){
				case 0:
					//设置为只接听联系人
					((ImageView)v).setImageResource(R.drawable.float_icon_0_game);
					PrefStore.setCallMode(MainApplication.getApplicationInstance(), 2);
					SpannableStringBuilder ssb = new SpannableStringBuilder();
					ssb.append("游戏时，");
					SpannableString s = new SpannableString("只接听联系人");
					s.setSpan(new ForegroundColorSpan(0xFFFFBB12), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(s);
					ToastManager.showPersistent(ssb);
					break;
				case 1:
					//设置为接听所有电话
					((ImageView)v).setImageResource(R.drawable.float_icon_1_game);
					PrefStore.setCallMode(MainApplication.getApplicationInstance(), 0);
					ssb = new SpannableStringBuilder();
					ssb.append("正常");
					s = new SpannableString("接听所有电话");
					s.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(s);
					ToastManager.showPersistent(ssb);
					break;
				case 2:
					//拒接模式
					((ImageView)v).setImageResource(R.drawable.float_icon_2_game);
					PrefStore.setCallMode(MainApplication.getApplicationInstance(), 1);
					ssb = new SpannableStringBuilder();
					ssb.append("游戏时，");
					s = new SpannableString("拒接所有电话");
					s.setSpan(new ForegroundColorSpan(0xFFFF5F11), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(s);
					ToastManager.showPersistent(ssb);
					break;
			}
			
			if(floatIcon != null){
				// Only a call-mode change passes 5000 to scheduleHide; the other two buttons play
				// the rotate animation instead.
				floatIcon.scheduleHide(5000);
			}
			UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(),UserActivityTracker.ACTIVITY_GROUP_MEMBERS);
			break;

		case R.id.fun_rader:
			this.openRaider();
			if(floatIcon != null){
				floatIcon.playRotateAnim();
			}
			UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(),UserActivityTracker.ACTIVITY_GROUP_DETAIL);
			break;

		case R.id.fun_extra:
			this.openTimerSetting();
			break;

		}

	}

	//浮窗菜单按返回键时关闭
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			// Releasing back closes the panel and consumes the key; other keys fall through.
			NavFloatViewManager.getInstance(getContext().getApplicationContext()).hidePanel(getContext(), true);
			handled = true;
		}

		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect outRect = new Rect();
		getHitRect(outRect);
		// Same outside-touch rule as BaseFloatWindow, but closing goes through hidePanel.
		if (!outRect.contains((int) event.getX(), (int) event.getY())) {
			NavFloatViewManager.getInstance(getContext()).hidePanel(getContext(), true);
		}
		return super.onTouchEvent(event);
	}

	

	

}

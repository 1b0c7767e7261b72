/*
 * Shows a draggable icon in its own system-alert window, docks it against a screen edge, and on a
 * tap near an edge fans three menu buttons out on an arc over a full-screen overlay. onTouch sees
 * each event first: it restarts a 3-second auto-hide and, when neither an animation state nor the
 * 800 ms tap cooldown blocks it, passes the event to gestureDetector, whose callbacks drag, throw,
 * open the menu or show the panel. layoutParams x/y hold the position in current-rotation pixels;
 * PrefStore keeps it in unrotated coordinates, and computePosition and toRotatedPosition convert
 * between the two. The animation fields are shared by the touch callbacks, closeMenu and
 * releaseViews, which stop them before replacing or tearing them down.
 */
package com.sollatec.gamebox.floatWindows;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.sui.KeyframeAnimation;
import com.sollatec.gamebox.sui.TimedAnimation;
import com.sollatec.gamebox.support.UserActivityTracker;
import com.sollatec.gamebox.util.PrefStore;
import com.sollatec.gamebox.util.ScreenUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The view is both the touch listener, registered only while attached, and the gesture listener
 * for gestureDetector, so onTouch decides which events the gesture callbacks ever see.
 */
public class FloatIcon extends FrameLayout implements View.OnTouchListener, GestureDetector.OnGestureListener {
	WindowManager windowManager = null;
	WindowManager.LayoutParams layoutParams;

	ImageView iconView;
	View panelView;
	FrameLayout container;
	ImageView hintView;
	
	KeyframeAnimation flipAnim;
	
	/**
	 * What-codes for handler. A removeMessages call with the same code cancels a pending step, as
	 * scheduleHide, onConfigurationChanged and closeMenu do.
	 */
	static final int MSG_MEASURE_STATUS_BAR = 0;
	static final int MSG_ROTATION_CHANGED = 1;
	static final int MSG_ROTATION_RELAYOUT = 2;
	static final int MSG_OPEN_MENU = 3;
	static final int MSG_AUTO_HIDE = 4;
	static final int MSG_HINT_CYCLE = 5;
	static final int MSG_FLIP_ICON = 6;
	
	Handler handler;
	
	private Context appContext;
	
	final int baseValue = 0;
	
	// 是否正在释放速度
	boolean flinging = false;
	
	/**
	 * Set to true in onTouch when a running show animation is cut short. While it is true,
	 * onScroll and onFling do nothing, and onTouch takes its first branch instead of the gesture
	 * path.
	 */
	boolean hidden = false;
	
	/**
	 * Set to true in onConfigurationChanged when the display rotation changes. While it is true,
	 * hideToEdge, showToEdge and openMenu return without acting.
	 */
	boolean rotating = false;
	
	// 屏幕旋转方向
	int rotation;
	/**
	 * Rotation before the latest change, saved just before rotation is overwritten.
	 */
	int lastRotation;
	
	int screenWidth;
	int screenHeight;
	
	/**
	 * Screen size before the latest rotation, saved in the same step as lastRotation.
	 */
	int lastScreenWidth;
	int lastScreenHeight;
	
	/**
	 * Time of the last tap-driven slide or cut-short show. onTouch and onSingleTapUp ignore
	 * gestures for 800 ms after it.
	 */
	long lastTapTime = 0;
	
	/**
	 * Stays -1 until the view is attached; after that, refreshLayout and applyLayoutParams copy
	 * the top of the visible display frame into it.
	 */
	int statusBarHeight = -1;
	
	/**
	 * Intrinsic size of the icon drawable, set in initViews. addToWindow uses it for clamping, and
	 * toRotatedPosition uses it for mapping.
	 */
	int iconHeight = 0;
	int iconWidth = 0;
	
	TimedAnimation startAnim = new ShrinkAnim(this);
	TimedAnimation endAnim = new FadeAnim(this);

	public FloatIcon(Context context) {
		super(context);
		Looper myLooper = Looper.myLooper();
		final Looper mainLooper = Looper.getMainLooper();
		if (myLooper != mainLooper) {
			Looper.prepare();
			Looper.loop();
		}

		this.handler = new MainHandler(this);
		this.appContext = context.getApplicationContext();

		// windowManager must be set before initViews and initLayoutParams, because both query its
		// default display for the rotation.
		windowManager = (WindowManager) this.appContext
				.getSystemService(Context.WINDOW_SERVICE);

		initViews();
		initLayoutParams();
		// Created last. Events reach it only through onTouch, which is registered in
		// onAttachedToWindow.
		this.gestureDetector = new GestureDetector(this.appContext, this);
	}
	
	/**
	 * Restarts the auto-hide countdown. It drops any queued MSG_AUTO_HIDE, cancels the previous
	 * task and timer, and schedules a new MessageTimerTask after `schedule` ms. It also drops a
	 * pending MSG_HINT_CYCLE, so each call stops the hint cycle as well.
	 */
	void scheduleHide(long schedule) {
		this.handler.removeMessages(MSG_AUTO_HIDE);

		if (hideTask != null) {
			hideTask.cancel();
		}
		if (hideTimer != null) {
			hideTimer.cancel();
		}
		// A new Timer is needed because java.util.Timer rejects schedule calls once it has been
		// cancelled.
		hideTimer = new Timer();
		hideTask = new MessageTimerTask(this);
		hideTimer.schedule(hideTask, schedule);
		this.handler.removeMessages(MSG_HINT_CYCLE);
	}

	/**
	 * Stops both edge animations so that only one drives the window. It then runs the edge
	 * animation from the edge value back to 0.0, the reverse of showToEdge. The left/right kind is
	 * used when that edge is nearer, otherwise the top/bottom kind. Example: x 100 on a 1080-wide
	 * screen is at or below 540, so the target is -0.8.
	 */
	private void hideToEdge(long schedule, boolean restoreIcon) {
		if (this.hideAnim != null) {
			this.hideAnim.stop();
		}

		if (this.showAnim != null) {
			this.showAnim.stop();
		}

		if (!this.rotating) {
			if (isNearHorizontalEdge()) {
				float target = 0.8f;

				if (this.layoutParams.x <= this.screenWidth / 2) {
					target = -0.8f;
				}

				// restoreIcon is passed on to SlideEndListener, which runs when the slide ends.
				hideAnim = new EdgeSnapAnimation(this, target, 0.0f, false);
			} else {
				float snapTarget = 0.8f;

				if (this.layoutParams.y <= this.screenHeight / 2) {
					snapTarget = -0.6f;
				}

				hideAnim = new EdgeDockTask(this, snapTarget, 0.0f, false);
			}
			hideAnim.setDuration(schedule);
			hideAnim.setAnimationListener(new SlideEndListener(this,
					restoreIcon));
			hideAnim.dispatchStart();
		}
	}

	/**
	 * Order matters here. It flips the icon, pushes the current params to the window, and then
	 * saves the position converted to unrotated coordinates, so every dock persists the spot. Only
	 * after that does it replace the edge animation, which starts 80 ms later running from 0.0 to
	 * the edge value.
	 */
	void showToEdge(long schedule, boolean rotate) {
		if (!this.rotating) {
			flipIcon();
			getWindowVisibleDisplayFrame(new Rect());
			refreshLayout();
			// 位置换算为未旋转时的坐标后保存
			int[] position = computePosition(this.layoutParams.x, this.layoutParams.y);
			savePosition(position[0], position[1]);
			if (rotate) {
				playRotateAnim();
			}

			if (this.hideAnim != null) {
				this.hideAnim.stop();
			}

			if (this.showAnim != null) {
				this.showAnim.stop();
			}

			// Uses the same edge choice and sign rules as hideToEdge: -0.8 on the left half or
			// right edge otherwise, and -0.6 for the top half or 0.8 for the bottom.
			if (isNearHorizontalEdge()) {
				float target = 0.8f;

				if (this.layoutParams.x <= this.screenWidth / 2) {
					target = -0.8f;
				}

				showAnim = new EdgeSnapAnimation(this, 0.0f, target, true);
			} else {
				float snapTarget = 0.8f;

				if (this.layoutParams.y <= this.screenHeight / 2) {
					snapTarget = -0.6f;
				}

				showAnim = new EdgeDockTask(this, 0.0f, snapTarget, true);
			}
			showAnim.setDuration(schedule);
			showAnim.setAnimationListener(new EdgeSnapListener(this));
			showAnim.postStart(80L);
		}
	}

	/**
	 * Acts only when attached, since WindowManager.updateViewLayout throws for a view that was
	 * never added. It records the status bar height as the top of the visible frame before
	 * updating.
	 */
	final void refreshLayout() {
		if (this.getParent() != null) {
			Rect rect = new Rect();
			this.getWindowVisibleDisplayFrame(rect);
			if (this.statusBarHeight != rect.top) {
				this.statusBarHeight = rect.top;
			}
			this.windowManager.updateViewLayout(this, this.layoutParams);

		}
	}

	/**
	 * Builds the flip once: a 1 ms turn about the Y axis from 0 to 180 degrees. Its pivot is fixed
	 * at the view centre measured on the first call, and IconFlipListener receives its callbacks.
	 */
	final void flipIcon() {
		if (this.flipAnim == null) {
			this.flipAnim = new KeyframeAnimation()
					.setPivot(this.getWidth() / 2, this.getHeight() / 2)
					.setYDegrees(0.0F, 180.0F);
			this.flipAnim.setDuration(1L);
			this.flipAnim.setAnimationListener(new IconFlipListener(this));
		}
		this.container.startAnimation(this.flipAnim);
	}

	/**
	 * Measures the distance to the nearer left/right side and to the nearer top/bottom side, each
	 * counted as 0 at or past the edge, and returns true when the left/right distance is smaller.
	 * Example on 1080x1920 with a 100x100 view at (50, 900): left is 50, top is 900, so the result
	 * is true.
	 */
	private boolean isNearHorizontalEdge() {
		int width = this.screenWidth;
		int left = this.layoutParams.x < width / 2 ? this.layoutParams.x <= 0 ? 0
				: this.layoutParams.x
				: this.layoutParams.x >= width - this.getWidth() ? 0
						: width - this.layoutParams.x - this.getWidth();

		int height = this.screenHeight;

		int top = this.layoutParams.y < height / 2 ? this.layoutParams.y <= 0 ? 0
				: this.layoutParams.y
				: this.layoutParams.y >= height - this.getHeight() ? 0
						: height - this.layoutParams.y - this.getHeight();

		return left < top;
	}

	/**
	 * TOP|LEFT gravity makes x/y offsets from the top-left corner. NOT_FOCUSABLE plus
	 * NOT_TOUCH_MODAL let keys and touches outside the icon reach the app below. Screen size is
	 * filled only while unset, so a second call keeps the sizes set by onConfigurationChanged.
	 */
	public final WindowManager.LayoutParams initLayoutParams() {
		this.layoutParams = new WindowManager.LayoutParams();
		this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		this.layoutParams.format = PixelFormat.TRANSPARENT;
		this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		DisplayMetrics metrics = this.appContext.getResources().getDisplayMetrics();
		if (this.screenWidth <= 0) {
			this.screenWidth = metrics.widthPixels;
		}
		if (this.screenHeight <= 0) {
			this.screenHeight = metrics.heightPixels;
		}

		this.rotation = this.windowManager.getDefaultDisplay().getRotation();

		// Runs last, because it maps the saved position using screenWidth, screenHeight and the
		// current rotation.
		restorePosition();
		return this.layoutParams;
	}
	

	/**
	 * Makes the view visible, attaches it or updates it if already attached, and starts a 3 s
	 * auto-hide.
	 */
	public void reveal() {
		setVisibility(View.VISIBLE);
		addToWindow();
		scheduleHide(3000L);
	}

	/**
	 * Only x and y are copied into this.layoutParams, but the argument itself is sent to
	 * updateViewLayout. Any other field of the argument, such as the flags cleared in onScroll's
	 * copy, therefore reaches the window without being stored here.
	 */
	void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
		if (getParent() != null) {
			Rect rect = new Rect();
			getWindowVisibleDisplayFrame(rect);
			if (statusBarHeight != rect.top) {
				statusBarHeight = rect.top;
			}
			this.layoutParams.x = layoutParams.x;
			this.layoutParams.y = layoutParams.y;

			windowManager.updateViewLayout(this, layoutParams);
		}
	}

	/**
	 * The fraction is truncated to a whole percent: 0.42 shows "42%" and 0.999 shows "99%".
	 */
	public void setPercent(float total) {
		percentText.setText((int) (total * 100) + "%");
	}

	
	/**
	 * Clamps the position by quadrant, pulling it back inside the edges that quadrant faces.
	 * Example with a 1080-wide screen and a 120-wide icon: x 1050 in the right half becomes 960. A
	 * coordinate exactly on a half line matches no branch and is left as is.
	 */
	public void addToWindow() {
		if (layoutParams == null) {
			initLayoutParams();
		}
		int halfWidth = screenWidth / 2;
		int halfHeigth = screenHeight / 2;
		if (layoutParams.x < halfWidth && layoutParams.y < halfHeigth) {
			if (layoutParams.x < 0) {
				layoutParams.x = 0;
			}
			if (layoutParams.y < 0) {
				layoutParams.y = 0;
			}
		} else if (layoutParams.x > halfWidth && layoutParams.y < halfHeigth) {
			if (layoutParams.x > screenWidth - iconWidth) {
				layoutParams.x = screenWidth - iconWidth;
			}
			if (layoutParams.y < 0) {
				layoutParams.y = 0;
			}

		} else if (layoutParams.x > halfWidth && layoutParams.y > halfHeigth) {
			if (layoutParams.x > screenWidth - iconWidth) {
				layoutParams.x = screenWidth - iconWidth;
			}
			if (layoutParams.y > screenHeight - iconHeight) {
				layoutParams.y = screenHeight - iconHeight;
			}
		} else if (layoutParams.x < halfWidth && layoutParams.y > halfHeigth) {
			if (layoutParams.x < 0) {
				layoutParams.x = 0;
			}
			if (layoutParams.y > screenHeight - iconHeight) {
				layoutParams.y = screenHeight - iconHeight;
			}
		}
		// Clearing FLAG_LAYOUT_NO_LIMITS lets the window manager keep the window inside the
		// screen.
		layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		try {
			// If the view is already attached, addView throws; the catch then applies the params
			// with updateViewLayout instead. In that case no flip message is queued.
			windowManager.addView(this, layoutParams);
			handler.sendEmptyMessageDelayed(MSG_FLIP_ICON, 800L);
		} catch (Exception e) {
			this.windowManager.updateViewLayout(this, layoutParams);
		}
	}

	/**
	 * The touch listener is bound only while attached, and onDetachedFromWindow unbinds it.
	 */
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setOnTouchListener(this);

	}

	/**
	 * Closes the menu and panel first, so no button windows stay at the old coordinates. Only a
	 * real rotation change goes further. If the manager reports the icon as shown, it rolls
	 * rotation and size into the last* fields, reads the new display size, and hands the old x/y
	 * to the handler in arg1/arg2.
	 */
	protected void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);

		closeMenu();
		restoreIcon();
		if (this.rotation != this.windowManager.getDefaultDisplay()
				.getRotation()) {

			this.rotating = true;
			
			if (NavFloatViewManager.getInstance(this.appContext).isFloatIconVisible()) {
				this.lastRotation = this.rotation;
				this.rotation = this.windowManager.getDefaultDisplay()
						.getRotation();
				lastScreenWidth = this.screenWidth;
				lastScreenHeight = this.screenHeight;
				this.handler.removeMessages(MSG_MEASURE_STATUS_BAR);
				this.screenWidth = this.windowManager.getDefaultDisplay()
						.getWidth();
				this.screenHeight = this.windowManager.getDefaultDisplay()
						.getHeight();
				
				Message message = this.handler.obtainMessage(MSG_ROTATION_CHANGED);
				message.arg1 = this.layoutParams.x;
				message.arg2 = this.layoutParams.y;
				this.handler.sendMessage(message);
			}
		}
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		setOnTouchListener(null);

	}

	/**
	 * The hint window and its params are built on first use and reused afterwards.
	 */
	WindowManager.LayoutParams hintLayoutParams = null;

	FrameLayout hintLayout = null;

	/**
	 * Removes the hint window before adding it again, because adding a view that is already
	 * attached throws. When it is not attached, the removal throws instead and that exception is
	 * ignored.
	 */
	void showHint() {
		if (hintLayout == null) {
			hintLayout = new FrameLayout(appContext);

			ImageView hintImage = new ImageView(appContext);
			hintImage.setImageResource(R.drawable.overlay_screenlock_bg);
			hintLayout.addView(hintImage);
		}
		
		try {
			windowManager.removeViewImmediate(hintLayout);
		} catch (Exception e) {

		}
		

		if(hintLayoutParams == null)
		{
			hintLayoutParams = new WindowManager.LayoutParams();
			hintLayoutParams.height =  LayoutParams.WRAP_CONTENT;
			hintLayoutParams.width = LayoutParams.WRAP_CONTENT;
			hintLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			hintLayoutParams.format = PixelFormat.TRANSPARENT;
			hintLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			hintLayoutParams.x = 0;
			hintLayoutParams.y = 0;
		}
		
		layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		try {
			windowManager.addView(hintLayout, hintLayoutParams);
		} catch (Exception e) {
		}

	}

	/**
	 * Stops the idle, drag and fling animations so the finger takes over. It restarts the history
	 * with a copy of the down event and records the grab offset. Example: raw (300, 500) with the
	 * window at (250, 420) gives an offset of (50, 80), so dragging keeps that point under the
	 * finger.
	 */
	public boolean onDown(MotionEvent event) {
		this.downTime = System.currentTimeMillis();
		scrollCount = 0;
		quickTap = true;

		if (this.idleAnim != null) {
			this.idleAnim.stop();
		}
		if (this.dragAnim != null) {
			this.dragAnim.stop();
		}
		if (this.flingAnim != null) {
			this.flingAnim.stop();
		}
		// initialize history.
		historyIndex = 0;
		// MotionEvent.obtain copies the event because the framework reuses the one it dispatches.
		touchHistory[0] = MotionEvent.obtain(event);

		for (int i = 1; i < historySize; i++) {
			touchHistory[i] = null;

		}

		this.flinging = false;

		int right = this.screenWidth - this.getWidth();
		int bottom = this.screenHeight - this.getHeight();
		this.touchOffsetX = (event.getRawX() - this.layoutParams.x);
		this.touchOffsetY = (event.getRawY() - this.layoutParams.y);
		return false;
	}
	

	protected void finalize() throws Throwable {
		super.finalize();
	}

	long downTime;

	/**
	 * Counts the running fan animations, then walks a chain of checks. A running fan animation, an
	 * active fling, or any of idleAnim, hideAnim, showAnim, dragAnim and flingAnim being null or
	 * running makes the result false, and the last check is on rotateAnim. onTouch, onSingleTapUp
	 * and openMenu branch on this result.
	 */
	public boolean isIdle() {
		boolean idle = true;
		int runningMenuAnims = 0;
		if (this.menuAnims != null) {
			CircleMotionTask[] anims = this.menuAnims;
			int length = anims.length;
			for (int i = 0; i < length; i++) {
				CircleMotionTask anim = anims[i];
				if ((anim != null) && (anim.isRunning())) {
					runningMenuAnims++;
				}
			}
		}
		if (runningMenuAnims != 0) {
			idle = false;
		} else if (this.flinging) {
			idle = false;
		} else if ((this.idleAnim == null) || (this.idleAnim.isRunning())) {
			idle = false;
		} else if ((this.hideAnim == null) || (this.hideAnim.isRunning())) {
			idle = false;
		} else if ((this.showAnim == null) || (this.showAnim.isRunning())) {
			idle = false;
		} else if ((this.dragAnim == null) || (this.dragAnim.isRunning())) {
			idle = false;
		} else if ((this.flingAnim == null) || (this.flingAnim.isRunning())) {
			idle = false;
		} else if ((this.rotateAnim == null) || (!this.rotateAnim.hasStarted())
				|| (this.rotateAnim.hasStarted())) {
			idle = false;
		}

		return idle;

	}

	
	/**
	 * A ring of the last touch events, with slot = historyIndex % historySize. Readers take slots
	 * (index-1) and (index-2), with Math.abs because % keeps a negative sign. Example at index 3:
	 * slots 2 and 1 are read. At index 0: slots 1 and 2 are read, which onDown cleared to null, so
	 * no fling starts.
	 */
	int historySize = 4;

	MotionEvent[] touchHistory = new MotionEvent[historySize];
	int historyIndex = 0;
	IdleTask idleAnim;
	FlingTask flingAnim;
	EdgeSlideTask dragAnim;
	KeyframeAnimation spareAnim;
	long scrollCount;
	
	/**
	 * Finger position minus window origin, set in onDown.
	 */
	private float touchOffsetX;
	private float touchOffsetY;

	TimedAnimation hideAnim;
	TimedAnimation showAnim;
	/**
	 * When true, onTouch only restarts auto-hide and returns true, so gestures are never run.
	 */
	protected boolean touchDisabled;

	Timer hideTimer;
	TimerTask hideTask;

	public void onLongPress(MotionEvent event) {
		// 长按打开控制面板
		NavFloatViewManager.getInstance(this.appContext).showPanel(this.appContext);
	}

	/**
	 * Ignores null events, and does nothing while hidden. Otherwise it counts drag steps, which
	 * onFling and ACTION_UP use to tell long drags apart. It closes the menu and panel and records
	 * the event. It moves a copy of the params to the finger minus the grab offset, posting the
	 * move 50 ms later so the live params stay untouched until then.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		if ((e1 == null) || (e2 == null)) {
			return false;
		}

		if (!this.hidden) {

			scrollCount++;
			
			closeMenu();
			restoreIcon();
			touchHistory[++historyIndex % historySize] = MotionEvent
					.obtain(e2);
			
			WindowManager.LayoutParams movedParams = new WindowManager.LayoutParams();
			movedParams.copyFrom(this.layoutParams);
			movedParams.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			
			float x = e2.getRawX() - touchOffsetX;
			float y = e2.getRawY() - touchOffsetY;
			movedParams.x = (int) x;
			movedParams.y = (int) y;
			
			
			handler.postDelayed(new DragMoveTask(this, movedParams), 50L);

		}
		return false;
	}

	/**
	 * True from onDown until onFling sees more than 50 ms since the down time.
	 */
	boolean quickTap = true;

	
	private GestureDetector gestureDetector;

	public void onShowPress(MotionEvent event) {
	}

	/**
	 * Acts for a short drag of at most 10 steps, or while the window is strictly inside every
	 * edge. The velocity comes from the two history events, not from velocityX/velocityY. Example:
	 * older x 380 at t 1000 and newer x 400 at t 1020 give (380000 - 400000) / (1000 - 1020) =
	 * 1000 px/s.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if ((e1 == null) || (e2 == null)) {
			return false;
		}
		if ((this.scrollCount <= 10L)
				|| ((this.layoutParams.x > 0)
						&& (this.layoutParams.x < this.screenWidth - this.getWidth())
						&& (this.layoutParams.y > 0) && (this.layoutParams.y < this.screenHeight - this.getHeight()))) {
			if (!this.hidden) {
				this.flinging = true;

				if (System.currentTimeMillis() - this.downTime > 50L) {
					this.quickTap = false;
				}

				int newerSlot = Math.abs((this.historyIndex - 1) % this.historySize);
				int olderSlot = Math.abs((this.historyIndex - 2) % this.historySize);
				MotionEvent newerEvent = this.touchHistory[newerSlot];
				MotionEvent olderEvent = this.touchHistory[olderSlot];
				if ((newerEvent != null) && (olderEvent != null)) {
					long timeDelta = olderEvent.getEventTime()
							- newerEvent.getEventTime();
					float scaledDeltaX = 1000.0F * olderEvent.getRawX()
							- 1000.0F * newerEvent.getRawX();
					float flingVelocityX = scaledDeltaX / timeDelta;
					float flingVelocityY = (1000.0F * olderEvent.getRawY() - 1000.0F * newerEvent
							.getRawY()) / timeDelta;
					if (this.flingAnim == null) {
						this.flingAnim = new FlingTask(this);
					}
					// The flag passed to startFling is true only for a quick tap whose two history
					// points lie within 10 px of each other on both axes.
					if ((this.quickTap)
							&& (Math.abs(
									newerEvent.getRawX()
											- olderEvent.getRawX()) < 10.0F)
							&& (Math.abs(newerEvent.getRawY()
									- olderEvent.getRawY()) < 10.0F)) {
						this.flingAnim.startFling(this, newerEvent,
								olderEvent, flingVelocityX, flingVelocityY, true);
						this.flingAnim.dispatchStart();
					} else {
						this.flingAnim.startFling(this, newerEvent,
								olderEvent, flingVelocityX, flingVelocityY, false);
						this.flingAnim.dispatchStart();
					}
				}
			}
		}

		return false;
	}

	DateFormat timeFormat = new SimpleDateFormat("HH:mm");

	

	/**
	 * Acts only when isIdle() is false, the icon is not hidden, and at least 800 ms have passed
	 * since lastTapTime. It then flips the icon and opens the menu.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		if (!this.isIdle()) {

			if (!this.hidden) {
				// 当"聊天头"未隐藏时
				long now = System.currentTimeMillis();

				if ((now - this.lastTapTime > 800L)) {
					this.flipIcon();
					this.container.startAnimation(this.flipAnim);
					openMenu();
				}
			}
		}
		return false;
	}


	/**
	 * Maps saved unrotated coordinates into the current rotation using the icon size. Example for
	 * rotation 1 with screenHeight 1080, iconHeight 100 and saved (200, 50): the result is (50,
	 * 780).
	 */
	int[] toRotatedPosition(int x, int y) {
		int[] position = { x, y };
		int rotation = this.windowManager.getDefaultDisplay().getRotation();
		switch (rotation) {
		case 0:
		default:
			position[0] = x;
			position[1] = y;
			break;
		case 1:
			position[0] = y;
			position[1] = this.screenHeight - this.iconHeight - x;
			break;
		case 2:
			position[0] = this.screenWidth - this.iconWidth - x;
			position[1] = this.screenHeight - this.iconHeight - y;
			break;
		case 3:	
			position[0] = this.screenWidth - this.iconWidth - y;
			position[1] =x;
			break;
		}

		return position;
	}

	/**
	 * Reverses toRotatedPosition using the given sizes and the view's measured size. Example for
	 * rotation 1 with height 1080 and a 100-high view: (50, 780) maps back to (200, 50). Rotation
	 * 2 mirrors both axes and is its own reverse.
	 */
	int[] toPositionForRotation(int x, int y, int specificRotation,
			int screenHeight, int screenWidth) {
		int[] position = { x, y };

		switch (specificRotation) {
		case 0:
		default:
			position[0] = x;
			position[1] = y;
			break;

		case 1:
			position[0] = screenHeight - this.getHeight() - y;
			position[1] = x;
			break;

		case 2:
			// y轴翻转,x轴翻转
			position[0] = screenWidth - this.getWidth() - x;
			position[1] = screenHeight - this.getHeight() - y;
			break;

		case 3:
			position[0] = y;
			position[1] = screenWidth - this.getWidth() - x;
			break;
		}

		return position;
	}

	/**
	 * Every event restarts the 3 s auto-hide. While hidden and not idle, a tap slides the icon out
	 * over 800 ms and queues the menu to open after the same 800 ms. A tap during a show animation
	 * ends it at once and marks the icon hidden. Otherwise, after the 800 ms cooldown, the event
	 * goes to the gesture detector. The method returns false in every case except touchDisabled.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		boolean result = true;
		scheduleHide(3000L);

		if (!touchDisabled) {
			if (hidden && !isIdle()) {
				if ((hideAnim == null) || (hideAnim.isStopped())) {
					this.lastTapTime = System.currentTimeMillis();
					hideToEdge(800L, true);
					handler.sendEmptyMessageDelayed(MSG_OPEN_MENU, 800L);
				}
				result = false;
			} else if ((showAnim != null) && (showAnim.isActive())
					&& (!showAnim.isStopped())) {
				// The listener is cleared before finish() so that ending early fires no completion
				// callback.
				showAnim.setAnimationListener(null);
				showAnim.finish();
				showAnim = null;
				hidden = true;
				lastTapTime = System.currentTimeMillis();
				result = false;
			} else if (!isIdle()
					&& System.currentTimeMillis() - lastTapTime >= 800L) {

				this.gestureDetector.onTouchEvent(event);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A finger resting on the icon cancels the hide timer that was just restarted,
					// so the icon stays put while held.
					if (hideTimer   != null) {
						hideTimer.cancel();
					}
					break;

				case MotionEvent.ACTION_UP:
					if (!flinging && !hidden) {
						// A long drag, over 10 steps, that ends on or past an edge returns here
						// with no throw. Other releases start a fling from the history 200 ms
						// later.
						if ((scrollCount > 10L)
								&& ((layoutParams.x <= 0)
										|| (layoutParams.x >= (screenWidth - getWidth()))
										|| (layoutParams.y <= 0) || (layoutParams.y >= (screenHeight - getHeight())))) {
							return false;
						}
						MotionEvent newerEvent = this.touchHistory[Math
								.abs((this.historyIndex - 1)
										% this.historySize)];
						MotionEvent olderEvent = this.touchHistory[Math
								.abs((this.historyIndex - 2)
										% this.historySize)];
						if ((newerEvent != null)
								&& (olderEvent != null)) {
							long timeDelta = olderEvent.getEventTime()
									- newerEvent.getEventTime();
							float scaledDeltaX = (1000.0F * olderEvent.getRawX())
									- (1000.0F * newerEvent.getRawX());
							float flingVelocityX = scaledDeltaX / timeDelta;
							float flingVelocityY = (1000.0F * olderEvent.getRawY() - 1000.0F * newerEvent
									.getRawY()) / timeDelta;
							if (this.flingAnim == null) {
								this.flingAnim = new FlingTask(this);
							}
							this.flingAnim.startFling(this, newerEvent,
									olderEvent, flingVelocityX, flingVelocityY, true);
							this.flingAnim.postStart(200L);

							flinging = true;
						}
					}
					break;
				}
				result = false;
			} else {
				result = false;
			}
		}
		return result;
	}
	

	/**
	 * Stops the fan animations and removes every window this class adds besides itself: the
	 * buttons, the overlay and the hint. Each removal ignores the exception a detached view
	 * causes. The overlay tag is cleared so that closeMenu skips it later, and then every
	 * animation is stopped.
	 */
	public void releaseViews() {
		handler.removeMessages(MSG_MEASURE_STATUS_BAR);
		if (this.menuAnims != null) {
			CircleMotionTask[] anims = this.menuAnims;
			int length = anims.length;
			for (int i = 0; i < length; i++) {
				CircleMotionTask anim = anims[i];
				if (anim != null) {
					anim.stop();
				}
			}
		}
		if (menuButtons != null) {
			for (ImageView imageView : this.menuButtons) {
				try {
					windowManager.removeViewImmediate(imageView);
				} catch (Exception e) {
				}
			}
		}

		
		try {
			windowManager.removeViewImmediate(overlayView);
		} catch (Exception e) {
		}

		if (this.overlayView != null) {
			this.overlayView.setTag(Boolean.valueOf(false));
		}

		try {
			windowManager.removeViewImmediate(this.hintLayout);
		} catch (Exception e) {

		}

		if (this.showAnim != null) {
			this.showAnim.stop();
		}

		if (this.idleAnim != null) {
			this.idleAnim.stop();
		}

		if (this.hideAnim != null) {
			this.hideAnim.stop();
		}

		if (this.showAnim != null) {
			this.showAnim.stop();
		}

		if (this.dragAnim != null) {
			this.dragAnim.stop();
		}

		if (this.flingAnim != null) {
			this.flingAnim.stop();
		}

		if (this.rotateAnim != null) {
			this.rotateAnim.cancel();
		}
	}

	/**
	 * Posted by openMenu each time the menu opens.
	 */
	Runnable showMenuTask = new ShowMenuTask(this);

	/**
	 * Before layoutParams exists it returns the saved position in unrotated coordinates. After
	 * that it returns the live window position in current-rotation coordinates.
	 */
	public int[] getPosition() {
		if (layoutParams == null) {
			Context localObject = MainApplication
					.getApplicationInstance();
			int[] arrayOfInt = new int[2];
			arrayOfInt[0] = PrefStore.getIconX(localObject);
			arrayOfInt[1] = PrefStore.getIconY(localObject);
			return arrayOfInt;
		}
		return new int[] { this.layoutParams.x, this.layoutParams.y };
	}

	/**
	 * Converts a current-rotation window position into the unrotated frame that savePosition
	 * stores.
	 */
	int[] computePosition(int x, int y) {
		return toPositionForRotation(x, y, this.windowManager
				.getDefaultDisplay().getRotation(), this.screenHeight,
				this.screenWidth);
	}

	/**
	 * A pending reset puts the icon at the top-left corner and clears the flag, so it applies only
	 * once. Otherwise the saved spot is mapped into the current rotation.
	 */
	void restorePosition() {
		int x = PrefStore.getIconX(this.appContext);
		int y = PrefStore.getIconY(this.appContext);
		
		int[] position;
		if (PrefStore.isPositionResetPending(this.appContext)) {
			position = new int[] { 0, 0 };
			PrefStore.clearPositionResetPending(this.appContext);
		} else {
			position = toRotatedPosition(x, y);
		}
		
		layoutParams.x = position[0];
		layoutParams.y = position[1];

	}

	public void savePosition(int x, int y) {
		PrefStore.setIconX(this.appContext, x);
		PrefStore.setIconY(this.appContext, y);

	}

	/**
	 * Shared listener instances. closeMenu attaches them before cancelling menuAnim and
	 * rotateAnim, and playRotateAnim attaches restoreListener.
	 */
	Animation.AnimationListener rotateResetListener = new RotateResetListener(
			this);

	Animation.AnimationListener restoreListener = new RestoreListener(this);

	/**
	 * Builds the container holding the icon, sized to its drawable, with hintView stacked on top
	 * using a copy of the icon's params and starting as GONE. The panel is inflated but not
	 * attached; its Boolean tag records whether it is currently in the container, which
	 * restoreIcon reads.
	 */
	public void initViews() {
		updatePortrait();

		this.container = new FrameLayout(this.appContext);

		iconView = new ImageView(this.appContext);

		iconView.setImageResource(R.drawable.overlay_screenlock);
		iconView.getDrawableState();

		panelView = LayoutInflater.from(this.appContext).inflate(
				R.layout.overlay_view_screenlock, null);
		percentText = (TextView) panelView.findViewById(R.id.percent_text);
		subText = (TextView) panelView.findViewById(R.id.sub_text);
		panelView.setTag(false);
		this.iconWidth = iconView.getDrawable().getIntrinsicWidth();
		this.iconHeight = iconView.getDrawable().getIntrinsicHeight();

		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
				this.iconWidth, this.iconHeight);
		this.container.addView(this.iconView, iconParams);

		this.hintView = new ImageView(this.appContext);
		this.hintView.setImageResource(R.drawable.overlay_info);
		this.hintView.setVisibility(View.GONE);

		FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) iconParams);
		this.container.addView(this.hintView, hintParams);
		addView(this.container);
	}

	/**
	 * Each button's and the overlay's Boolean tag records whether that view is attached to the
	 * window manager. closeMenu, removeMenuButtons and releaseViews read it. menuAnims holds one
	 * slot per button.
	 */
	ImageView[] menuButtons = null;
	View overlayView = null;
	CircleMotionTask[] menuAnims = new CircleMotionTask[3];
	volatile boolean menuOpen = false;

	boolean portrait;
	
	volatile int rotateCnt = 0;

	/**
	 * Rotation values 0 and 2 set portrait to true, and 1 and 3 set it to false. Any other value
	 * keeps the previous value.
	 */
	boolean updatePortrait() {
		switch (this.windowManager.getDefaultDisplay().getRotation()) {
		case 0:
			portrait = true;
			break;
		case 1:
			portrait = false;
			break;
		case 2:
			portrait = true;
			break;
		case 3:
			portrait = false;
			break;
		}
		return portrait;
	}

	/**
	 * Runs only while the panel tag is true. It swaps the panel out and the icon back in, ignoring
	 * failures when a view is already in or out, clears the tag and restarts auto-hide.
	 */
	void restoreIcon() {
		if (((Boolean) panelView.getTag()).booleanValue()) {

			synchronized (panelView) {
				try {
					container.removeView(panelView);
				} catch (Exception e) {
				}
				try {
					this.container.addView(iconView);
				} catch (Exception e) {
				}
				panelView.setTag(false);
				scheduleHide(3000L);

			}
		}
	}

	/**
	 * Builds a 500 ms Y turn through 0, 90, 270 and 360 degrees once, and resets it if it already
	 * ran so it can replay. It starts only while the panel is showing, with restoreListener
	 * attached. The activity is recorded on every call.
	 */
	void playRotateAnim() {
		closeMenu();
		scheduleHide(3000L);

		if (rotateAnim == null) {
			rotateAnim = new KeyframeAnimation().setPivot(this.iconWidth / 2,
					this.iconHeight / 2);
			rotateAnim.setYDegrees(0.0F, 90.0F, 270.0F, 360.0F);
			rotateAnim.setDuration(500L);
			rotateAnim.setListener(new ViewSwapCallback(this));
		}

		rotateAnim.setAnimationListener(null);
		if (rotateAnim.hasStarted()) {
			rotateAnim.reset();
			rotateAnim.setStartTime(-1L);
		}

		if (!rotateAnim.hasStarted()
				&& ((Boolean) panelView.getTag()).booleanValue()) {
			rotateAnim.setAnimationListener(this.restoreListener);
			this.container.startAnimation(rotateAnim);
		}
		
		UserActivityTracker.recordActivity(
				MainApplication.getApplicationInstance(),
				UserActivityTracker.OPEN_FLOAT_WINDOW);
	}

	/**
	 * Removes each attached button window and marks every button as detached.
	 */
	void removeMenuButtons() {
		if (this.menuButtons != null) {
			for (ImageView imageView : this.menuButtons) {
				if ((imageView != null)
						&& ((Boolean) imageView.getTag()).booleanValue()) {
					try {
						windowManager.removeViewImmediate(imageView);
					} catch (Exception e) {
					}
				}
				imageView.setTag(false);
			}
		}
	}

	int menuState = 0;

	ControlPanel controlPanel = null;
	KeyframeAnimation menuAnim;
	KeyframeAnimation rotateAnim;

	KeyframeAnimation measureAnim;

	/**
	 * Cancels a queued menu open, stops the fan animations and removes the overlay, restarting
	 * auto-hide in that case. It cancels the menu and rotate animations and sets the container
	 * rotation back to 0. On repeat calls the removals are skipped because the tags are already
	 * false.
	 */
	void closeMenu() {
		this.handler.removeMessages(MSG_OPEN_MENU);

		for (CircleMotionTask circleMotionTask : this.menuAnims) {
			if (circleMotionTask != null) {
				if (circleMotionTask.isRunning()) {
					circleMotionTask.stop();
				}
			}
		}

		if ((overlayView != null)
				&& ((Boolean) this.overlayView.getTag()).booleanValue()) {
			try {
				windowManager.removeViewImmediate(this.overlayView);
			} catch (Exception e) {
			}

			overlayView.setTag(false);
			scheduleHide(3000L);

		}

		if (this.menuAnim != null) {
			this.menuAnim.setAnimationListener(this.restoreListener);
			this.menuAnim.cancel();
		}

		if (this.rotateAnim != null) {
			this.rotateAnim.setAnimationListener(this.rotateResetListener);
			this.rotateAnim.cancel();
			this.container.setRotationY(0.0F);
		}

		if (this.menuButtons != null) {
			for (ImageView imageView : menuButtons) {
				if ((imageView != null)
						&& ((Boolean) imageView.getTag()).booleanValue()) {
					try {
						windowManager.removeViewImmediate(imageView);
					} catch (Exception e) {
					}
				}
				imageView.setTag(false);
			}
		}

		this.menuOpen = false;
	}

	long menuOpenTime;

	/**
	 * Acts as a toggle. When the menu is open it plays the rotate animation and marks the menu
	 * closed. Otherwise it first clears any old menu and panel, then adds a full-screen overlay
	 * that catches taps and the back key, and stops auto-hide. It then places the buttons on an
	 * arc around the clamped position, but only when the icon touches an edge.
	 */
	void openMenu() {
		if (!this.rotating) {
			if (this.menuOpen) {
				// 当显示控制板时
				playRotateAnim();
				this.menuOpen = false;
			} else {
				this.menuOpenTime = System.currentTimeMillis();
				if (isIdle()) {
					return;
				}

				handler.post(showMenuTask);

				// Package of the top running task, given to the control panel. An empty task list,
				// as newer platforms give, falls back to the game last seen on top.
				List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) MainApplication
						.getApplicationInstance()
						.getSystemService(Context.ACTIVITY_SERVICE))
						.getRunningTasks(1);
				String activityPackage = (tasks == null || tasks.isEmpty())
						? NavFloatViewManager.getInstance(this.appContext).lastGamePackage
						: tasks.get(0).topActivity.getPackageName();
				if (menuButtons == null) {
					if (controlPanel == null) {
						controlPanel = new ControlPanel(this.appContext, activityPackage);
					}
					menuButtons = controlPanel.createIconViews(this);
				} else {
					// Button 2 shows the lock-mode image for modes 0, 1 and 2. Any other mode
					// leaves its image as it was.
					switch (PrefStore.getLockMode(MainApplication
							.getApplicationInstance())) {
					case 0:
						this.menuButtons[2]
								.setImageResource(R.drawable.overlay_lock_rotate);
						break;
					case 1:
						this.menuButtons[2]
								.setImageResource(R.drawable.overlay_lock_landscape);
						break;
					case 2:
						this.menuButtons[2]
								.setImageResource(R.drawable.overlay_lock_portrait);
						break;
					}
				}
				controlPanel.setTargetPackage(activityPackage);

				closeMenu();
				restoreIcon();

				if (overlayView == null) {
					this.overlayView = new View(this.appContext);
					overlayView.setOnClickListener(new IconClickListener(this));
				}

				WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams();
				overlayParams.height = WindowManager.LayoutParams.MATCH_PARENT;
				overlayParams.width = WindowManager.LayoutParams.MATCH_PARENT;
				overlayParams.gravity = Gravity.TOP | Gravity.LEFT;
				overlayParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				overlayParams.format = PixelFormat.TRANSPARENT;
				overlayParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
				overlayParams.x = 0;
				overlayParams.y = 0;

				overlayView.setOnKeyListener(new KeyBackListener(this));
				windowManager.addView(overlayView, overlayParams);
				// Marks the overlay as attached, so that closeMenu and releaseViews remove it.
				this.overlayView.setTag(true);

				if (this.hideTask != null) {
					this.hideTask.cancel();
				}

				this.handler.removeMessages(MSG_AUTO_HIDE);
				this.handler.removeMessages(MSG_HINT_CYCLE);

				int maxX = this.screenWidth - getWidth();
				int maxY = this.screenHeight - getHeight();

				// Snaps to the right edge within half an icon width of it. Example: a 1080 screen
				// with a 120-wide view gives maxX 960, so x 920 is past 900 and becomes 960.
				int dockX;
				if (this.layoutParams.x < 0) {
					dockX = 0;
				} else if (this.layoutParams.x > maxX - this.iconWidth / 2) {
					dockX = maxX;
				} else {
					dockX = this.layoutParams.x;
				}

				int dockY;
				if (this.layoutParams.y < 0) {
					dockY = 0;
				} else if (this.layoutParams.y >= maxY
						- this.iconHeight / 2) {
					dockY = maxY;
				} else {
					dockY = this.layoutParams.y;
				}

				// Strictly inside both axes by at least half the view size means the icon is not
				// docked, so the menu is closed again.
				if ((dockX > getWidth() / 2) && (dockX < maxX)
						&& (dockY > getHeight() / 2)
						&& (dockY < maxY)) {
					closeMenu();
					return;
				}

				// The menu opens only when the icon sits near a screen edge. Its three buttons are
				// spread on an arc of radius 80dp around the clamped position (dockX, dockY).
				double r = ScreenUtils.dpToPx(this.appContext, 80.0f);

				double fromAngle = 0.0;
				double toAngle = 0.0;
				// Within 3px of the top. Each asin/acos argument is capped at r, so it never
				// exceeds 1 and the result is never NaN. Example: dockX 40, r 200 gives
				// asin(0.2), about 0.201 rad.
				if (dockY <= 3) {
					// At the top edge on the left, the span runs from 0 to asin(min(dockX, r)/r) +
					// π/2. Example: dockX 0 gives 0 to π/2. On the right it runs from -π towards
					// -3π/2 and beyond.
					if (dockX >= maxX / 2) {
						fromAngle = -3.141592653589793;
						toAngle = -4.71238898038469
								- Math.asin(((maxX - dockX > r) ? r
										: maxX - dockX)
										/ r);

					} else {
						fromAngle = 0.0;
						toAngle = Math.asin(((dockX > r) ? r : dockX) / r)
								+ 1.5707963267948966;

					}
				} else if (dockY >= maxY) {
					if (dockX >= maxX / 2) {
						if (dockX >= maxX - getWidth()) {
							fromAngle = -1.5707963267948966;
							toAngle = -3.141592653589793;
						} else {
							fromAngle = -Math.acos(((maxX - dockX > r) ? r
									: maxX - dockX)
											/ r);

							toAngle = -3.141592653589793;
						}
					} else {
						fromAngle = -1.5707963267948966
								- Math.asin(((dockX > r) ? r : dockX) / r);

						toAngle = 0.0;
					}
				} else if (dockX <= 3) {
					if (dockY >= maxY / 2) {
						fromAngle = -1.5707963267948966;
						toAngle = Math.asin(((maxY - dockY > r) ? r
								: maxY - dockY) / r);

					} else {
						fromAngle = -Math.asin(((dockY > r) ? r : dockY)
								/ r);

						toAngle = 1.5707963267948966;
					}
				} else if (dockX >= maxX) {
					if (dockY >= maxY / 2) {
						fromAngle = -1.5707963267948966;
						toAngle = -3.141592653589793
								- Math.asin(((maxY - dockY > r) ? r
										: maxY - dockY)
										/ r);

					} else {
						fromAngle = -1.5707963267948966
								- Math.acos(((dockY > r) ? r : dockY) / r);

						toAngle = -4.71238898038469;
					}
				}

				// A span under a quarter turn ends here without placing buttons. This includes a
				// span of 0 when no edge case above set the angles.
				if (Math.abs(toAngle - fromAngle) < 1.5707963267948966) {
					return;
				}

				// A span over a quarter turn is cut to exactly a quarter turn centred on its
				// middle, keeping its direction. Example: 0 to π becomes π/4 to 3π/4.
				if (Math.abs(toAngle - fromAngle) > 1.5707963267948966) {
					if (toAngle > fromAngle) {
						double angle = fromAngle + (toAngle - fromAngle) / 2.0;

						fromAngle = angle - 0.7853981633974483;
						toAngle = angle + 0.7853981633974483;
					} else {
						double angle = fromAngle + (toAngle - fromAngle) / 2.0;

						fromAngle = angle + 0.7853981633974483;
						toAngle = angle - 0.7853981633974483;
					}

				}

				// The span is split into length-1 gaps, so three buttons get two. Example: a span
				// from 0 to π/2 puts the end angles at 0, π/4 and π/2.
				double step = (toAngle - fromAngle)
						/ (this.menuButtons.length - 1);

				if (menuAnims[0] != null) {
					menuAnims[0].finish();
				}
				// A running animation for the slot is finished before being replaced. Button i is
				// given end angle fromAngle + i*step, and button 0's start and end angles are
				// equal.
				menuAnims[0] = new CircleMotionTask(this,
						this.menuButtons[0], dockX, dockY, (int) r,
						fromAngle, fromAngle);
				menuAnims[0].setDuration(300L).dispatchStart();

				if (menuAnims[1] != null) {
					menuAnims[1].finish();
				}
				menuAnims[1] = new CircleMotionTask(this,
						this.menuButtons[1], dockX, dockY, (int) r,
						fromAngle, fromAngle + step);

				menuAnims[1].setDuration(300L).dispatchStart();

				if (menuAnims[2] != null) {
					menuAnims[2].finish();
				}
				menuAnims[2] = new CircleMotionTask(this,
						menuButtons[2], dockX, dockY, (int) r,
						fromAngle, fromAngle + 2.0 * step);

				menuAnims[2].setDuration(300L).dispatchStart();

				this.menuOpen = true;

			}

			// Recorded on every call while not rotating, including the close path. It is skipped
			// by the early returns above.
			UserActivityTracker.recordActivity(
					MainApplication.getApplicationInstance(),
					UserActivityTracker.CLICK_FLOAT_WINDOW);
		}

	}

	/**
	 * Returns the live params object itself, so changes to it reach the window at the next layout
	 * update.
	 */
	public WindowManager.LayoutParams getWindowParams() {
		return this.layoutParams;
	}

	

	/**
	 * Built once: a 5 ms animation pivoted at the screen centre measured on the first call.
	 */
	KeyframeAnimation getMeasureAnim() {
		if (this.measureAnim == null) {
			this.measureAnim = new KeyframeAnimation().setPivot(
					this.screenWidth / 2, this.screenHeight / 2);
			this.measureAnim.setDuration(5L);
		}
		return this.measureAnim;
	}

	/**
	 * Both views are taken from the panel layout in initViews, so setPercent works only after
	 * initViews has run.
	 */
	TextView percentText;
	TextView subText;
	

}

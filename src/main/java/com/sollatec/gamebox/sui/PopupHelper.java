/*
 * Callback receiving four new edge coordinates: left, top, right and bottom.
 */
package com.sollatec.gamebox.sui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.sollatec.gamebox.R;

/**
 * Wraps a PopupWindow tied to an anchor view. It shows the popup either as a drop-down below the
 * anchor or centred horizontally on the screen, above or below the anchor. The constructor builds
 * the window, installs the outside-touch listener, reads the display metrics and then calls the
 * onInitialize hook. Every show path first runs onPrepare, which needs setContentView or
 * setContentLayout to have been called and which applies the background, size and focus settings
 * and attaches the Menu key listener. The popupWindow and menuPressed fields are package-visible
 * so that PopupTouchListener and PopupKeyListener can dismiss the popup and track Menu presses.
 */
public class PopupHelper {
	@Nullable
	private Drawable background = null;
	@NonNull
	final PopupWindow popupWindow;
	@NonNull
	private final WindowManager windowManager;
	protected View anchorView;
	private View contentView;
	private int dropDownAnimStyle = R.style.SuiPopupDropDownAnimation;
	private int centerAnimStyle = R.style.SuiPopupCenterAnimation;
	private double density = 1.0;
	private DisplayMetrics displayMetrics;
	private boolean fullWidth = false;
	private boolean fullHeight = false;
	/**
	 * Set by the first Menu key press; the second press dismisses the popup and clears it again.
	 */
	boolean menuPressed;

	public PopupHelper(@NonNull View anchor) {
		this.anchorView = anchor;

		popupWindow = new PopupWindow(anchorView.getContext());
		popupWindow.setTouchInterceptor(new PopupTouchListener(this));
		windowManager = (WindowManager) this.anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);

		Display display = windowManager.getDefaultDisplay();
		displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		// Scale against the 160 dpi baseline, e.g. a 240 dpi screen gives 1.5.
		density = displayMetrics.densityDpi / 160D;

		// Runs inside the constructor, so a subclass override executes before that subclass's own
		// field initializers have run.
		onInitialize();
	}

	/**
	 * Centres the popup horizontally and places it above the anchor, or below it when the popup is
	 * taller than the space above. Example: with a screen 1080 wide and a popup 400 wide, x is 340
	 * plus xOffset. With the anchor top at 100 and a popup 300 tall, the popup moves to the
	 * anchor's bottom edge.
	 */
	private void showPositioned(int xOffset, int yOffset, boolean animation) {
		onPrepare();

		// The center animation is set first and is replaced by the drop-down one if the popup ends
		// up below the anchor.
		if (animation) {
			popupWindow.setAnimationStyle(centerAnimStyle);
		}

		int[] anchorPos = new int[2];
		anchorView.getLocationOnScreen(anchorPos);
		Rect anchorRect = new Rect(anchorPos[0], anchorPos[1], anchorPos[0] + anchorView.getWidth(), anchorPos[1] + anchorView.getHeight());
		// The content has to be measured before its size can decide the position.
		contentView.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

		int popupWidth = contentView.getMeasuredWidth();
		int popupHeight = contentView.getMeasuredHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		int xPos = (screenWidth - popupWidth) / 2 + xOffset;
		int yPos = (anchorRect.top - popupHeight) + yOffset;

		// Is there enough room above the popup button?
		if (popupHeight > anchorRect.top) {
			// no, use the bottom
			yPos = anchorRect.bottom + yOffset;
			if (animation) {
				popupWindow.setAnimationStyle(dropDownAnimStyle);
			}
		}

		// x and y are absolute positions from the top-left.
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, yPos);
	}

	protected void onInitialize() {}

	/**
	 * Offsets are relative to the anchor's bottom-left corner, as PopupWindow.showAsDropDown uses
	 * them.
	 */
	public void showDropDown(int xOffset, int yOffset) {
		onPrepare();
		popupWindow.setAnimationStyle(dropDownAnimStyle);
		// make sure the popup is drawn below anchor
		popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
	}

	/**
	 * may be null.
	 */
	public void setBackground(Drawable drawable) {
		background = drawable;
	}

	public void setContentView(View view) {
		contentView = view;
		popupWindow.setContentView(view);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	public void setFullWidth(boolean isFullWidth) {
		fullWidth = isFullWidth;
	}

	protected void prepare() {}

	public void setContentLayout(int layout) {
		LayoutInflater inflater = (LayoutInflater) anchorView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		setContentView(inflater.inflate(layout, null));
	}

	/**
	 * Same as showDropDown but one pixel higher, so the popup overlaps the anchor's bottom edge by
	 * one pixel.
	 */
	public void showDropDownOverlap(int xOffset, int yOffset) {
		onPrepare();

		popupWindow.setAnimationStyle(dropDownAnimStyle);
		popupWindow.showAsDropDown(anchorView, xOffset, yOffset - 1);
	}

	public void setFullHeight(boolean isFullHeight) {
		fullHeight = isFullHeight;
	}

	/**
	 * Throws IllegalStateException if no content view is set. A null background falls back to an
	 * empty BitmapDrawable rather than no background at all.
	 */
	protected void onPrepare() {
		if (contentView == null)
			throw new IllegalStateException("setContentView was not called with a view to display.");

		// The hook runs before the window settings are read, so a subclass can still change the
		// background, the size flags or the content view here.
		prepare();

		if (background == null) {
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popupWindow.setBackgroundDrawable(background);
		}

		// The size flags are applied on every show, so a setter call only takes effect the next
		// time the popup is shown.
		if (fullWidth) {
			popupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		} else {
			popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		}
		if (fullHeight) {
			popupWindow.setHeight(WindowManager.LayoutParams.FILL_PARENT);
		} else {
			popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		}

		// Focus lets the content view receive key events for PopupKeyListener, and outside touches
		// let ACTION_OUTSIDE reach PopupTouchListener.
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(contentView);

		contentView.setFocusableInTouchMode(true);
		// A new key listener is attached on every show; menuPressed is not reset here.
		contentView.setOnKeyListener(new PopupKeyListener(this));
	}

	public void setDropDownAnimStyle(int dropDownAnimStyle) {
		this.dropDownAnimStyle = dropDownAnimStyle;
	}

	public void showAtOffset(int xPos, int yPos) {
		showPositioned(xPos, yPos, false);
	}

	public void show() {
		showDropDown(0, 0);
	}

	public void setCenterAnimStyle(int centerAnimStyle) {
		this.centerAnimStyle = centerAnimStyle;
	}

	/**
	 * Same placement as showCentered, but with the center or drop-down animation depending on
	 * where the popup lands.
	 */
	public void showAnimated() {
		showPositioned(0, 0, true);
	}

	public void showCentered() {
		showPositioned(0, 0, false);
	}

	/**
	 * Dismissing also fires any listener given to setOnDismissListener.
	 */
	public void hide() {
		popupWindow.dismiss();
	}

}

/*
 * Base for a view shown as its own full-screen overlay window through WindowManager, not inside an
 * activity layout. The constructor gets the window manager and then calls createContentView and
 * createLayoutParams. Subclass overrides therefore run before the subclass's own field
 * initialisers. show adds the content view once, tracked by the showing flag, and dismiss removes
 * it again.
 */
package com.sollatec.gamebox.communication.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public abstract class BaseFloatDialog extends LinearLayout {

	private WindowManager windowManager = null;
	private boolean showing = false;
	protected WindowManager.LayoutParams layoutParams;
	private View contentView;
	private Context context;

	public BaseFloatDialog(Context context) {
		super(context);
		this.context = context;
		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		this.contentView = createContentView();
		this.layoutParams = createLayoutParams();
	}

	protected abstract View createContentView();

	/**
	 * Builds a full-screen window anchored top-left, with transparent pixel format and the
	 * system-alert type. The flags are replaced only when getWindowFlags returns something other
	 * than -1, so -1 keeps the default flags of a new LayoutParams.
	 */
	protected WindowManager.LayoutParams createLayoutParams() {
		WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
		windowManagerParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		windowManagerParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;
		int flags = getWindowFlags();
		if (flags != -1) {
			windowManagerParams.flags = flags;
		}
		windowManagerParams.format = PixelFormat.TRANSPARENT;
		windowManagerParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		return windowManagerParams;
	}

	/**
	 * Subclasses override this to supply window flags, and -1 means keep the defaults.
	 */
	public int getWindowFlags() {
		return -1;
	}

	public boolean isShowing() {
		return showing;
	}

	/**
	 * A back-key press (key down) dismisses the window and returns false. Every other event goes
	 * through the normal LinearLayout dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		if (event.getAction() == android.view.KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			dismiss();
			handled = false;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	/**
	 * Any exception from removeView is ignored, and showing is cleared anyway, so a later show can
	 * add the window again.
	 */
	public void dismiss() {
		if (contentView != null) {
			try {
				windowManager.removeView(contentView);
			} catch (Exception e) {
			}
			showing = false;
		}
	}

	/**
	 * Adds the window only when it is not already showing. If addView throws a RuntimeException,
	 * showing stays false, so a later call tries again.
	 */
	public void show() {
		if (!showing && contentView != null) {
			try {
				windowManager.addView(contentView, layoutParams);
				showing = true;
			} catch (RuntimeException e) {
			}
		}
	}

}

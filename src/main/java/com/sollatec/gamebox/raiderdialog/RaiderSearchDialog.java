/*
 * Shows the raider search layout in a system-alert dialog anchored at the top centre, full screen
 * in landscape, with content sized to the display minus the status bar in portrait. onCreate turns
 * off suggestions and empty input on the search field and hands it to a SearchActionCallback built
 * with this dialog. onTouchEvent depends on searchBox, which only onCreate sets.
 */
package com.sollatec.gamebox.raiderdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.widget.AutoCompleteTextViewEx;
import com.sollatec.gamebox.raider.ui.SingleGameRaidersView;

public class RaiderSearchDialog extends Dialog {
	private View searchBox;
	SingleGameRaidersView raidersView;

	public RaiderSearchDialog(Context context, int theme, SingleGameRaidersView raidersView) {
		super(context, theme);
		this.raidersView = raidersView;
		setupWindow();
	}

	public RaiderSearchDialog(Context context, SingleGameRaidersView raidersView) {
		// Passes a fixed theme resource id.
		this(context, 2131034245, raidersView);
	}

	private void setupWindow() {
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

		if (isLandscape()) {
			// Replaces all existing flags with full screen only.
			params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}

		getWindow().setAttributes(params);

		setCanceledOnTouchOutside(true);
	}

	private boolean isLandscape() {
		return (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	private int getStatusBarHeight() {
		int result = 0;
		if (!isLandscape())
			try {
				Class<?> dx = Class.forName("com.android.internal.R$dimen");
				Object instance = dx.newInstance();
				// Reflection on the internal dimen class; any exception is printed and the height
				// stays 0.
				int id = Integer.parseInt(dx.getField("status_bar_height").get(instance).toString());
				result = getContext().getResources().getDimensionPixelSize(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// e.g. a 1280-pixel-high display with a 50-pixel status bar leaves 1230 pixels in
		// portrait.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowManager.getDefaultDisplay().getWidth(),
				windowManager.getDefaultDisplay().getHeight() - getStatusBarHeight());
		View contentView = View.inflate(getContext(), R.layout.raider_search_dialog, null);
		setContentView(contentView, params);

		AutoCompleteTextViewEx textView = (AutoCompleteTextViewEx) contentView.findViewById(R.id.search_edit);
		// Kept for the hit test in onTouchEvent.
		this.searchBox = textView;
		textView.setSuggestionsEnabled(false);
		textView.setAllowEmpty(false);
		textView.setHintResource(R.string.search_edit_hint);
		textView.init(getWindow(), new SearchActionCallback(this, textView));

		super.onCreate(savedInstanceState);
	}

	// Dismisses the dialog when the touch lands outside the search box
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect rect = new Rect();
		// getHitRect gives the field's bounds in its parent's coordinates, which are compared
		// directly with the event's x and y.
		this.searchBox.getHitRect(rect);
		int x =  (int) event.getX();
		int y =  (int) event.getY();
		if (!rect.contains(x, y)) {
			dismiss();
		}
		// super still runs, so the cancel-on-outside-touch behaviour set in setupWindow applies as
		// well.
		return super.onTouchEvent(event);
	}
}

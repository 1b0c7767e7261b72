/*
 * Shows a RaiderDialogContentView for a game and keyword in a system-alert dialog anchored at the
 * top centre. In portrait the content is sized to the full display minus the status bar; in
 * landscape the window is made full screen and nothing is subtracted. A back press records a user
 * activity and stops the floating-window service.
 */
package com.sollatec.gamebox.raiderdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sollatec.gamebox.floatWindows.RaiderFloatWindowService;
import com.sollatec.gamebox.raider.ui.RaiderDialogContentView;
import com.sollatec.gamebox.support.UserActivityTracker;

public class RaiderDialog extends Dialog {
	private String gameName;
	private String keyword;

	public RaiderDialog(Context context, int theme,String gameName,String keyword) {
		super(context, theme);
		this.gameName = gameName;
		this.keyword=keyword;
		setupWindow();
	}

	public RaiderDialog(Context context,String gameName,String keyword) {
		// Passes a fixed theme resource id.
		this(context, 2131034244,gameName,keyword);
	}

	private void setupWindow() {
		// Set in the constructor, so the window type is in place before show adds the window.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

		if (isLandscape()) {
			// The assignment replaces any flags already in params, leaving only full screen.
			params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}

		getWindow().setAttributes(params);

		setCanceledOnTouchOutside(true);
	}

	private static void stopFloatService(Context context) {
		Intent intent = new Intent(context, RaiderFloatWindowService.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.stopService(intent);
	}

	private boolean isLandscape() {
		return (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	private int getStatusBarHeight() {
		int result = 0;
		// In landscape the height stays 0.
		if (!isLandscape())
			try {
				// Reads the platform's internal status_bar_height dimen id by reflection; any
				// exception is printed and the height stays 0.
				Class<?> dx = Class.forName("com.android.internal.R$dimen");
				Object instance = dx.newInstance();
				int id = Integer.parseInt(dx.getField("status_bar_height").get(instance).toString());
				result = getContext().getResources().getDimensionPixelSize(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return result;
	}

	@Override
	public void onBackPressed() {
		UserActivityTracker.sendActivity(UserActivityTracker.ACTIVITY_GROUP_RANK_ALL);
		stopFloatService(getContext());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// e.g. a 1280-pixel-high display with a 50-pixel status bar gives a 1230-pixel content
		// height in portrait.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowManager.getDefaultDisplay().getWidth(),
				windowManager.getDefaultDisplay().getHeight() - getStatusBarHeight());
		
		RaiderDialogContentView contentView = new RaiderDialogContentView(getContext(),this.gameName,this.keyword);
		// The content view is set before super.onCreate runs.
		setContentView(contentView, params);
		super.onCreate(savedInstanceState);

	}
}

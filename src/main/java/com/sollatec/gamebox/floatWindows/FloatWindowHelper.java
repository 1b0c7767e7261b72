package com.sollatec.gamebox.floatWindows;

import android.app.Activity;

/**
 * Called when the user leaves the app from its main screen; the float icon service keeps running.
 */
public class FloatWindowHelper {

	public static void onAppExit(Activity activity) {
		BaseFloatWindow.clearAll();
	}
}

/*
 * Clears three view-reference fields of the platform InputMethodManager by reflection, so a view
 * removed from the window is not kept alive through them. All three assignments share one try
 * block. A missing or inaccessible field is logged as a warning, and every field after it is left
 * unchanged.
 */
package com.sollatec.gamebox.floatWindows;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 清除输入法对当前焦点view的引用。
 */
public class InputMethodUtil {
	private final static String TAG = "NavUtilNew";
	
	public final static void clearInputViewRefs(Context context) {
        // The manager comes from the application context, so the instance being cleared is the
        // app-wide one rather than one tied to a view's context.
        InputMethodManager imManager = (InputMethodManager) context.getApplicationContext().getSystemService( Context.INPUT_METHOD_SERVICE);
        try {
            Field mCurRootViewField = InputMethodManager.class.getDeclaredField("mCurRootView");
            mCurRootViewField.setAccessible(true);
            mCurRootViewField.set(imManager, null);
            Field mServeredViewField = InputMethodManager.class.getDeclaredField("mServedView");
            mServeredViewField.setAccessible(true);
            mServeredViewField.set(imManager, null);
            Field nextServeredViewField = InputMethodManager.class.getDeclaredField("mNextServedView");
            nextServeredViewField.setAccessible(true);
            nextServeredViewField.set(imManager, null);
        } catch (Exception e) {
            Log.w(TAG, "清除输入法对当前焦点view控件的引用失败，可能导致当前view控件无法被立即回收。异常：\n" + e.getMessage());
            e.printStackTrace();
        }
    }
}

/*
 * Builds toasts in two ways. makeToast keeps a standard text toast in a static field and returns a
 * wrapper whose show methods display it. showToast inflates a custom layout into a new short toast
 * on every call.
 */
package com.sollatec.gamebox.sui;

import android.support.annotation.NonNull;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.MainApplication;

public class ToastMaker {
	private static Toast toast;

	private static Context context;

	private ToastMaker() {}

	@NonNull
	public static ToastMaker makeToastRes(@NonNull Context context, int resId, int duration) {
		String s = context.getResources().getString(resId);

		return makeToast(context, s, duration);

	}

	@NonNull
	public static ToastMaker makeToast(@NonNull Context context, CharSequence text, int duration) {
		ToastMaker.context = context;

		if (toast == null) {
			toast = new Toast(context);
		}

		// Each call replaces the shared toast, so any earlier ToastMaker now shows the latest
		// text.
		toast = Toast.makeText(context, text, duration);

		return new ToastMaker();
	}

	public static void showToastRes(Context context, int resId) {
		// The text comes from the application's resources, not from the given context.
		String s = MainApplication.getApplicationInstance().getResources().getString(resId);

		showToast(context, s);
	}

	public static void showToast(Context context, CharSequence text) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_sui_custom_toast_layout, null);
		TextView textView = (TextView) view.findViewById(R.id.sui_toast_text);
		textView.setText(text);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	/**
	 * show and showAgain both display the same static toast.
	 */
	public void show() {
		toast.show();
	}

	public void showAgain() {
		toast.show();;
	}
}

/*
 * Creates toasts with a custom alert layout, either new each time or as one cached toast whose
 * text and duration are updated in place. Both paths build the toast from the application context
 * rather than the caller's context.
 */
package com.sollatec.gamebox.sui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sollatec.gamebox.R;

public class ToastUtil {
	@Nullable
	private static Toast cachedToast = null;

	@Nullable
	public static Toast getCachedToastRes(@NonNull Context context, int textResId, int duration) {
		return getCachedToast(context, context.getText(textResId), duration);
	}

	@Nullable
	public static Toast getCachedToast(@NonNull Context context, CharSequence text, int duration) {
		// The first call builds the toast; later calls reuse it and only swap the text and
		// duration, so callers receive the same Toast object each time.
		if (cachedToast == null) {
			Context contxt = context.getApplicationContext();
			cachedToast = new Toast(contxt);

			LayoutInflater inflator = (LayoutInflater) contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflator.inflate(R.layout.item_sui_toast_alert, null);

			TextView txt = (TextView) view.findViewById(R.id.alert_msg);
			txt.setText(text);

			// Only the TextView becomes the toast's view, which is what allows the reuse branch to
			// cast getView back to TextView.
			cachedToast.setView(txt);
			cachedToast.setDuration(duration);
		} else {
			TextView txt = (TextView) cachedToast.getView();

			txt.setText(text);
			cachedToast.setDuration(duration);
		}

		return cachedToast;
	}

	/**
	 * Cancels the toast and drops the cache, so the next request builds a new toast.
	 */
	public static void cancelCachedToast() {
		if (cachedToast != null) {
			cachedToast.cancel();
			cachedToast = null;
		}
	}

	@Nullable
	public static Toast createToast(@NonNull Context context, CharSequence text, int duration) {
		Context contxt = context.getApplicationContext();
		Toast toast = new Toast(contxt);

		LayoutInflater inflator = (LayoutInflater) contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflator.inflate(R.layout.item_sui_toast_alert, null);

		TextView txt = (TextView) view.findViewById(R.id.alert_msg);
		txt.setText(text);

		toast.setView(txt);
		toast.setDuration(duration);

		return toast;
	}

	/**
	 * Cancels without clearing the cache, so the next getCachedToast reuses the same object.
	 */
	public static void cancelToast() {
		if (cachedToast != null) {
			cachedToast.cancel();
		}
	}
}

/*
 * Screen-size helpers and call-state listener registration. register picks which SIM slots to
 * watch through DualSimManager and attaches ForwardingPhoneStateListener instances that pass
 * events to a CallBlocker. unregister detaches the same listeners, which live in static fields
 * shared by both methods.
 */
package com.sollatec.gamebox.util;

import android.support.annotation.NonNull;
import android.content.Context;
import android.content.res.Configuration;
import android.telephony.PhoneStateListener;
import android.util.Log;

import com.sollatec.gamebox.callblock.CallBlocker;
import com.sollatec.gamebox.telephony.DualSimManager;
import com.sollatec.gamebox.telephony.ForwardingPhoneStateListener;

public class ScreenUtils {
	static ForwardingPhoneStateListener listenerPrimary, listenerSecondary;
	
	public static int getScreenType(Context ctx) {
		// Returns 5 for large or extra-large layouts and 4 for every other size, undefined
		// included.
		int output = 4;

		switch (getScreenLayout(ctx)) {
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				output = 5;
				break;
		}

		return output;
	}
	
	public static int dpToPx(@NonNull Context ctx, float dp) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds half up for positive values: 11 dp at density 1.5
		// is 16.5, then 17.0, giving 17 px.
		return (int) (dp * scale + 0.5f);
	}
	
	public static int pxToDp(@NonNull Context ctx, float px) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}
	
	public static void register(Context ctx) {
		// Dual SIMs
		if (DualSimManager.getInstance(ctx).hasDualSimPlatform()) {
			// Both slots are watched only when the platform reports dual SIM and the active slot
			// is 2. Every other case watches slot 0 alone with the primary listener.
			if ( DualSimManager.getInstance(ctx).getActiveSlot() == 2 ) {
				// Each listener is built once, on first need, and reused by later register and
				// unregister calls. It gets a CallBlocker made from the Context passed at that
				// time.
				if (listenerPrimary == null) { listenerPrimary = new ForwardingPhoneStateListener(new CallBlocker(ctx), 0, 32); }
				DualSimManager.getInstance(ctx).listen(21562L,
						listenerPrimary, PhoneStateListener.LISTEN_CALL_STATE, 0);
				if (listenerSecondary == null) { listenerSecondary = new ForwardingPhoneStateListener(new CallBlocker(ctx), 1, 32); }
				DualSimManager.getInstance(ctx).listen(21563L,
						listenerSecondary, PhoneStateListener.LISTEN_CALL_STATE, 1);
			} else {
				if (listenerPrimary == null) { listenerPrimary = new ForwardingPhoneStateListener(new CallBlocker(ctx), 0, 32 ); }
				DualSimManager.getInstance(ctx).listen(21562L,
						listenerPrimary, PhoneStateListener.LISTEN_CALL_STATE, 0);
			}
		} else {
			if (listenerPrimary == null) { listenerPrimary = new ForwardingPhoneStateListener(new CallBlocker(ctx), 0, 32 ); }
			DualSimManager.getInstance(ctx).listen(21562L,
					listenerPrimary, PhoneStateListener.LISTEN_CALL_STATE, 0);
		}
	}
	
	/**
	 * Repeats register's calls with LISTEN_NONE in place of LISTEN_CALL_STATE. Listeners are kept,
	 * so a later register reuses them. Failures are only logged.
	 */
	public static void unregister(Context ctx) {
		try{
		if (listenerPrimary != null) {
			DualSimManager.getInstance(ctx).listen(21562L, listenerPrimary, PhoneStateListener.LISTEN_NONE, 0);
		}
		if (listenerSecondary != null) {
			DualSimManager.getInstance(ctx).listen(21563L, listenerSecondary, PhoneStateListener.LISTEN_NONE, 1);
		}
		}catch(Exception e){
			Log.e("error", Log.getStackTraceString(e));
		}
	}
	
	public static int getScreenLayout(Context ctx) {
		// Keeps only the size bits of screenLayout, so the result compares directly with the
		// SCREENLAYOUT_SIZE_* constants.
		return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
	}
}

package com.sollatec.gamebox.telephony;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.sollatec.gamebox.util.ServiceManagerHelper;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Single-SIM path over the platform TelephonyManager, SmsManager and the ITelephony binder. The
 * slot methods here return fixed values: -1, or 1 for the default slot.
 */
public class TelephonyAdapter {
	@Nullable
	protected ITelephony telephony;
	protected TelephonyManager telephonyManager;
	private SmsManager smsManager;

	@Nullable
	private Context context;
	@NonNull
	private static ConcurrentHashMap<Long, ForwardingPhoneStateListener> listeners = new ConcurrentHashMap<>();

	public TelephonyAdapter(@NonNull Context context) {
		this.context = context.getApplicationContext();
		// The binder is null when the "phone" service is not found, and the call-control methods
		// look it up again.
		telephony = ITelephony.Stub.asInterface(ServiceManagerHelper
				.checkService("phone"));
		// If SmsManager cannot be obtained it stays null, and the send methods then return false.
		getSmsManager();

		telephonyManager = (TelephonyManager) this.context
						.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public int queryStatus(int slot) {
		return -1;
	}

	public int handleIntent(int slot, Intent intent) {
		return -1;
	}

	public int handleCursor(int slot, Cursor cursor) {
		return -1;
	}

	public void updateValues(int slot, ContentValues values, int profileId) {

	}

	/**
	 * Unregisters each tracked listener with LISTEN_NONE, then empties the map. Returns at once
	 * when nothing is tracked.
	 */
	public static synchronized void unlistenAll(@NonNull Context context) {
		if (listeners.size() == 0)
			return;

		TelephonyManager manager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
		for (Long simId : listeners.keySet()) {
			manager.listen(listeners.get(simId), PhoneStateListener.LISTEN_NONE);
		}

		listeners.clear();
	}

	public void listen(long simId, ForwardingPhoneStateListener listener,
	    int events) {
		updateListener(simId, listener, events);
		telephonyManager.listen(listener, events);
	}

	private void updateListener(long simId, ForwardingPhoneStateListener listener,
	    int events) {
		if (listeners == null)
			listeners = new ConcurrentHashMap<Long, ForwardingPhoneStateListener>();

		// LISTEN_NONE removes the entry. Any other mask keeps the first listener stored for a
		// simId, so a later listener for the same id is registered with the system but not
		// tracked.
		if (events == PhoneStateListener.LISTEN_NONE) {
			if (listeners.containsKey(simId))
				listeners.remove(simId);
		} else {
			if (!listeners.containsKey(simId)) {
				listeners.put(simId, listener);
			}
		}
	}

	public boolean isSimReady() {
		return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * Starts ACTION_CALL from the application context, which needs FLAG_ACTIVITY_NEW_TASK. Any
	 * exception, such as a SecurityException, returns false.
	 */
	public boolean dial(String number) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + number));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean sendText(String destinationAddress, String scAddress,
	    String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		try {
			getSmsManager().sendTextMessage(destinationAddress, scAddress, text,
			    sentIntent, deliveryIntent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	public boolean sendMultipartText(String destinationAddress, String scAddress,
       ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
       ArrayList<PendingIntent> deliveryIntents) {
	  try {
      getSmsManager().sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents,
          deliveryIntents);
      return true;
    } catch (Exception e) {
      return false;
    }
	}

	public int getInvalidSlot() {
		return -1;
	}
	
	public int getDefaultSlot() {
	  return 1;
	}
	
	@Nullable
	public String getSimInfo() {
	  return null;
	}

	/**
	 * Resolved on first use. It stays null if getDefault throws, and the next call tries again.
	 */
	private SmsManager getSmsManager() {
		if (smsManager == null)
			try {
				smsManager = SmsManager.getDefault();
			} catch (Exception e) {
				e.printStackTrace();
			}

		return smsManager;
	}
	
	public String getDeviceId() {
		return telephonyManager.getDeviceId();
	}

	public String getSubscriberId() {
		return telephonyManager.getSubscriberId();
	}

	public String getSimSerialNumber() {
		return telephonyManager.getSimSerialNumber();
	}

	/**
	 * RemoteException is printed and not rethrown, so the caller cannot tell whether the call
	 * ended.
	 */
	public void endCall() {
		if (telephony == null) {
			telephony = ITelephony.Stub.asInterface(ServiceManagerHelper
			    .checkService("phone"));
		}
		try {
			telephony.getClass().getMethod("endCall").invoke(telephony);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void silenceRinger() {
		if (telephony == null) {
			telephony = ITelephony.Stub.asInterface(ServiceManagerHelper
			    .checkService("phone"));
		}
		try {
			telephony.getClass().getMethod("silenceRinger").invoke(telephony);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void answerRingingCall() {
		if (telephony == null) {
			telephony = ITelephony.Stub.asInterface(ServiceManagerHelper
			    .checkService("phone"));
		}
		try {
			telephony.getClass().getMethod("answerRingingCall").invoke(telephony);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getSimState() {
		return telephonyManager.getSimState();
	}
	
	public String getSimOperator() {
		return telephonyManager.getSimOperator();
	}
	
	public int getCallState() {
		return telephonyManager.getCallState();
	}
	
	public int getDataState() {
		return telephonyManager.getDataState();
	}
	
	public int getPhoneType() {
		return telephonyManager.getPhoneType();
	}
	
	public int getNetworkType() {
		return telephonyManager.getNetworkType();
	}
}

package com.sollatec.gamebox.telephony;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

/**
 * Process-wide router. A call goes to the dual-SIM delegate when a platform was detected and to a
 * single-SIM TelephonyAdapter otherwise. A sim or slot id of -1 always takes the single-SIM path
 * where the method checks for it.
 */
public class DualSimManager {

	@Nullable
	private Context context;

	@Nullable
	private DualSimDelegate dualDelegate;
	@Nullable
	private TelephonyAdapter defaultTelephony;

	@Nullable
	private static DualSimManager instance;

	public static final String ACTION_DUAL_UPDATE = "com.sollatec.gamebox.dualupdate";

	/**
	 * Set by upgradeTelephonyManager so the next getInstance builds a fresh manager against the
	 * reloaded platform data. References already handed out keep the old instance.
	 */
	private static boolean resetPending = false;
	private static final String TAG = DualSimManager.class.getSimpleName();

	@Nullable
	public static synchronized DualSimManager getInstance(@NonNull Context context) {
		if (resetPending) {
			instance = null;
			resetPending = false;
		}

		if (instance == null)
			instance = new DualSimManager(context);

		return instance;
	}

	public static synchronized void upgradeTelephonyManager(@NonNull Context context) {
		Log.i(TAG, "DoctorAnTelephonymanager upgradeTelephonyManager() ...");

		// Listener cleanup runs before the detector, the loader and the delegate are reset.
		DualSimDelegate.reregisterListeners();

		TelephonyAdapter.unlistenAll(context);

		PlatformDetector.reset();
		DualJarLoader.forceReload();
		DualSimDelegate.reset();

		resetPending = true;
		// Receivers of ACTION_DUAL_UPDATE need to call getInstance again to get the rebuilt
		// manager.
		context.sendBroadcast(new Intent(ACTION_DUAL_UPDATE));
	}

	private DualSimManager(@NonNull Context context) {
		this.context = context.getApplicationContext();
		this.defaultTelephony = new TelephonyAdapter(this.context);

		String platform = PlatformDetector.getPlatform(this.context);
		// With no matching platform, dualDelegate stays null and every method falls back to
		// defaultTelephony or a fixed -1/false.
		if (platform == null)
			return;
		this.dualDelegate = DualSimDelegate.getInstance(this.context, platform);
	}

	/**
	 * Returns -1 without a delegate, without asking the adapter.
	 */
	public int handleIntent(int simId, Intent intent) {
		return dualDelegate == null ? -1 :
						dualDelegate.getSmsSimIdExt(simId, intent);
	}

	public int handleCursor(int simId, Cursor cursor) {
		return dualDelegate == null ? defaultTelephony.handleCursor(simId, cursor) :
						dualDelegate.getSimIdFromCursor(simId, cursor);
	}

	public boolean queryCursor(int slot, Cursor cursor) {
		return dualDelegate == null ? false :
						dualDelegate.isSupportSimIdWithCursor(slot, cursor);
	}

	public int queryIntent(Intent intent) {
		return dualDelegate == null ? defaultTelephony.getInvalidSlot() :
						dualDelegate.getSmsSimId(intent);
	}

	public void updateValues(int simId, ContentValues values, int slot) {
		if (dualDelegate == null)
			defaultTelephony.updateValues(simId, values, slot);
		else
			dualDelegate.setContentValues(simId, values, slot);
	}

	public void listen(long simId, ForwardingPhoneStateListener listener, int events, int slotId) {
		if (slotId == -1 || dualDelegate == null)
			defaultTelephony.listen(simId, listener, events);
		else
			dualDelegate.registerPhoneStateListener(simId, listener, events, slotId);
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in and places no call. Failures are
	 * ignored.
	 */
	public void dial(String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
		    number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			
		}
	}

	public boolean callNumber(Context context, String number, int simId) {
		return simId == -1 || dualDelegate == null ?
		  defaultTelephony.dial(number) : dualDelegate.actionCall(number, simId);
	}

	/**
	 * Reports the detector's current result, not whether this instance holds a delegate.
	 */
	public boolean hasDualSimPlatform() {
		return PlatformDetector.getPlatform(context) != null;
	}

	public boolean isSlotReady(int simId) {
		return simId == -1 || dualDelegate == null ? 
		  defaultTelephony.isSimReady() : dualDelegate.isSimReady(simId);
	}

	public boolean sendText(String destinationAddress, String scAddress,
	    String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int simId) {
		return simId == -1 || dualDelegate == null ?
		  defaultTelephony.sendText(destinationAddress, scAddress, text,
            sentIntent, deliveryIntent) : 
            dualDelegate.sendTextMessage(destinationAddress, scAddress, text,
			      sentIntent, deliveryIntent, simId);
	}
	
	public boolean sendMultipartText(String destinationAddress, String scAddress,
       ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
       ArrayList<PendingIntent> deliveryIntents, int slotId) {
	  return slotId == -1 || dualDelegate == null ?
	      defaultTelephony.sendMultipartText(destinationAddress, scAddress, parts, sentIntents,
	    		  deliveryIntents) : dualDelegate.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents,
          deliveryIntents, slotId);
	}
	
	public int getActiveSlot() {
		return dualDelegate == null ? defaultTelephony.getInvalidSlot() : dualDelegate
						.getPhoneStateListenerSum();
	}
	
	public int getDefaultSlot() {
	  return dualDelegate == null ? -1 : dualDelegate
            .getSlotIdForGprsConnect();
  }
	
	public int getSlotState(long subId) {
	  return dualDelegate == null ? -1 : dualDelegate
            .getSlotBySimId(subId);
  }
	
	@Nullable
	public String getDeviceId(int simId) {
		return simId == -1 || dualDelegate == null ?
		  defaultTelephony.getDeviceId() : dualDelegate.getDeviceId(simId);
	}
	
	@Nullable
	public String getSubscriberId(int simId) {
		return simId == -1 || dualDelegate == null ?
		  defaultTelephony.getSubscriberId() : dualDelegate.getSubscriberId(simId);
	}
	
	@Nullable
	public String getSimSerialNumber(int simId) {
		return simId == -1 || dualDelegate == null ?
		  defaultTelephony.getSimSerialNumber() : dualDelegate.getSimSerialNumber(simId);
	}
	
	/**
	 * Only this method swallows SecurityException. The others let it propagate.
	 */
	public void endCall(int simId) {
		try {
		  if (simId == -1 || dualDelegate == null)
		    defaultTelephony.endCall();
		  else
		    dualDelegate.endCall(simId);
		} catch (SecurityException e) {
		  
		}
	}

	public void silenceRinger(int simId) {
		if (simId == -1 || dualDelegate == null)
			defaultTelephony.silenceRinger();
		else
			dualDelegate.silenceRinger(simId);
	}

	public void answerRingingCall(int simId) {
		if (simId == -1 || dualDelegate == null)
			defaultTelephony.answerRingingCall();
		else
			dualDelegate.answerRingingCall(simId);
	}

	public int getSimState(int simId) {
		return simId == -1 || dualDelegate == null ?
			defaultTelephony.getSimState() : dualDelegate.getSimState(simId);
	}
	
	@Nullable
	public String getSimOperator(int simId) {
		return simId == -1 || dualDelegate == null ?
		  defaultTelephony.getSimOperator() : dualDelegate.getSimOperator(simId);
	}
	
	public int getCallState(int simId) {
		return simId == -1 || dualDelegate == null ?
			defaultTelephony.getCallState() : dualDelegate.getCallState(simId);
	}
	
	public int getDataState(int simId) {
		return simId == -1 || dualDelegate == null ?
			defaultTelephony.getDataState() : dualDelegate.getDataState(simId);
	}
	
	public int getPhoneType(int simId) {
		return simId == -1 || dualDelegate == null ?
			defaultTelephony.getPhoneType() : dualDelegate.getPhoneType(simId);
	}
	
	/**
	 * Returns -1L when there is no delegate or the slot is -1.
	 */
	public long getSubscriptionId(int slotId) {
	  return slotId == -1 || dualDelegate == null ?
	      -1L : dualDelegate.getSimIdBySlot(slotId);
	}
	
	public int getNetworkTypeCode(int simId) {
		return simId == -1 || dualDelegate == null ?
			defaultTelephony.getNetworkType() : dualDelegate.getNetworkType(simId);
	}
	
	@Nullable
	public String getSimInfo(int simId) {
		return simId == -1 || dualDelegate == null ?
			defaultTelephony.getSimInfo() : dualDelegate.getNetworkTypeName(simId);
	}
}

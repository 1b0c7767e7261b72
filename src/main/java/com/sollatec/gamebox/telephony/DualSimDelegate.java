package com.sollatec.gamebox.telephony;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DualSimDelegate {

	@Nullable
	private static DualSimDelegate instance = null;
	private static @Nullable Class<?> dualClass = null;
	private static @Nullable Object dualManager = null;
	private String keyName;
	
	private @NonNull static ConcurrentHashMap<Long, ForwardingPhoneStateListener> listeners = new ConcurrentHashMap<Long, ForwardingPhoneStateListener>();
	private @Nullable Context context;
	
	private DualSimDelegate(@NonNull Context context, String keyName) {
		this.context = context.getApplicationContext();
		this.keyName = keyName;
		dualClass = DualJarLoader.loadDualClass(this.context, keyName);
	}
	
	public static synchronized @Nullable DualSimDelegate getInstance(@NonNull Context context, String keyName){
		if(instance == null){
			instance = new DualSimDelegate(context, keyName);
			if(dualClass == null){
				instance = null;
			}else{
				try {
					Constructor constructor = dualClass.getConstructor(new Class[]{Context.class});
					dualManager = constructor.newInstance(context);					
                }catch (Exception e) {
					instance = null;
                }
			}
		}
		return instance;
	}

	public static synchronized void reset() {
		instance = null ;
		dualClass = null ;
		dualManager = null ;
	}
	
	private void updateListenerMap(long id,ForwardingPhoneStateListener listener, int events){
		if(listeners == null){
			listeners = new ConcurrentHashMap<Long, ForwardingPhoneStateListener>();
		}
		if(events == PhoneStateListener.LISTEN_NONE){
			if(listeners.containsKey(id)){
				listeners.remove(id);					
			}
		}else {
			if(!listeners.containsKey(id)){
				listeners.put(id, listener);
			}
		}
	}

	public static synchronized void reregisterListeners(){
		if(!listeners.isEmpty()){
			for (Map.Entry<Long, ForwardingPhoneStateListener> entry : listeners.entrySet()) {
			   ForwardingPhoneStateListener listener = entry.getValue();
			   Class<?>[] cls = new Class[]{long.class, PhoneStateListener.class, int.class, int.class};
			   Object[] objs = new Object[]{entry.getKey(), listener, PhoneStateListener.LISTEN_NONE, listener.simId};
				try {
					ReflectUtil.invokeMethod(dualManager, "RegisterPhoneStateListener", cls, objs);
				} catch (Exception e) {
				}
			}
			listeners.clear();
		}
	}

	// ========================================================================
	// Private helpers
	// ========================================================================

	private boolean isAvailable() {
		return dualClass != null && dualManager != null;
	}

	@NonNull
	private Class<?>[] intParamTypes() {
		return new Class<?>[]{int.class};
	}

	@NonNull
	private Object[] slotArgs(int slotId) {
		return new Object[]{slotId};
	}

	// ========================================================================
	// Public wrapper methods
	// ========================================================================

	public int getSmsSimIdExt(int slotId, Intent intent) {
		if (!isAvailable()) {
			return -1;
		}
		Class<?>[] cls = new Class<?>[]{int.class, Intent.class};
		Object[] objs = new Object[]{slotId, intent};
		try {
			return (Integer) ReflectUtil.invokeMethod(dualManager, "getSmsIntentSimIdExt", cls, objs);
		} catch (Exception e) {
			return -1;
		}
	}

	public int getSimIdFromCursor(int slotId, Cursor cursor) {
		if (!isAvailable()) {
			return -1;
		}
		Class<?>[] cls = new Class<?>[]{int.class, Cursor.class};
		Object[] objs = new Object[]{slotId, cursor};
		try {
			return (Integer) ReflectUtil.invokeMethod(dualManager, "getSimIdWithCursor", cls, objs);
		} catch (Exception e) {
			return -1;
		}
	}

	public int getSlotBySimId(long simId) {
		if (!isAvailable()) {
			return -1;
		}
		Class<?>[] cls = new Class<?>[]{long.class};
		Object[] objs = new Object[]{simId};
		try {
			return (Integer) ReflectUtil.invokeMethod(dualManager, "getSlotBySimId", cls, objs);
		} catch (Exception e) {
			return -1;
		}
	}

	public int getSmsSimId(Intent intent) {
		if (!isAvailable()) {
			return -1;
		}
		Class<?>[] cls = new Class<?>[]{Intent.class};
		Object[] objs = new Object[]{intent};
		try {
			return (Integer) ReflectUtil.invokeMethod(dualManager, "getSmsIntentSimId", cls, objs);
		} catch (Exception e) {
			return -1;
		}
	}

	public void setContentValues(int slotId, ContentValues values, int type) {
		if (isAvailable()) {
			Class<?>[] cls = new Class<?>[]{int.class, ContentValues.class, int.class};
			Object[] objs = new Object[]{slotId, values, type};
			try {
				ReflectUtil.invokeMethod(dualManager, "setContentValues", cls, objs);
			} catch (Exception e) {
			}
		}
	}

	public void registerPhoneStateListener(long simId, @Nullable ForwardingPhoneStateListener listener, int events, int slotId) {
		if (isAvailable() && listener != null) {
			updateListenerMap(simId, listener, events);
			Class<?>[] cls = new Class<?>[]{long.class, PhoneStateListener.class, int.class, int.class};
			Object[] objs = new Object[]{simId, listener, events, slotId};
			try {
				ReflectUtil.invokeMethod(dualManager, "RegisterPhoneStateListener", cls, objs);
			} catch (Exception e) {
			}
		}
	}

	public boolean isSimReady(int slotId) {
		if (!isAvailable()) {
			return false;
		}
		boolean ret = false;
		try {
			Object result = ReflectUtil.invokeMethod(dualManager, "isReadyState", intParamTypes(), slotArgs(slotId));
			ret = (Boolean) result;
		} catch (Exception e) {
		}
		return ret;
	}

	public boolean actionCall(String action, int slotId) {
		if (!isAvailable()) {
			return false;
		}
		Class<?>[] cls = new Class<?>[]{String.class, int.class};
		Object[] objs = new Object[]{action, slotId};
		boolean ret = false;
		try {
			Object result = ReflectUtil.invokeMethod(dualManager, "actionCall", cls, objs);
			ret = (Boolean) result;
		} catch (Exception e) {
		}
		return ret;
	}

	public boolean sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slotId) {
		Class<?>[] cls;
		Object[] objs;
		boolean ret;
		try {
			cls = new Class<?>[]{String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, int.class};
			objs = new Object[]{destinationAddress, scAddress, text, sentIntent, deliveryIntent, slotId};
			ret = false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		try {
			Object result = ReflectUtil.invokeMethod(dualManager, "sendTextMessage", cls, objs);
			ret = (Boolean) result;
		} catch (Exception e) {
		}
		return ret;
	}

	public boolean sendMultipartTextMessage(String destinationAddress, String sc, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slotId) {
		Class<?>[] cls;
		Object[] objs;
		boolean ret;
		try {
			cls = new Class<?>[]{String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, int.class};
			objs = new Object[]{destinationAddress, sc, parts, sentIntents, deliveryIntents, slotId};
			ret = false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		try {
			Object result = ReflectUtil.invokeMethod(dualManager, "sendMultipartTextMessage", cls, objs);
			ret = (Boolean) result;
		} catch (Exception e) {
		}
		return ret;
	}

	@Nullable
	public String getDeviceId(int slotId) {
		if (!isAvailable()) {
			return null;
		}
		String deviceId = null;
		try {
			Object result = ReflectUtil.invokeMethod(dualManager, "getDeviceId", intParamTypes(), slotArgs(slotId));
			deviceId = (String) result;
		} catch (Exception e) {
		}
		return deviceId;
	}

	public boolean isSupportSimIdWithCursor(int slotId, Cursor cursor) {
		if (!isAvailable()) {
			return false;
		}
		Class<?>[] cls = new Class<?>[]{int.class, Cursor.class};
		Object[] objs = new Object[]{slotId, cursor};
		boolean ret = false;
		try {
			Object result = ReflectUtil.invokeMethod(dualManager, "isSupportSimIdWithCursor", cls, objs);
			ret = (Boolean) result;
		} catch (Exception e) {
		}
		return ret;
	}

	public int getPhoneStateListenerSum() {
		int ret = 1;
		try {
			Object result = ReflectUtil.invokeMethod(dualManager, "getPhoneStateListenerSum", null, null);
			ret = (Integer) result;
		} catch (Exception e) {
		}
		return ret;
	}

	@Nullable
	public String getSubscriberId(int slotId) {
		if (!isAvailable()) {
			return null;
		}
		String ret = null;
		try {
			Object result = ReflectUtil.invokeMethod(dualManager, "getSubscriberId", intParamTypes(), slotArgs(slotId));
			ret = (String) result;
		} catch (Exception e) {
		}
		return ret;
	}

	public int getSlotIdForGprsConnect() {
		if (!isAvailable()) {
			return -1;
		}
		int ret = -1;
		try {
			Object result = ReflectUtil.invokeMethod(dualManager, "getSlotIdForGprsConnect", null, null);
			ret = (Integer) result;
		} catch (Exception e) {
		}
		return ret;
	}

	@Nullable
	public String getSimSerialNumber(int slotId) {
		if (!isAvailable()) {
			return null;
		}
		String ret = null;
		try {
			Object result = ReflectUtil.invokeMethod(dualManager, "getSimSerialNumber", intParamTypes(), slotArgs(slotId));
			ret = (String) result;
		} catch (Exception e) {
		}
		return ret;
	}

	public void endCall(int slotId) {
		if (isAvailable()) {
			try {
				ReflectUtil.invokeMethod(dualManager, "endCall", intParamTypes(), slotArgs(slotId));
			} catch (Exception e) {
			}
		}
	}

	public void silenceRinger(int slotId) {
		if (isAvailable()) {
			try {
				ReflectUtil.invokeMethod(dualManager, "silenceRinger", intParamTypes(), slotArgs(slotId));
			} catch (Exception e) {
			}
		}
	}

	public void answerRingingCall(int slotId) {
		if (isAvailable()) {
			try {
				ReflectUtil.invokeMethod(dualManager, "answerRingingCall", intParamTypes(), slotArgs(slotId));
			} catch (Exception e) {
			}
		}
	}

	public int getSimState(int slotId) {
		if (!isAvailable()) {
			return TelephonyManager.SIM_STATE_UNKNOWN;
		}
		int ret = TelephonyManager.SIM_STATE_UNKNOWN;
		try {
			Object result = ReflectUtil.invokeMethod(dualManager, "getSimState", intParamTypes(), slotArgs(slotId));
			ret = (Integer) result;
		} catch (Exception e) {
		}
		return ret;
	}

	@Nullable
	public String getSimOperator(int slotId) {
		if (!isAvailable()) {
			return null;
		}
		String ret = null;
		try {
			Object result = ReflectUtil.invokeMethod(dualManager, "getSimOperator", intParamTypes(), slotArgs(slotId));
			ret = (String) result;
		} catch (Exception e) {
		}
		return ret;
	}

	public int getCallState(int slotId) {
		if (!isAvailable()) {
			return TelephonyManager.CALL_STATE_IDLE;
		}
		int ret = TelephonyManager.CALL_STATE_IDLE;
		try {
			Object result = ReflectUtil.invokeMethod(dualManager, "getCallState", intParamTypes(), slotArgs(slotId));
			ret = (Integer) result;
		} catch (Exception e) {
		}
		return ret;
	}

	public int getDataState(int slotId) {
		if (!isAvailable()) {
			return TelephonyManager.DATA_DISCONNECTED;
		}
		int ret = TelephonyManager.DATA_DISCONNECTED;
		try {
			Object result = ReflectUtil.invokeMethod(dualManager, "getDataState", intParamTypes(), slotArgs(slotId));
			ret = (Integer) result;
		} catch (Exception e) {
		}
		return ret;
	}

	public int getPhoneType(int slotId) {
		if (!isAvailable()) {
			return TelephonyManager.PHONE_TYPE_NONE;
		}
		int ret = TelephonyManager.PHONE_TYPE_NONE;
		try {
			Object result = ReflectUtil.invokeMethod(dualManager, "getPhoneType", intParamTypes(), slotArgs(slotId));
			ret = (Integer) result;
		} catch (Exception e) {
		}
		return ret;
	}

	public long getSimIdBySlot(int slotId) {
		if (!isAvailable()) {
			return -1;
		}
		Class<?>[] cls = new Class<?>[]{int.class};
		Object[] objs = new Object[]{slotId};
		long ret = -1;
		try {
			Object result = ReflectUtil.invokeMethod(dualManager, "simIdBySlot", cls, objs);
			ret = (Long) result;
		} catch (Exception e) {
		}
		return ret;
	}

	public int getNetworkType(int slotId) {
		if (!isAvailable()) {
			return TelephonyManager.NETWORK_TYPE_UNKNOWN;
		}
		int ret = TelephonyManager.NETWORK_TYPE_UNKNOWN;
		try {
			Object result = ReflectUtil.invokeMethod(dualManager, "getNetworkType", intParamTypes(), slotArgs(slotId));
			ret = (Integer) result;
		} catch (Exception e) {
		}
		return ret;
	}

	@Nullable
	public String getNetworkTypeName(int slotId) {
		if (!isAvailable()) {
			return null;
		}
		String ret = null;
		try {
			Object result = ReflectUtil.invokeMethod(dualManager, "getNetworkTypeName", intParamTypes(), slotArgs(slotId));
			ret = (String) result;
		} catch (Exception e) {
		}
		return ret;
	}

}

package com.sollatec.gamebox.telephony;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import java.lang.reflect.Constructor;

public class ForwardingPhoneStateListener extends PhoneStateListener {
	private PhoneStateCallback callback;
	public int simId;
	public int slotId;

	public ForwardingPhoneStateListener() {
	}

	public ForwardingPhoneStateListener(PhoneStateCallback callback, int simId,
			int slotId) {
		try {
			Class phoneStateCls = Class.forName("android.telephony.PhoneStateListener");
			Constructor constructor = phoneStateCls.getConstructor(new Class[] { int.class });
			constructor.newInstance(new Object[] { Integer.valueOf(simId) });
		} catch (Exception e) {
		}
		this.callback = callback;
		this.simId = simId;
		this.slotId = slotId;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		this.callback.onIncomingCall(state, incomingNumber, this.simId);
	}

	@Override
	public void onCellLocationChanged(CellLocation location) {
		this.callback.onCellLocationChanged(location, this.simId);
	}

	@Override
	public void onDataActivity(int switcher) {
		this.callback.onSignalChanged(this.simId, switcher);
	}

	@Override
	public void onDataConnectionStateChanged(int state, int networkType) {
		this.callback.onDataStateChanged(this.simId, state, networkType);
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		this.callback.onServiceStateChanged(serviceState, this.simId);
	}

}

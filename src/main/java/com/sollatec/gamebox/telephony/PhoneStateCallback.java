package com.sollatec.gamebox.telephony;

import android.telephony.CellLocation;
import android.telephony.ServiceState;

/**
 * Every event has an empty default, so subclasses override only the callbacks they need.
 */
public abstract class PhoneStateCallback {
  public void onSignalChanged(int sid, int signal) {
  }

  public void onDataStateChanged(int sid, int state, int netType) {
  }

  public void onIncomingCall(int state, String number, int sid) {
  }

  public void onCellLocationChanged(CellLocation location, int id) {
    
  }

  public void onServiceStateChanged(ServiceState state, int sid) {
  }

}

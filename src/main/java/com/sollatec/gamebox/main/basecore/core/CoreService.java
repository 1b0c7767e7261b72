/*
 * Registry kept in each process and exposed to the other processes as an ICore binder.
 * processCores maps process names to their ICore handles, and services maps names to the binders
 * this process offers. A secondary process hands its own CoreService to the main process through
 * setMainCore. In addService, the main process then introduces the newcomer to every known peer
 * and each peer to the newcomer, so every process can reach the others directly.
 */
package com.sollatec.gamebox.main.basecore.core;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.basecore.aidl.ICore;

import java.util.HashMap;
import java.util.Map;

public class CoreService extends ICore.Stub {

    private static final int VERSION = 1;
    private static final String TAG = CoreService.class.getSimpleName();

    private HashMap<String, ICore> processCores = new HashMap<String, ICore>();
    private HashMap<String, IBinder> services = new HashMap<String, IBinder>();
    private ICore mainCore;
    
    public CoreService() {
    }

    /**
     * Introduces the new core and every existing entry to each other. A RemoteException from a
     * dead peer is ignored so that the remaining peers are still linked.
     */
    private void linkPeers(String processName, ICore core) {
        for (Map.Entry<String, ICore> entry : processCores.entrySet()) {
            String peerName = entry.getKey();
            ICore peerCore = entry.getValue();

            try {
                peerCore.addService(processName, core.asBinder());
                core.addService(peerName, peerCore.asBinder());
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public int getVersion() {
        return VERSION;
    }

    @Override
    public IBinder getService(String packName) {
        return services.get(packName);
    }

    @Override
    public synchronized void addService(String packName, IBinder service) {
        // Local Stub if the binder is in this process, otherwise a CoreProxy.
        ICore core = ICore.Stub.asInterface(service);
        Log.i(TAG, "setBootService local processName= " + MainApplication.getProcessName());
        Log.i(TAG, "setBootService local processName= " + packName);
        Log.i(TAG, "setBootService local service= " + service);
        // Removing the old entry first stops linkPeers from introducing a restarted process to its
        // own stale core.
        processCores.remove(packName);
        if (MainApplication.isMainProcess) {
            linkPeers(packName, core);
        }
        // Added only after linking, so the new core is never introduced to itself.
        processCores.put(packName, core);
    }

    public void registerService(String packName, IBinder service) {
        services.put(packName, service);
    }

    public ICore getProcessCore(String packName) {
        HashMap<String, ICore> cores = processCores;
        ICore core = cores.get(packName);
        if (core != null) {
            try {
                // Acts as a ping: a dead remote throws RemoteException, so the stale entry is
                // dropped and null is returned. For example, after a peer crashes, the next lookup
                // yields null instead of a dead proxy.
                core.getVersion();
            } catch (RemoteException e) {
                cores.remove(packName);
                core = null;
            }
        }
        return core;
    }

    public void setMainCore(IBinder service) {
        HashMap<String, ICore> cores = processCores;
        // The main process's entry is keyed by the app package name.
        String packName = MainApplication.getApplicationInstance().getPackageName();

        if (service == null) {
            // Only the map entry is removed; isMainConnected pings mainCore to tell whether it is
            // still alive.
            cores.remove(packName);
        } else {
            mainCore = ICore.Stub.asInterface(service);
            cores.put(packName, mainCore);

            try {
                // Registers this process with the main one, which then links it to every other
                // process it knows.
                mainCore.addService(MainApplication.getProcessName(), this);
            } catch (RemoteException e) {
            }
        }
    }

    public boolean isMainConnected() {
        boolean connected = false;
        if (mainCore != null) {

            try {
                // Connected only if the remote answers the call.
                mainCore.getVersion();
                connected = true;
            } catch (RemoteException e) {
            }
        }

        return connected;
    }

}

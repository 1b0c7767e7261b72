/*
 * Process-wide entry point to the cross-process service registry. It owns one CoreService, looks
 * up binders registered by other processes through their ICore, and binds MainService so a
 * secondary process can reach the main one. Connection results flow from CoreServiceConnection
 * into coreService and then to the optional listener. A lookup that finds no main-process core
 * only starts the binding and returns null, so the caller has to retry after onCoreConnected.
 */
package com.sollatec.gamebox.main.basecore.core;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.MainService;
import com.sollatec.gamebox.main.basecore.aidl.ICore;

public class CoreManager {

    private static final String TAG = CoreManager.class.getSimpleName();

    /**
     * Zero-length array used only as the monitor for creating the singleton.
     */
    private static byte[] LOCK = new byte[0];

    private static volatile CoreManager instance;
    
    private CoreManager() {        
    }

    public static CoreManager getInstance() {

        // Double-checked locking; volatile on instance makes the fully built object visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CoreManager();
                }
            }
        }
        return instance;
    }

    public IBinder getService(String serviceId) {
        // Fixed name of the main process.
        return getServiceFromProcess("com.sollatec.gamebox", serviceId);
    }

    public IBinder getServiceFromProcess(String processName, String serviceId) {
        IBinder service = null;
        ICore processCore = coreService.getProcessCore(processName);
        if (processCore != null) {
            try {
                service = processCore.getService(serviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if ("com.sollatec.gamebox".equals(processName)) {
            Context context = MainApplication.getApplicationInstance();
            bindMainService(context);
        }
        return service;
    }

    public void bindMainService(Context context) {
        if(MainApplication.isMainProcess){
            // Only secondary processes bind to MainService; the main process hosts it.
            throw new RuntimeException("getMainProcess()此方法不供com.sollatec.gamebox调用！");
        }
        Intent intent = new Intent(context, MainService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void setListener(CoreConnectionListener listener) {
        // In the main process the listener is dropped, because that process never binds and the
        // connection callback would not run.
        if (!MainApplication.isMainProcess) {
            this.listener = listener;
        }
    }

    public void registerService(String serviceId, IBinder service) {
        coreService.registerService(serviceId, service);
    }

    public CoreService getCoreService() {
        return coreService;
    }

    public boolean isConnected() {
        return coreService.isMainConnected();
    }

    /**
     * Field initialisers run inside the constructor, so connection already holds this manager when
     * getInstance returns.
     */
    private ServiceConnection connection = new CoreServiceConnection(this);
    CoreConnectionListener listener;
    CoreService coreService = new CoreService();
}

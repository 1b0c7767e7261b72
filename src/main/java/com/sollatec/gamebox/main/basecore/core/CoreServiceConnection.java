/*
 * Receives the binding result for MainService and passes the main process's binder into the
 * manager's CoreService, then notifies the listener.
 */
package com.sollatec.gamebox.main.basecore.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 主服务连接
 * 
 */
class CoreServiceConnection implements ServiceConnection {

    final CoreManager manager;

    CoreServiceConnection(CoreManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Stored before the listener runs, so lookups made from the callback can already reach the
        // main core.
        manager.coreService.setMainCore(service);
        if (manager.listener != null) {
            manager.listener.onCoreConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Called when the connection is lost; clears the main process's registry entry.
        manager.coreService.setMainCore(null);
    }

}

/*
 * Callback that CoreServiceConnection fires once the main process's ICore binder has been stored
 * in the registry.
 */
package com.sollatec.gamebox.main.basecore.core;

/**
 * 服务连接监听
 * 
 */
public interface CoreConnectionListener {
    public void onCoreConnected();
}

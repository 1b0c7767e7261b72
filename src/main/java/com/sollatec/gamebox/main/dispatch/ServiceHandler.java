/*
 * Turns ServiceLauncher messages into WindowAction calls: arg1 is the ServiceRegistry index, and
 * what selects the action. 12348 builds a throwaway instance and calls only onPrepare. 12349
 * reuses the instance cached in the owner's services array, creating and preparing it on first
 * use, then calls onFinish. Any other what is ignored.
 */
package com.sollatec.gamebox.main.dispatch;

import android.support.annotation.NonNull;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sollatec.gamebox.action.WindowAction;
import com.sollatec.gamebox.util.ServiceRegistry;

class ServiceHandler extends Handler {
	
	final ServiceDispatcher owner ;
	/**
	 * 构造函数
	 */
	ServiceHandler(ServiceDispatcher serviceDispatcher) {
		owner = serviceDispatcher ;
	}

	@Override
	public void handleMessage(@NonNull Message msg) {
		int index = msg.arg1;
		Class serviceClass = ServiceRegistry.getServiceClass(index);
		Bundle data;
		WindowAction instance = null;
		switch (msg.what) {
		// Creates a fresh instance and prepares it
		case 12348:
			try {
				instance=(WindowAction) serviceClass.newInstance();
				data = msg.getData();
				instance.onPrepare(owner.context,data);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("Unable to instantiate service " + serviceClass.getName() + ": " + e.toString(), e);
			}
			
		// Reuses the cached instance, creating and preparing it on first use
		case 12349:
			try {
				instance = owner.services[index];
				if (instance == null) {
					instance = (WindowAction) serviceClass.newInstance();
					data = msg.getData();
					instance.onPrepare(owner.context,data);
					owner.services[index] = instance;
				}
				// On first use, onPrepare and onFinish receive the same bundle.
				data = msg.getData();
				instance.onFinish(owner.context, data);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("Unable to instantiate service " + serviceClass.getName() + ": " + e.toString(), e);
			}
		default:
			return;
		}
	}
}

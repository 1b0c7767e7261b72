package com.sollatec.gamebox.main.dispatch;

import android.support.annotation.NonNull;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sollatec.gamebox.action.WindowAction;
import com.sollatec.gamebox.util.ServiceRegistry;

/**
 * Runs on the Looper thread that built the dispatcher. arg1 is the service index used for both
 * ServiceRegistry and owner.services.
 */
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
		int service = msg.arg1;
		Class cs = ServiceRegistry.getServiceClass(service);
		Bundle data;
		WindowAction _service = null;
		switch (msg.what) {
		// Creates a fresh instance and prepares it
		case 12348:
			// Sent by ServiceLauncher.sendStart. The instance is never cached.
			try {
				_service=(WindowAction) cs.newInstance();
				data = msg.getData();
				_service.onPrepare(owner.context,data);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				// Rethrowing on the handler thread stops the app instead of dropping the message.
				throw new RuntimeException("Unable to instantiate service " + cs.getName() + ": " + e.toString(), e);
			}
			
		// Reuses the cached instance, creating and preparing it on first use
		case 12349:
			// Sent by sendUpdate. onPrepare runs once per index; onFinish runs on every message.
			try {
				_service = owner.services[service];
				if (_service == null) {
					_service = (WindowAction) cs.newInstance();
					data = msg.getData();
					_service.onPrepare(owner.context,data);
					owner.services[service] = _service;
				}
				data = msg.getData();
				_service.onFinish(owner.context, data);
				return;
			} catch (Exception e1) {
				e1.printStackTrace();
				throw new RuntimeException("Unable to instantiate service " + cs.getName() + ": " + e1.toString(), e1);
			}
		default:
			return;
		}
	}
}

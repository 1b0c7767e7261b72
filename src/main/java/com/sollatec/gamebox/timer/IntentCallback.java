/*
 * Callback that receives each intent delivered to a CallbackReceiver that ReceiverManager
 * registered with it.
 */
package com.sollatec.gamebox.timer;

import android.content.Intent;

public interface IntentCallback {
	
	void onReceive(Intent intent);

}

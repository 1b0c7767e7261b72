/*
 * Registers and unregisters the app's ten main broadcast receivers through the wrapped Context.
 * registerReceivers creates one instance of each receiver type and registers it with the
 * IntentFilter that receiver supplies; unregisterReceivers passes the same stored instances back.
 * Call them once each, in that order: the fields are never cleared, so a second unregister would
 * pass receivers that are no longer registered, which makes unregisterReceiver throw. A second
 * register would overwrite the references to receivers that are still registered.
 */
package com.sollatec.gamebox.main.dispatch;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;

import com.sollatec.gamebox.main.MainDateChangedReceiver;
import com.sollatec.gamebox.main.MainNetConnectChange;
import com.sollatec.gamebox.main.MainPackageAddReceiver;
import com.sollatec.gamebox.main.MainPackageRemoveReceiver;
import com.sollatec.gamebox.main.MainPackageReplaceReceiver;
import com.sollatec.gamebox.main.MainScreenLockReceiver;
import com.sollatec.gamebox.main.MainScreenOnOffReceiver;
import com.sollatec.gamebox.main.MainScreenUnLockReceiver;
import com.sollatec.gamebox.main.MainTimeSetReceiver;
import com.sollatec.gamebox.notification.MainNotificationRemoveReceiver;

/**
 * As a ContextWrapper, registerReceiver and unregisterReceiver go to the base context given at
 * construction.
 */
public class ReceiverManager extends ContextWrapper {
	
	/**
	 * Each field keeps the exact registered instance, because unregisterReceiver matches by
	 * instance, not by type.
	 */
	private MainDateChangedReceiver dateChangedReceiver;
	private MainTimeSetReceiver timeSetReceiver;
	private MainPackageAddReceiver packageAddReceiver;
	private MainPackageRemoveReceiver packageRemoveReceiver;
	private MainPackageReplaceReceiver packageReplaceReceiver; 
	private MainNetConnectChange netConnectReceiver;
	private MainNotificationRemoveReceiver notificationRemoveReceiver;
	private MainScreenOnOffReceiver screenOnOffReceiver;
	private MainScreenLockReceiver screenLockReceiver;
	private MainScreenUnLockReceiver screenUnlockReceiver;
	
	public ReceiverManager(Context base){
		super(base);
	}
	
	/**
	 * Each filter comes from the receiver's own getIntentFilter, so the actions a receiver listens
	 * for are set in that receiver's class, not here.
	 */
	public void registerReceivers(){
		IntentFilter filter;

		dateChangedReceiver = new MainDateChangedReceiver();
		filter = dateChangedReceiver.getIntentFilter();
		this.registerReceiver(dateChangedReceiver, filter);
		
		timeSetReceiver = new MainTimeSetReceiver();
		filter = timeSetReceiver.getIntentFilter();
		this.registerReceiver(timeSetReceiver, filter);
		
		packageAddReceiver = new MainPackageAddReceiver();
		filter = packageAddReceiver.getIntentFilter();
		this.registerReceiver(packageAddReceiver, filter);
		
		packageRemoveReceiver = new MainPackageRemoveReceiver();
		filter = packageRemoveReceiver.getIntentFilter();
		this.registerReceiver(packageRemoveReceiver, filter);
		
		packageReplaceReceiver = new MainPackageReplaceReceiver();
		filter = packageReplaceReceiver.getIntentFilter();
		this.registerReceiver(packageReplaceReceiver, filter);
		
		screenOnOffReceiver = new MainScreenOnOffReceiver();
		filter = screenOnOffReceiver.getIntentFilter();
		this.registerReceiver(screenOnOffReceiver, filter);
		
		screenLockReceiver = new MainScreenLockReceiver();
		filter = screenLockReceiver.getIntentFilter();
		this.registerReceiver(screenLockReceiver, filter);
		
		screenUnlockReceiver = new MainScreenUnLockReceiver();
		filter = screenUnlockReceiver.getIntentFilter();
		this.registerReceiver(screenUnlockReceiver, filter);
		
		netConnectReceiver = new MainNetConnectChange();
		filter  = netConnectReceiver.getIntentFilter();
		this.registerReceiver(netConnectReceiver, filter);
		
		notificationRemoveReceiver = new MainNotificationRemoveReceiver();
		filter  = notificationRemoveReceiver.getIntentFilter();
		this.registerReceiver(notificationRemoveReceiver, filter);
	}
	
	/**
	 * The null checks skip receivers that were never created, so calling this before
	 * registerReceivers does nothing.
	 */
	public void unregisterReceivers(){
		if(dateChangedReceiver!=null){
			this.unregisterReceiver(dateChangedReceiver);
		}
		if(timeSetReceiver!=null){
			this.unregisterReceiver(timeSetReceiver);
		}
		if(packageAddReceiver!=null){
			this.unregisterReceiver(packageAddReceiver);
		}
		if(packageRemoveReceiver!=null){
			this.unregisterReceiver(packageRemoveReceiver);
		}
		
		if(packageReplaceReceiver!=null){
			this.unregisterReceiver(packageReplaceReceiver);
		}
		
		if(screenOnOffReceiver!=null){
			this.unregisterReceiver(screenOnOffReceiver);
		}
		
		if(screenLockReceiver!=null){
			this.unregisterReceiver(screenLockReceiver);
		}
		
		if(screenUnlockReceiver!=null){
			this.unregisterReceiver(screenUnlockReceiver);
		}
		
		if(netConnectReceiver!=null){
			this.unregisterReceiver(netConnectReceiver);
		}
		
		if(notificationRemoveReceiver!=null){
			this.unregisterReceiver(notificationRemoveReceiver);
		}
	}
}

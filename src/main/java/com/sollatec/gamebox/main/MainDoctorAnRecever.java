/*
 * Routes the dispatcher broadcast to a receiver class picked by index. The DISP_ID extra is looked
 * up in RECEIVER_CLASSES. The chosen class is created through its no-argument constructor and
 * passed the context and intent as a ReceiverStage. Other actions, a missing extra (read as -1)
 * and out-of-range ids are ignored.
 */
package com.sollatec.gamebox.main;

import android.support.annotation.NonNull;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollatec.gamebox.basereceiver.ReceiverStage;
import com.sollatec.gamebox.update.datafile.UpdateLibReceiver;

/**
 * 与监听安医生相关的广播接收器
 * @see com.sollatec.gamebox.basereceiver.ReceiverStage
 *
 */
public class MainDoctorAnRecever extends BroadcastReceiver{
	public static final int DISPATCH_DEFAULT_ID = 0;
	
	/**
	 * Index 0, which equals DISPATCH_DEFAULT_ID, selects UpdateLibReceiver; any new class must
	 * extend ReceiverStage.
	 */
	private static final Class<?>[] RECEIVER_CLASSES = new Class[]{
		UpdateLibReceiver.class,
	};
	
	DoctorHandler dispatcher;
	
	/**
	 * 传递消息处理：实例化接收器并交给它处理
	 * @param receiver_class	接收器、基类{@link ReceiverStage}具体子类
	 */
	private void dispatchToReceiver(@NonNull Class<?> receiver_class,Context context,Intent intent){
		try{
			// newInstance needs a public no-argument constructor, and the cast fails unless the
			// class is a ReceiverStage.
			ReceiverStage instance = (ReceiverStage) receiver_class.newInstance();
			instance.handle(context, intent);
		}catch(Exception e){
			e.printStackTrace();
			// Any failure is rethrown as a RuntimeException naming the class, so the broadcast
			// does not fail silently.
			throw new RuntimeException("Unable to instantiate Receiver " + receiver_class.getName() + ": " + e.toString(), e);
		}
	}
	
	@Override
	public void onReceive(Context context,@NonNull Intent intent) {
		if(dispatcher == null){
			dispatcher = new DoctorHandler(this);
		}
		
		//拿到定义的action
		String action = intent.getAction();
		if("com.sollatec.gamebox.dispatcher".equals(action)){
			//获取下一个路由类别
			int id = intent.getIntExtra("DISP_ID", -1);
			if(id >= 0 && id < RECEIVER_CLASSES.length){
				dispatchToReceiver(RECEIVER_CLASSES[id],context,intent);
			}
		}
	}

}

package com.sollatec.gamebox.basereceiver;

import android.support.annotation.NonNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sollatec.gamebox.util.PrefStore;

/**
 * 基础主要BroadcastReceiver(基础广播接收器)
 * <p>
 * <li> 持有IntentFilter
 */
public abstract class BaseMainReceiver extends BroadcastReceiver {

    /**
     * 消息过滤器
     */
    protected IntentFilter intentFilter;

    /**
     * 获取所有BroadcastReceiver关联的类
     *
     * @return 与当前广播接收器关联的类（分发类）的数组
     */
    @NonNull
    public abstract Class<?>[] getReceiverClasses();

    /**
     * 获取消息过滤器
     *
     * @return 获取的消息过滤器
     */
    public abstract IntentFilter getIntentFilter();

    /**
     * 接收广播（分发到指定类）
     * <p>
     * 内部会通过{@link #getReceiverClasses()}获取对应的与当前广播接收器关联的类（分发类），该分发类是
     * {@link ReceiverStage}的子类
     *
     * @param context Context
     * @param intent  Intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //判断更新是否就绪
        if (PrefStore.isUpdateReady()) {
            // A new instance of each stage is created per broadcast, in array order. Each class
            // needs a no-arg constructor and must extend ReceiverStage.
            Class<?>[] clss = getReceiverClasses();
            for (Class<?> cls : clss) {
                try {
                    //尝试处理消息
                    if (!((ReceiverStage) cls.newInstance()).handle(context, intent)) {
                        // A false result skips the remaining stages. For an ordered broadcast it
                        // also stops delivery to other receivers.
                        if (isOrderedBroadcast())//如果是有序的广播则会中断广播
                            abortBroadcast();
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including one thrown by handle, is rethrown and fails the
                    // receiver.
                    throw new RuntimeException(
                            "Unable to instantiate Receiver " + cls.getName()
                                    + ": " + e.toString(), e
                    );
                }
            }
        }
    }

}

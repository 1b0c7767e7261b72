/*
 * Runs the Runnable carried in a message's obj field when the message code is 0; messages with any
 * other code are dropped without effect.
 */
package com.sollatec.gamebox.main;

import android.os.Handler;
import android.os.Message;

import android.support.annotation.NonNull;

/**
 * 执行消息中携带的 Runnable
 */
class DoctorHandler extends Handler{

    final MainDoctorAnRecever doctorReceiver;

    DoctorHandler(MainDoctorAnRecever mainDoctorAnRecever){
        super();
        doctorReceiver=mainDoctorAnRecever;
    }

    @Override
    public void handleMessage(@NonNull Message msg){
        switch(msg.what){
            // For code 0, obj must be a Runnable, or the cast throws ClassCastException on the
            // handler's thread.
            case 0:
                ((Runnable) msg.obj).run();
                break;
            default:
                break;
        }
    }

}

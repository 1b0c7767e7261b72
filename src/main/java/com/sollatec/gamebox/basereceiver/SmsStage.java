package com.sollatec.gamebox.basereceiver;

import android.content.Context;
import android.telephony.SmsMessage;

/**
 * 基础短信接收控制类
 */
public abstract class SmsStage {

    /**
     * 处理短信
     *
     * @param context 上下文
     * @param pdus    短信消息数组
     * @param pduSize 短信数目
     * @param isOBS   标志位
     * @return 处理结果
     */
    public abstract boolean handleSms(Context context, SmsMessage[] pdus, int pduSize, boolean isOBS);
    
}

package com.sollatec.gamebox.basereceiver;

import android.content.Context;
import android.content.Intent;

/**
 * 广播分发类
 * <li> handle()返回false时，后续的分发类不再处理，有序的广播会停止传播
 */
public abstract class ReceiverStage {

    /**
     * 消息处理
     *
     * @param context 上下文
     * @param intent  意图
     * @return <li>true-继续交给后续分发类处理；false-停止分发
     */
    public abstract boolean handle(Context context, Intent intent);

}

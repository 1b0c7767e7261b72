package com.sollatec.gamebox.download;

import android.support.annotation.NonNull;
import android.os.Message;

/**
 * 消息提供者
 */
public interface MessageProvider {
    /**
     * 创建消息
     * @param info 下载信息
     * @return 消息
     */
    @NonNull
    Message createMessage(DownloadInfo info);
}

package com.sollatec.gamebox.basemonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sollatec.gamebox.util.MessageCodes;

/**
 * 网络变化接收器
 *
 * 该类用于网络变化监听，当网络可用时延迟3秒触发上传
 */
class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * 所属的{@link com.sollatec.gamebox.basemonitor.UploadModule}
     */
    final UploadModule uploadModule;

    NetworkChangeReceiver(UploadModule uploadModule) {
        this.uploadModule = uploadModule;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) uploadModule.context2
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Any broadcast that finds an active network posts the upload after 3s. Repeated
        // broadcasts can queue several copies.
        if (info != null) {
            uploadModule.handler.sendEmptyMessageDelayed(MessageCodes.MSG_FLUSH,
                    3000L);
        }
    }
}

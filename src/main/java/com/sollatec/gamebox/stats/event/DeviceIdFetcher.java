/*
 * Background thread that blocks on a synchronous device id lookup and stores the result in
 * EventCollectUtil's shared volatile cache.
 */
package com.sollatec.gamebox.stats.event;

import android.content.Context;

import com.sollatec.gamebox.update.DeviceIdManager;

final class DeviceIdFetcher extends Thread {

    final Context context;

    DeviceIdFetcher(Context context){
        this.context=context;

    }
    @Override
    public void run() {
        EventCollectUtil.deviceId = DeviceIdManager.getInstance().syncDeviceId(context);
    }

}

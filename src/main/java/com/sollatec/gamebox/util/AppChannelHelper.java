package com.sollatec.gamebox.util;

import android.content.Context;

import com.sollatec.gamebox.update.DeviceIdManager;

public class AppChannelHelper {

    private static final String TAG = AppChannelHelper.class.getSimpleName();

    @a.b.a.d
    public static String getAppChannel(@a.b.a.c Context context) {
        String deviceId = DeviceIdManager.getInstance().getDeviceId(context);
        // Falls back to syncDeviceId when the stored ID is null or empty. The result is never
        // null.
        if (deviceId == null || deviceId.equals("")) {
            deviceId = DeviceIdManager.getInstance().syncDeviceId(context);
        }

        return (deviceId != null) ? deviceId : "";
    }
}

/*
 * Returns the device ID as the channel string: it reads DeviceIdManager's stored ID, calls
 * syncDeviceId when that is null or empty, and returns an empty string if the second call also
 * gives null.
 */
package com.sollatec.gamebox.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;

import com.sollatec.gamebox.update.DeviceIdManager;

public class AppChannelHelper {

    private static final String TAG = AppChannelHelper.class.getSimpleName();

    @Nullable
    public static String getAppChannel(@NonNull Context context) {
        String deviceId = DeviceIdManager.getInstance().getDeviceId(context);
        if (deviceId == null || deviceId.equals("")) {
            deviceId = DeviceIdManager.getInstance().syncDeviceId(context);
        }

        return (deviceId != null) ? deviceId : "";
    }
}

package com.sollatec.gamebox.stats.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sollatec.gamebox.update.DeviceIdManager;
import com.sollatec.gamebox.update.UpdateUtils;

public class EventCollectUtil {
    /** invalid device identifier. */
    public static final String INVALID_DEVICE_ID = "-10";
    /** default identifier. */
    public static final String INVALID_ID = "-10";
    public static final String DEFAULT_ID = "0";
    /** cached device identifier. */
    @Nullable
    static volatile String deviceId = "";
    /** cached version code. */
    static int cachedId = 0;
    /** log tag. */
    private static final String TAG = "EventCollectUtil";

    /**
     * Get cached identifier.
     *
     * @param context the app context.
     * @return cached identifier.
     */
    public static int getCachedId(@NonNull Context context) {
        if (cachedId == 0) {
            cachedId = UpdateUtils.getAppVersion(context).versionCode;
        }

        return cachedId;
    }

    /**
     * Get cached device id; starts a background fetch when none is cached.
     *
     * @param context to get DeviceIdManager.
     * @return the device id, or INVALID_DEVICE_ID if none is known yet.
     */
    @Nullable
    public static String getDeviceId(@NonNull Context context) {
        Log.d(TAG, "sDeviceId:" + deviceId);

        if (deviceId == null || TextUtils.isEmpty(deviceId)) {
            String cachedDeviceId = DeviceIdManager.getInstance().getDeviceId(context);
            if (null != cachedDeviceId && !TextUtils.isEmpty(cachedDeviceId)) {
                deviceId = cachedDeviceId;
            } else {
                DeviceIdFetcher fetcher = new DeviceIdFetcher(context);
                //Fetch the device id in background.
                fetcher.start();
            }

            //If the device identifier is still invalid, return the default value
            //without caching it.
            if ((null == deviceId) || (TextUtils.isEmpty(deviceId))) {
                return EventCollectUtil.INVALID_DEVICE_ID;
            }
        }
        return deviceId;
    }
}

package com.sollatec.gamebox.stats.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sollatec.gamebox.endpoints.NetworkUtils;
import com.sollatec.gamebox.update.DeviceIdManager;
import com.sollatec.gamebox.uploadcenter.UpLoadManager;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter implements EventBatchListener {
    /** log tag. */
    private static final String TAG = "ReportEventIMPLliveness";
    /** report type. */
    private static final int REPORT_TYPE = 7;

    /** application context. */
    @Nullable
    static Context appContext;
    /** timer to schedule uploading task. */
    @Nullable
    private Timer timer;

    /**
     * Constructor.
     *
     * @param context the application context.
     */
    EventReporter(@NonNull Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Thread-safe lazy initialization of a singleton instance.
     *
     * @param context the context used if none is stored yet.
     * @return the instance of EventListener implementation that will be notified
     *         when {@link EventCollector} flushed.
     */
    @Nullable
    public static EventBatchListener getInstance(Context context) {
        if (appContext == null) {
            appContext = context;
        }
        return EventReporterHolder.reporter;
    }

    /**
     * Set enter flag.
     *
     * @param flag the enter flag.
     * @param context to access preference.
     */
    public static final void setEnterFlag(int flag, @NonNull Context context) {
        if ((flag < 1) || (flag > 3)) {
            throw new IllegalArgumentException("flag must be (1 or 2 or 3)");
        }

        getPreferences(context).edit().putInt("EnterFlag", flag).commit();
    }

    /**
     * Upload preferences information to server.
     *
     * @param preferences the preferences that to be uploaded.
     * @throws JSONException if an JSON exception occurs.
     */
    void uploadPreferences(@NonNull SharedPreferences preferences) throws JSONException {
        Map<String, ?> targetMap = preferences.getAll();
        long currentTime = preferences.getLong("beforeWriteFileTime", 0);

        Set<? extends Map.Entry<String, ?>> mapSet = targetMap.entrySet();

        JSONObject nJSONObject = new JSONObject();
        JSONArray nJSONArray = new JSONArray();

        nJSONObject.put("DateTime", currentTime);
        nJSONObject.put("DeviceID", getDeviceId());
        nJSONObject.put("DocAnCode", 137L);

        for (Map.Entry<String, ?> entry : mapSet) {
            String key = entry.getKey();
            if (!"EnterFlag".equals(key) && !"beforeWriteFileTime".equals(key)) {
                int count = (Integer) entry.getValue();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Entrance", key.substring(0, 1));
                jsonObject.put("Module", key.substring(1));
                jsonObject.put("Counts", count + "");
                nJSONArray.put(jsonObject);
            }

        }
        nJSONObject.put("frequentness", nJSONArray);

        String reportJson = nJSONObject.toString();
        UpLoadManager manager = new UpLoadManager(appContext);
        try {
            manager.saveInfo(REPORT_TYPE, reportJson, false, true);
        } catch (Exception e) {
            Log.e(TAG, "failed to save report", e);
        }
    }

    /**
     * Get shared preferences instance.
     *
     * @param context to access preferences.
     * @return the preferences instance.
     */
    static final SharedPreferences getPreferences(@NonNull Context context) {
        return context.getSharedPreferences("uba_preference",
                Context.MODE_PRIVATE);
    }

    /**
     * Get the device id manually.
     *
     * @return device id or null otherwise(if network not connected, etc).
     */
    @Nullable
    private String getDeviceId() {
        String deviceID = DeviceIdManager.getInstance().getDeviceId(appContext);
        boolean isMatcher = (deviceID == null) || Pattern.compile("\\D").matcher(deviceID).find();
        if (isMatcher) {
            if (NetworkUtils.isNetworkConnected(appContext)) {
                deviceID = DeviceIdManager.getInstance().syncDeviceId(appContext);
                if ((deviceID == null) || deviceID.equals("")
                        || Pattern.compile("\\D").matcher(deviceID).find()) {
                    deviceID = null;
                }
            } else {
                deviceID = null;
            }
        }

        return deviceID;
    }

    /** start report task. */
    public void start() {
        if (null == timer) {
            timer = new Timer();
        }
        timer.schedule(new ReportTask(this), 3 * 1000, 10 * 60 * 1000);
    }

    @Override
    public void onEventsFlushed(@Nullable List<Event> events) {
        //nothing to do, if the events is empty.
        if ((events == null) || (events.size() < 1)) {
            return;
        }
        SharedPreferences preferences = getPreferences(appContext);
        SharedPreferences.Editor preferencesEditor = preferences.edit();

        for (Event event : events) {
            int key = ((EntranceEvent) event).getCode();
            int enterFlag = preferences.getInt("EnterFlag", 3); // 3 is the default flag
            int count = preferences.getInt(enterFlag + "" + key, 0);
            count += 1;
            String mapKey = enterFlag + "" + key;
            preferencesEditor.putInt(mapKey, count);
            preferencesEditor.commit();
        }

    }

    /**
     * stop background task.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

package com.sollatec.gamebox.basemonitor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.sollatec.gamebox.base.ContextHelper;
import com.sollatec.gamebox.update.AppVersion;
import com.sollatec.gamebox.update.DeviceIdManager;
import com.sollatec.gamebox.update.UpdateUtils;
import com.sollatec.gamebox.util.FileHelper;
import com.sollatec.gamebox.util.MessageCodes;
import com.sollatec.gamebox.util.PrefStore;

import java.io.File;
import java.net.URLEncoder;

/**
 * 上传监控数据
 */
public class UploadModule extends ContextHelper {

    public static final int RESULT_SUCCESS = 1;//结果-成功

    public static final int RESULT_FAILURE = 2;//结果-失败

    private final String moduleName = "MonitorUploadModule";//上传模块名

    Handler handler;//UI消息返回的通知者

    private static final String TAG = UploadModule.class.getSimpleName();

    /**
     * 重传延时：
     * <p>
     * 当上传失败，未立即重传，因此需要经过RETRY_DELAY_SHORT的时间间隔，然后重传
     */
    private final static int RETRY_DELAY_SHORT = 30 * 1000;

    /**
     * 重传次数：
     * <p>
     * 在上传失败后，重传的次数上限
     */
    private final static int MAX_RETRIES = 3;

    /**
     * 后一次重传延时：
     * <p>
     * 当重传次数超过MAX_RETRIES，则会推迟RETRY_DELAY_LONG时间来重传
     */
    private static final int RETRY_DELAY_LONG = 5 * 60 * 60 * 1000;

    Context context2;

    long retryCount = 0;//重传计数

    @Nullable
    private NetworkChangeReceiver networkReceiver = null;//网络变化接收器

    /**
     * 构造上传模块
     * 在构造的时候根据上次上传时间计算下一次上传的时间，并安排上传
     * @param c        Context
     * @param handler  UI消息返回的通知者
     */
    public UploadModule(@NonNull Context c, Handler handler) {
        super(c);

        context2 = c;
        this.handler = handler;

        // scheduleUpload(d) fires after 24h - d. If the last upload was 10h ago, the next one
        // fires in 14h. If it was 24h or more ago, it fires at once.
        long nowTime = System.currentTimeMillis();//当前系统时间
        long duration = PrefStore.getLastUploadTime(context2);
        long distance = nowTime - duration;
        // If the clock moved back, the gap is treated as 0, so the wait never exceeds 24h.
        if (distance < 0) {
            distance = 0;
        }

        if (PrefStore.isFirstLaunch(c)) {
            // The stored time is overwritten here. The branches below still use the value read
            // before the overwrite.
            PrefStore.setLastUploadTime(c, nowTime);
            if (duration == 24 * 60 * 60 * 1000) {
                scheduleUpload(23 * 60 * 60 * 1000);
            } else {
                if (distance < 60 * 60 * 1000) {
                    // With a gap under 1h the wait is 1h minus the gap, e.g. a 20 min gap gives a
                    // 40 min wait. A larger gap passes 24h, which means no wait.
                    scheduleUpload(23 * 60 * 60 * 1000 + distance);
                } else {
                    scheduleUpload(24 * 60 * 60 * 1000);
                }
            }
        } else {
            if (distance < 24 * 60 * 60 * 1000) {
                scheduleUpload(distance);
            } else {
                scheduleUpload(24 * 60 * 60 * 1000);
            }
        }
    }

    /**
     * 构造上传URL
     * @param category 上传的类别
     * @return 构造好的上传URL
     */
    @NonNull
    String buildUploadUrl(String category) {
        String cuid;
        cuid = DeviceIdManager.getInstance().getDeviceId(context2);
        AppVersion apk = UpdateUtils.getAppVersion(context2);

        StringBuilder sb = new StringBuilder(256);
        sb.append("http://monitor.example/basic/brv.action?imei=");
        try {
            // Any failure, including a null id, falls back to the fixed "_000" value.
            sb.append(URLEncoder.encode(cuid, "UTF-8"));
        } catch (Exception e) {
            sb.append("_000");
        }
        sb.append("&version=").append(apk.versionCode).append("&category=")
                .append(category);
        return sb.toString();
    }

    /**
     * 注册网络变化接收器
     */
    final void registerNetworkReceiver() {
        if (handler != null) {
            // Removes the queued upload while the module waits for connectivity. The receiver
            // posts it again.
            handler.removeMessages(MessageCodes.MSG_FLUSH);
        }
        // Registers only once. The field is cleared again only by scheduleUpload.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context2.registerReceiver(networkReceiver, filter);
        }
    }

    /**
     * 调度上传时间
     * @param delay 距上次上传已经过去的时间，下次上传在24小时减去该值后触发
     */
    private void scheduleUpload(long delay) {
        // Setting a timed upload ends any wait for the network.
        if (networkReceiver != null) {
            context2.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (handler != null) {
            long LAUNCH_INTERVAL = 24 * 60 * 60 * 1000;
            handler.sendEmptyMessageDelayed(MessageCodes.MSG_FLUSH,
                    LAUNCH_INTERVAL - delay);
        }
    }

    /**
     * 执行上传文件
     * @param path 文件路径
     * @param name 文件名
     */
    public void uploadFile(String path, String name) {
        if (handler != null) {
            // Each upload cancels the queued one and queues the next one a full 24h later.
            handler.removeMessages(MessageCodes.MSG_FLUSH);
            scheduleUpload(0);
        }
        String dir = context2.getApplicationInfo().dataDir + path;
        File sourceFile = new File(dir + name);
        if (sourceFile.exists()) {
            // Zips into the same directory only when the source file exists. The upload thread
            // starts either way.
            FileHelper.zipFileToCache(sourceFile, name, dir, true);
        }
        Thread t = new UploadThread(this, dir, name);
        t.start();
    }
}

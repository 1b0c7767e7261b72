/*
 * Gates update checks by refusing when there is no network, or when a check is still marked
 * running and started under two hours ago. Otherwise it stamps the check time in PrefStore and
 * delegates to UpdateChecker. Latest info and the update list are read straight from that same
 * client.
 */
package com.sollatec.gamebox.update;

import android.support.annotation.Nullable;
import android.content.Context;

import com.sollatec.gamebox.base.ContextHelper;
import com.sollatec.gamebox.endpoints.NetworkUtils;
import com.sollatec.gamebox.util.PrefStore;

import java.util.List;

public class GuardedUpdateChecker extends ContextHelper {
    private UpdateChecker client;

    public GuardedUpdateChecker(Context context) {
        super(context);
        this.client = new UpdateChecker(this.context);
    }

    public UpdateCheckResult checkUpdate() {
        if (!NetworkUtils.isNetworkConnected(this.context)) {
            return UpdateCheckResult.UD_CHECK_ERR_NET_INFO;
        }
        long currentTime = System.currentTimeMillis();
        if (PrefStore.isUpdating()) {
            // a check that is still marked running is only repeated after two hours
            if (currentTime - PrefStore.getLastCheckTime() < 7200000) {
                // For example, a running check stamped 3,600,000 ms ago is under 7,200,000, so
                // this error is returned.
                return UpdateCheckResult.UD_CHECK_ERR_MAY_BE_REPEAT;
            }
            // The running flag stays set; only the time is renewed, which restarts the two-hour
            // window.
            PrefStore.setLastCheckTime(currentTime);
            return this.client.checkUpgrade();
        }
        PrefStore.setUpdating(true);
        PrefStore.setLastCheckTime(currentTime);
        return this.client.checkUpgrade();
    }

    @Nullable
    public UpdateInfo getLatestInfo() {
        return this.client.getApkInfo();
    }

    public List<UpdateInfo> getUpdateList() {
        return this.client.getDataFiles();
    }
}

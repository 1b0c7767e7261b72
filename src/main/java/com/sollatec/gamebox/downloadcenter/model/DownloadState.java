/*
 * Mutable, serializable progress and status for one download, created with every ApkInfo as its
 * state field. Callers update the sizes, speed text and timestamps, and getPercent reads the two
 * sizes. reset clears only the progress values, so status, config, offsets and action survive a
 * restart.
 */
package com.sollatec.gamebox.downloadcenter.model;

import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.PackageAction;
import com.sollatec.gamebox.downloadcenter.center.config.DownloadConfigFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadState implements Serializable {
    public AppStatus status = AppStatus.APP_STATUS_NORMAL;
    public boolean started = false;
    public AppStatus state = AppStatus.APP_STATUS_NORMAL;//程序状态
    public String speed = "0KB/s";//下载速度
    public long totalSize;//下载大小     
    public long downloadedSize;//下载已经下载的字节数
    public long lastUpdateTime;
    public long startTime;
    public long mask;
    public DownloadConfigFile configFile;//配置信息
    public List<Long> blockOffsets = new ArrayList<Long>();
    public PackageAction action = PackageAction.ACTION_INSTALL;
    public AppStatus installStatus;

    /**
     * Returns 0 when totalSize is 0 to avoid division by zero.
     */
    public int getPercent() {
        int percent = 0;

        if (totalSize == 0) {
            return percent;
        }

        // The math is done in long before the cast, e.g. 150 of 200 gives 75.
        percent = (int) (downloadedSize * 100 / totalSize);
        if (percent < 0) {
            percent = 0;
        }

        // Even a finished download reports 99: 200 of 200 computes 100 and is capped at 99.
        if (percent >= 99) {
            percent = 99;
        }

        return percent;
    }

    public void resetSpeed() {
        this.speed = "0KB/s";
    }

    /**
     * Only progress fields are cleared. state, status, configFile, blockOffsets, action and startTime
     * are kept.
     */
    public void reset() {
        started = false;
        totalSize = 0;
        downloadedSize = 0;
        speed = "0KB/s";
        lastUpdateTime = 0;
    }

}

/*
 * Keeps download tasks in memory in four groups (downloading, finished, waiting, paused), keyed by
 * state mask, each mapping apkId to ApkInfo. The constructor creates every group before reloading
 * saved tasks from disk, since loading goes through addTask. addTask removes a task from all
 * groups before inserting it, so an apkId normally lives in one group; lookups, filters and
 * removal walk all groups or just the requested states. Only loadFromDisk is synchronized.
 */
package com.sollatec.gamebox.downloadcenter.center;

import android.util.SparseArray;

import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.DownloadConstants;
import com.sollatec.gamebox.downloadcenter.api.PackageAction;
import com.sollatec.gamebox.downloadcenter.center.config.DownloadConfigFile;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTaskStore {
    /**
     * Outer key is a DownloadState mask; inner key is apkId. Every group exists from construction,
     * so groups.get(state.mask) never returns null for a valid state.
     */
    SparseArray<SparseArray<ApkInfo>> groups = new SparseArray<SparseArray<ApkInfo>>();

    private boolean initialized = false;

    public DownloadTaskStore() {
        createGroup(DownloadState.MASK_downloading.mask);
        createGroup(DownloadState.MASK_download_wait.mask);
        createGroup(DownloadState.MASK_download_pause.mask);
        createGroup(DownloadState.MASK_downloaded.mask);
        loadFromDisk();
    }

    /**
     * For example, one downloading task gives 2 - 1 = 1 free slot.
     */
    public int getFreeSlots() {
        int downloadingSize = groups.get(DownloadState.MASK_downloading.mask).size();
        return DownloadConstants.MAX_DOWNLOADING_COUNT - downloadingSize;
    }

    /**
     * Same as getTasksByState but drops finished tasks whose package was uninstalled.
     */
    public SparseArray<ApkInfo> getVisibleTasks(DownloadState... states) {
        return filterTasks(true, states);
    }

    public SparseArray<ApkInfo> getTasksByState(DownloadState... states) {
        return filterTasks(false, states);
    }

    /**
     * No states, or null, means all groups; otherwise only the named groups are copied. Results
     * are keyed by apkId, so a task found in two groups appears once, with the later group's entry
     * winning.
     */
    private SparseArray<ApkInfo> filterTasks(boolean checkPackageInfo, DownloadState... states) {
        SparseArray<ApkInfo> result = new SparseArray<ApkInfo>();
        if (states == null || states.length == 0) {
            for (int i = 0; i < groups.size(); i++) {
                copyTasks(result, groups.valueAt(i), checkPackageInfo);
            }
        } else {
            for (DownloadState state : states) {
                SparseArray<ApkInfo> group = groups.get(state.mask);
                copyTasks(result, group, checkPackageInfo);
            }
        }
        return result;
    }

    /**
     * Unlike filterTasks this returns a list, keeps duplicates if an apkId is in two groups, and
     * never skips uninstalled packages.
     */
    public List<ApkInfo> getAllTasks(DownloadState... states) {
        List<ApkInfo> taskList = new ArrayList<ApkInfo>();
        if (states == null || states.length == 0) {
            for (int i = 0; i < groups.size(); i++) {
                appendTasks(taskList, groups.valueAt(i));
            }
        } else {
            for (DownloadState state : states) {
                SparseArray<ApkInfo> group = groups.get(state.mask);
                appendTasks(taskList, group);
            }
        }
        return taskList;
    }

    /**
     * Returns the first match in group order (ascending mask when no states are given, else
     * argument order), or null if no group holds apkId.
     */
    public ApkInfo getTask(int apkId, DownloadState... states) {
        ApkInfo apkInfo = null;

        if (states == null || states.length == 0) {
            for (int i = 0; i < groups.size(); i++) {
                apkInfo = groups.valueAt(i).get(apkId);
                if (apkInfo != null) {
                    break;
                }
            }
        } else {
            for (DownloadState state : states) {
                SparseArray<ApkInfo> group = groups.get(state.mask);
                apkInfo = group.get(apkId);
                if (apkInfo != null) {
                    break;
                }
            }
        }

        return apkInfo;
    }

    /**
     * Removes apkInfo.apkId from every searched group and reports the group it was in. If it was
     * in several, MASK_downloading wins once seen; otherwise the last group searched is reported,
     * e.g. waiting then paused gives paused. Returns null when nothing was removed.
     */
    public DownloadState removeTask(ApkInfo apkInfo, DownloadState... states) {
        DownloadState prevState = null;
        if (states == null || states.length == 0) {
            for (int i = 0; i < groups.size(); i++) {
                SparseArray<ApkInfo> group = groups.valueAt(i);
                ApkInfo oldApkInfo = group.get(apkInfo.apkId);
                if (oldApkInfo != null) {
                    if (prevState != DownloadState.MASK_downloading) {
                        prevState = stateFromCode(groups.keyAt(i));
                    }

                    group.remove(apkInfo.apkId);
                }
            }
        } else {
            for (DownloadState state : states) {
                SparseArray<ApkInfo> group = groups.get(state.mask);
                ApkInfo oldApkInfo = group.get(apkInfo.apkId);
                if (oldApkInfo != null) {
                    group.remove(apkInfo.apkId);
                    if (prevState != DownloadState.MASK_downloading) {
                        prevState = state;
                    }
                }
            }
        }
        return prevState;
    }

    /**
     * Matches on pkgName across all groups from the highest mask down, so results run paused,
     * waiting, finished, then downloading; every stored task needs a non-null pkgName.
     */
    public List<ApkInfo> findTasks(String pkgName) {
        List<ApkInfo> result = new ArrayList<ApkInfo>();

        for (int i = groups.size() - 1; i >= 0; i--) {
            SparseArray<ApkInfo> group = groups.valueAt(i);
            for (int j = 0; j < group.size(); j++) {
                ApkInfo apkInfo = group.valueAt(j);
                if (apkInfo.pkgName.equals(pkgName)) {
                    result.add(apkInfo);
                }
            }
        }
        return result;
    }

    /**
     * Removing the task from all groups first keeps one copy per apkId; the state stored inside
     * apkInfo is not changed here.
     */
    public void addTask(ApkInfo apkInfo, DownloadState state) {

        removeTask(apkInfo);

        SparseArray<ApkInfo> group = groups.get(state.mask);
        group.put(apkInfo.apkId, apkInfo);
    }

    /**
     * Assigns the stored task's state object to the passed-in ApkInfo, so both share it, and
     * returns whether the apkId is stored anywhere.
     */
    public boolean syncStatus(ApkInfo apkInfo) {
        for (int i = groups.size() - 1; i >= 0; i--) {
            SparseArray<ApkInfo> group = groups.valueAt(i);
            ApkInfo oldApkInfo = group.get(apkInfo.apkId);
            if (oldApkInfo != null) {
                apkInfo.state = oldApkInfo.state;
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the waiting task with the smallest apkId, since SparseArray keeps keys sorted, not the
     * one queued first; returns null when none wait.
     */
    public ApkInfo pollWaitingTask() {
        ApkInfo toApkInfo = null;
        SparseArray<ApkInfo> group = groups.get(DownloadState.MASK_download_wait.mask);
        if (group.size() >= 1) {
            toApkInfo = group.valueAt(0);
            group.remove(toApkInfo.apkId);
        }
        return toApkInfo;
    }

    // Optionally skips finished downloads whose package has been uninstalled.
    private void copyTasks(SparseArray<ApkInfo> dest, SparseArray<ApkInfo> source,
                           boolean checkPackageInfo) {
        for (int i = 0; i < source.size(); i++) {
            if (checkPackageInfo) {
                if (source.valueAt(i).state.action == PackageAction.ACTION_UNINSTALL && source.valueAt(i).state.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH) {
                    continue;
                }
            }
            dest.put(source.keyAt(i), source.valueAt(i));
        }
    }

    private void appendTasks(List<ApkInfo> list, SparseArray<ApkInfo> group) {
        for (int j = 0; j < group.size(); j++) {
            ApkInfo apkInfo = group.valueAt(j);
            list.add(apkInfo);
        }
    }

    /**
     * Unknown masks fall back to MASK_downloaded; only called with group keys, which are all valid
     * masks.
     */
    private DownloadState stateFromCode(int code) {
        for (DownloadState eachState : DownloadState.values()) {
            if (code == eachState.mask) {
                return eachState;
            }
        }

        return DownloadState.MASK_downloaded;
    }

    private void createGroup(int mask) {
        SparseArray<ApkInfo> group = new SparseArray<ApkInfo>();
        groups.put(mask, group);
    }


    private static final String TAG = DownloadTaskStore.class.getSimpleName();

    private void log(String str) {
    }

    /**
     * Reads every .dcfg file from the dcfg directory under the data dir; a missing directory is
     * created and nothing is loaded.
     */
    private synchronized void loadFromDisk() {
        if (!this.initialized) {
            log("init = ");
            String path = DownloadConfigFile.getDataDir();
            log("path = " + path);
            File dcfg = new File(path, "dcfg");
            if (!dcfg.exists()) {
                dcfg.mkdir();
            } else {
                // listFiles may return null on an I/O error; that case and an empty directory both
                // skip loading.
                File[] files = dcfg.listFiles();
                log("path = " + files);
                if (files != null && files.length != 0) {
                    log("childfile = " + files.length);
                    DownloadCacheUtil cacheUtil = new DownloadCacheUtil();
                    for (File file : files) {
                        log("file.getName() = " + file.getName());
                        if (file.getName().endsWith(".dcfg")) {
                            DownloadConfigFile configFile = new DownloadConfigFile(file);
                            ApkInfo info = configFile.readInfo();
                            if (info != null) {
                                // Restored tasks are marked started and get a fresh install status
                                // from the cache for their package and version.
                                info.state.started = true;
                                info.state.installStatus = cacheUtil.getAppStatus(info.pkgName, info.versionName);
                                // Unfinished downloads are restored as paused.
                                if (info.state.status == AppStatus.APP_STATUS_DOWNLOAD_FINISH) {
                                    addTask(info, DownloadState.MASK_downloaded);
                                } else {
                                    // Any other saved status, such as waiting or downloading, is
                                    // overwritten with APP_STATUS_DOWNLOAD_STOP.
                                    info.state.status = AppStatus.APP_STATUS_DOWNLOAD_STOP;
                                    addTask(info, DownloadState.MASK_download_pause);
                                }
                            }
                        }
                    }
                    // Set only after a non-empty listing, even if no file parsed into a task.
                    this.initialized = true;
                }
            }
        }
    }

}

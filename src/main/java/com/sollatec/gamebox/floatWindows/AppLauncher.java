/*
 * Decides what happens when a package is launched and tracks which packages to keep. Each
 * per-package switch is a boolean preference read through PrefStore, stored under
 * "pref_auto_kill_" plus the package name. A package whose switch is on goes to a MemoryCleaner
 * async clean; other packages may get a toast. shouldKeep and removeStale share two static maps:
 * the time each package was first seen away from the top, and a set of killed entries that
 * removeStale prunes. A package stays kept while it is on top, or while its process runs and less
 * than TIMEOUT_MS has passed since it left the top.
 */
package com.sollatec.gamebox.floatWindows;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.timer.MemoryCleaner;
import com.sollatec.gamebox.timer.TimerLog;
import com.sollatec.gamebox.util.PrefStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppLauncher
{

    private static final long TIMEOUT_MS = 300 * 1000; // 5分钟
    private static final String TAG = "ProcessUtil";
    private static final String PREF_KEY_PREFIX = "pref_auto_kill";
    private static final boolean ENABLED = true;
    private static Map<String, Boolean> killed = new HashMap<String, Boolean>();
    /**
     * Holds the elapsedRealtime value from when each package was first seen away from the top
     * task; the entry is removed once the package is on top again.
     */
    private static Map<String, Long> startTimes = new HashMap<String, Long>();

    /**
     * 删除无用的缓存数据。
     */
    public static void removeStale(Context context)
    {
        // Removes each killed entry that shouldKeep rejects. shouldKeep also records start times
        // as a side effect. Iterator.remove lets the map shrink during the loop without a
        // ConcurrentModificationException.
        Iterator<String> it = killed.keySet().iterator();
        while (it.hasNext())
        {
            String p = it.next();
            if (!shouldKeep(p, context))
            {
                it.remove();
            }
        }
    }

    /**
     * 处理后台杀进程的逻辑
     */
    public static void launch(String pkg, Context context, Handler handler)
    {
        // A package whose switch is off only gets the toast, and only if the preference named by
        // the bare package name (without the prefix) is true or unset.
        if (!isSpeedApp(pkg))
        {
            if (PrefStore.getFlagValue(pkg, true))
            {
                String msg = "主人，麦小豆在这里随时听候您的召唤哦～";
                MemoryCleaner.showToast(handler, msg);
            }
        }
        else
        {
            cleanByPolicy(pkg, context, handler);
        }
    }

    public static boolean isSpeedApp(String pkg)
    {
        // The switch is read under flagKey(pkg) and defaults to ENABLED (true), so a package that
        // was never set counts as switched on.
        return PrefStore.getFlagValue(flagKey(pkg), ENABLED);
    }

    public static boolean shouldKeep(String pkg, Context context)
    {
        if (isTopPackage(pkg, context))
        {
            // Being on top resets the timeout, so the next time the package leaves the top its
            // clock starts again.
            startTimes.remove(pkg);
            return true;
        }
        // Only the first sighting away from the top is recorded; later calls keep that time so the
        // timeout keeps counting.
        if (!startTimes.containsKey(pkg))
            startTimes.put(pkg, SystemClock.elapsedRealtime());
        return isProcessRunning(pkg, context) && isWithinTimeout(pkg);
    }

    public static void removeSpeedApp(String pkg)
    {
        PrefStore.putFlag(flagKey(pkg), false);
    }

    private static void cleanByPolicy(String pkg, Context context, Handler handler)
    {

        // Both branches pass the value of the bare-package-name preference (default true) as the
        // last argument to cleanAsync.
        if (PrefStore.getFlagValue(pkg, ENABLED))
        {
            MemoryCleaner.getInstance(context).cleanAsync(handler, context, true);
        }
        else
        {
            MemoryCleaner.getInstance(context).cleanAsync(handler, context, false);
        }
    }

    private static boolean isTopPackage(String pkg, Context context)
    {
        ActivityManager activityManager = (ActivityManager) MainApplication.getApplicationInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // An empty running-task list, as newer platforms give, has no top package.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty())
            return false;
        String packageName = tasks.get(0).topActivity.getPackageName();
        return pkg.equals(packageName);
    }

    public static void addSpeedApp(String pkg)
    {
        PrefStore.putFlag(flagKey(pkg), true);
    }

    private static boolean isProcessRunning(String pkg, Context context)
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A package counts as running when it appears in the pkgList of any running process. A
        // null process list returns false without logging.
        List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
        // 遍历
        if (null != processInfos)
        {
            for (ActivityManager.RunningAppProcessInfo process : processInfos)
            {
                // 获取包名
                for (String backPgk : process.pkgList)
                {
                    if (backPgk.equals(pkg))
                    {
                        return true;
                    }
                }
            }
            processInfos.clear();
            TimerLog.error(TAG, "isBackgroundRunning false:%s", new Object[]{pkg});
        }
        return false;
    }

    private static boolean isWithinTimeout(String pkg)
    {
        // Unboxing needs an entry for pkg; shouldKeep always adds one before calling here.
        long time = startTimes.get(pkg);
        long now = SystemClock.elapsedRealtime();
        // For example, first seen at 1 000 000 ms: at 1 250 000 the gap is 250 000, which is below
        // 300 000, so the result is true; at 1 300 000 the gap equals the limit and the result is
        // false.
        return (now - time) < TIMEOUT_MS;
    }

    private static boolean isKilled(String pkg)
    {
        return killed.get(pkg) != null;
    }

    private static void markKilled(String pkg)
    {
        killed.put(pkg, true);
    }

    private static String flagKey(String pkg)
    {
        // For example, pkg "a.b" gives the key "pref_auto_kill_a.b".
        return String.format("%s_%s", PREF_KEY_PREFIX, pkg);
    }

}

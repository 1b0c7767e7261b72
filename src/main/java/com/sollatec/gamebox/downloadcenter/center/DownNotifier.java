package com.sollatec.gamebox.downloadcenter.center;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.SparseArray;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.gamemanager.ui.DownManagerTitleActivity;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.notification.NotificationHelper;

/**
 * Merges running and failed downloads into one notification, keyed by game id. Updates are
 * debounced to one second after the last change.
 */
public class DownNotifier {
    private Context context;
    private SparseArray<String> failedNames = new SparseArray();
    private SparseArray<String> failedNamesShown = new SparseArray();
    private Handler handler = new NotifyHandler(this);
    private SparseArray<String> runningNames = new SparseArray();

    public DownNotifier(DownloadManager mgr) {
        this.context = MainApplication.getApplicationInstance();
    }

    private String joinNames(SparseArray<String> names) {
        return joinNames(names, null);
    }

    /**
     * Joins the values in ascending key order with "、"; empty input gives "". If dest is given,
     * the values are also put into it under the same game ids, so earlier entries stay and a
     * repeated id is listed once. Example: {7:"A", 3:"B"} gives "B、A" and dest {3:"B", 7:"A"}.
     */
    private String joinNames(SparseArray<String> names, SparseArray<String> dest) {
        String strResult = "";
        for (int i = 0; i < names.size(); i++) {
            String str = names.valueAt(i);
            if (dest != null) {
                dest.put(names.keyAt(i), str);
            }
            strResult = i == 0 ? strResult + str : strResult + "、" + str;
        }
        return strResult;
    }

    private void showNotification(String title, String content) {
        try {
            Intent intent = new Intent(this.context, DownManagerTitleActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("ui_id", DownManagerTitleActivity.TAB_DOWNLOAD);
            NotificationHelper.showNotification(22585, 22586, R.drawable.gm_box_ic_launcher, title, content, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops any pending update of either kind, so a burst of changes yields one update, of the
     * kind given in the last call.
     */
    private void scheduleUpdate(boolean isFailed) {
        this.handler.removeMessages(1);
        this.handler.removeMessages(0);
        if (isFailed) {
            this.handler.sendEmptyMessageDelayed(0, 1000L);
        } else {
            this.handler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    final void updateNotification(boolean isFailed) {
        String title;
        String content;
        // A failure update while anything is still running changes nothing; running downloads take
        // precedence over failures.
        if (!isFailed || this.runningNames.size() <= 0) {
            if (this.runningNames.size() > 1) {
                title = this.runningNames.size() + "个游戏正在下载";
                content = joinNames(this.runningNames);
                this.failedNamesShown.clear();
            } else if (this.runningNames.size() == 1) {
                title = "正在下载：" + this.runningNames.valueAt(0);
                content = "点击查看详情";
                this.failedNamesShown.clear();
            } else if (this.failedNames.size() < 1) {
                // The notification goes, so the failures it listed are not listed again.
                this.failedNamesShown.clear();
                cancelNotification();
                return;
            } else {
                // New failures join those already shown (by game id) and are then cleared, so each is
                // reported once. Any running download, or the notification's cancel, clears the
                // shown list.
                joinNames(this.failedNames, this.failedNamesShown);
                this.failedNames.clear();
                title = this.failedNamesShown.size() + "个游戏下载失败";
                content = joinNames(this.failedNamesShown);
            }
            showNotification(title, content);
        }
    }

    public void cancelNotification() {
        NotificationHelper.cancelNotificationRange(this.context, 22585);
    }

    public void removeGame(int gameId) {
        this.runningNames.remove(gameId);
        this.failedNames.remove(gameId);
        scheduleUpdate(false);
    }

    public void addRunningGame(int gameId, String gameName) {
        // Only the first add for an id schedules an update; a repeat keeps the earlier name.
        String name = this.runningNames.get(gameId, null);
        if (name == null) {
            this.runningNames.put(gameId, gameName);
            scheduleUpdate(false);
        }
    }

    public void addFailedGame(int gameId, String gameName) {
        String name = this.failedNames.get(gameId, null);
        // A failure moves the id out of the running list. A repeated failure for the same id is
        // ignored.
        if (name == null) {
            this.runningNames.remove(gameId);
            this.failedNames.put(gameId, gameName);
            scheduleUpdate(true);
        }
    }
}

/*
 * Posts app notifications through a fixed pool of three system notification ids and maps each
 * caller notifyId to a slot in that pool. slotModuleIds records which notifyId holds each slot,
 * with -1 marking a free slot. allocateNotifyId reuses a held slot or rotates to the next one,
 * replacing whatever was there. Posting attaches a delete intent that broadcasts the
 * remove-notification action with the notifyid, and tap intents carry the same extra, so the
 * cancel receiver and NotificationNoContentActivity can call releaseSlot. All state is static, and
 * most methods first call ensureManager, which fills appContext and the NotificationManager and
 * returns false if either is missing.
 */
package com.sollatec.gamebox.notification;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.sollatec.gamebox.main.MainApplication;

import java.lang.reflect.Field;

public class NotificationHelper {
    /**
     * Pool size. notifyIdPool and slotModuleIds must each have this many entries, and releaseSlot
     * tests slots 0 to 2 by index.
     */
    private static final int SLOT_COUNT = 3;

    public static final String TAG = "xcs-noti";
    private static final int MSG_6 = 6;
    private static final int MSG_11 = 11;
    private static final int MSG_13 = 13;
    private static final int MSG_14 = 14;
    private static final int MSG_15 = 15;
    private static final int MSG_23 = 23;
    static final int MSG_CANCEL_BY_ID = 1;
    static final int MSG_CANCEL_MODULE = 0;
    static final int MSG_NOTIFY_FULL = 3;
    static final int MSG_NOTIFY_TEXT = 10;
    static final int MSG_NOTIFY_WITH_INTENT = 8;
    static final int MSG_RELEASE_ID = 22;
    /**
     * Index of the slot handed out last. allocateNotifyId advances it before use, so from the
     * start new ids go to slot 1, then 2, then 0.
     */
    private static int nextSlot = 0;
    private static boolean initializing = false;
    @Nullable
    private static Notification currentNotification;
    private static NotificationManager notificationManager;
    private static final int[] notifyIdPool = {13370, 13371, 13372};

    @Nullable
    static Context appContext;
    @NonNull
    private static int[] slotModuleIds = {-1, -1, -1};

    private NotificationHelper() {
    }

    // 为通知 id 分配系统通知 id,已占用槽位则复用,否则轮换到下一个槽位
    private static int allocateNotifyId(int notifyId) {
        // The whole array is scanned. A match returns that slot's pool id and leaves nextSlot
        // unchanged.
        int systemId = -1;


        for (int i = 0; i < SLOT_COUNT; i++) {
            if (slotModuleIds[i] == notifyId) {
                systemId = notifyIdPool[i];
            }

        }
        if (-1 == systemId) {

            // No slot holds this id, so the next slot is taken even if it is in use, and its
            // previous owner is overwritten. Example: nextSlot 2 becomes 0, 13370 is returned and
            // notifyId is recorded in slot 0, so a notification already shown under 13370 is
            // replaced on notify.
            nextSlot = (nextSlot + 1) % SLOT_COUNT;
            systemId = notifyIdPool[nextSlot];

            slotModuleIds[nextSlot] = notifyId;


        }
        return systemId;
    }

    @Nullable
    public static Notification createNotification(Context context, int icon, @Nullable String text) {
        // Builds the notification but does not post it. The title is empty, so buildNotification
        // leaves the title view unset.
        return buildNotification("", icon, text);
    }

    /**
     * 创建共用的 Notification 对象,并设置自定义的 RemoteViews 布局.
     *
     * @param title 标题,为空时不设置
     * @param icon  Icon
     * @param text  通知栏消息
     * @return Notification,无法取得 NotificationManager 时为 null
     */
    public static Notification buildNotification(String title, int icon, String text) {
        Notification notification;
        if (!ensureManager(MainApplication.getApplicationInstance())) {
            notification = null;
        } else {
            long now = System.currentTimeMillis();

            // Each successful call replaces the shared currentNotification, so a later
            // postCustomNotification posts the most recently built one.
            currentNotification = new Notification(icon, text, now);
            // A tap removes the notification.
            currentNotification.flags |= Notification.FLAG_AUTO_CANCEL;

            // Layout, view and resource ids are given as raw numbers. When text is null, the text
            // view falls back to a resource string.
            RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), 2130903048);
            if (text != null) {
                remoteViews.setTextViewText(2131099781, text);
            } else {
                remoteViews.setTextViewText(2131099781, appContext.getResources().getText(2131296524));
            }
            if (!TextUtils.isEmpty(title)) {
                remoteViews.setTextViewText(2131099780, title);
            }

            remoteViews.setImageViewResource(2131099779, 2130837676);

            currentNotification.contentView = remoteViews;
            notification = currentNotification;
        }

        return notification;
    }

    /*
     * App通知点击 启动的 launchIntent
     */
    @NonNull
    public static Intent createLaunchIntent(Context context, String moduleName, String moduleKey) {
        // Targets NotificationNoContentActivity, which checks coming_form_noti and reads
        // module_name and module_key. A null name or key is left out of the extras.
        Intent launchIntent = new Intent(context, NotificationNoContentActivity.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.putExtra("coming_form_noti", true);

        if (moduleName != null) {
            launchIntent.putExtra("module_name", moduleName);
        }

        if (moduleKey != null) {
            launchIntent.putExtra("module_key", moduleKey);
        }
        return launchIntent;
    }

    /**
     * 显示通知,并替换通知的图标.
     */
    public static void showNotification(int moduleId, int notifyId, int icon, String title, String text, Intent intent) {
        // Builds a fresh Notification rather than the shared one. moduleId is not range-checked on
        // this path, unlike in postCustomNotification.
        PendingIntent pendingIntent = null;
        Application application = MainApplication.getApplicationInstance();
        if (ensureManager(application)) {
            long now = System.currentTimeMillis();
            Notification n = new Notification(icon, text, now);
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            if (intent != null) {
                // notifyid lets the tapped activity free the slot. Using notifyId as the request
                // code gives one PendingIntent per id. FLAG_UPDATE_CURRENT makes a repost replace
                // the extras.
                intent.putExtra("notifyid", notifyId);
                pendingIntent = PendingIntent.getActivity(application, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Dismissing the notification broadcasts this action with the notifyid, which the
            // remove-notification receivers pick up.
            Intent deleteIntent = new Intent("com.sollatec.gamebox.removenotification");
            deleteIntent.putExtra("notifyid", notifyId);
            // Using notifyId as the request code gives each id its own delete PendingIntent, so
            // its notifyid extra stays the one it was posted with.
            n.deleteIntent = PendingIntent.getBroadcast(application, notifyId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Fills the platform template into contentView, which the reflection step below then
            // edits.
            n.setLatestEventInfo(appContext, title, text, pendingIntent);

            try {  // 通过反射取得系统图标控件的 id,替换为自己的图标
                Class<?> idClass;

                idClass = Class.forName("com.android.internal.R$id");
                Field iconField = idClass.getField("icon");
                iconField.setAccessible(true);

                // The field is static, so null is passed as the instance. Any lookup failure is
                // printed, and the notification is still posted with the template's own icon.
                int iconId = iconField.getInt(null);
                if (n.contentView != null) {
                    n.contentView.setImageViewResource(iconId, 2130837679);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Uses the same slot pool as postCustomNotification, so ids posted by either path can
            // take over each other's slots.
            int systemId = allocateNotifyId(notifyId);
            notificationManager.notify(systemId, n);
        }
    }

    public static synchronized void cancelAll(Context context) {
        if (ensureManager(context)) {
            // Cancels all three pool ids and marks every slot free. nextSlot is left as is, so the
            // next new id goes to the slot after it.
            notificationManager.cancel(notifyIdPool[0]);
            notificationManager.cancel(notifyIdPool[1]);
            notificationManager.cancel(notifyIdPool[2]);
            for (int i = 0; i < SLOT_COUNT; i++) {
                slotModuleIds[i] = -1;
            }
        }
    }

    // 根据范围取消
    public static synchronized void cancelNotificationRange(Context context, int moduleId) {
        int systemId;
        if (ensureManager(context)) {
            // Each matching slot is cancelled and then freed by releaseSlot, which can also move
            // nextSlot.
            for (int slot = 0; slot < SLOT_COUNT; slot++) {
                systemId = -1;
                // Matches stored ids from moduleId+1 to moduleId+1024, e.g. moduleId 2048 matches
                // 2049 to 3072.
                if ((slotModuleIds[slot] - moduleId > 0) && (slotModuleIds[slot] - moduleId <= 1024)) {
                    systemId = notifyIdPool[slot];
                }

                if (-1 != systemId) {
                    notificationManager.cancel(systemId);
                    releaseSlot(context, slotModuleIds[slot]);
                }
            }
        }
    }

    // 根据通知 id 取消
    public static void cancelByModule(Context context, int moduleId, int notifyId) {
        Log.i("noti", "CL");
        if (ensureManager(context)) {
            // Looks up by notifyId. Nothing is cancelled if no slot holds it, for example after a
            // dismissal has already freed the slot.
            int systemId = -1;
            for (int i = 0; i < SLOT_COUNT; i++) {
                if (slotModuleIds[i] == notifyId) {
                    systemId = notifyIdPool[i];
                }
            }

            if (-1 != systemId) {
                notificationManager.cancel(systemId);
                releaseSlot(context, notifyId);
            }
        }
    }

    /**
     * 这个是public接口
     */
    public static void postNotification(@NonNull Context context, int moduleId, int notifyId, int icon, String text, Intent intent) {

        // Rebuilds the shared currentNotification with this icon and text first, so the call
        // below, which passes a null notification, posts it.
        createNotification(context, icon, text);
        postCustomNotification(context, moduleId, notifyId, icon, text, intent, null);
    }

    public static void postCustomNotification(@NonNull Context context, int moduleId, int notifyId, int icon, String text,
                                              @Nullable Intent intent, @Nullable Notification notification) {
        // Returns silently without a manager or a shared notification. A passed-in notification is
        // therefore not enough on its own without an earlier build.
        if (ensureManager(context) && (currentNotification != null)) {
            // notifyId must lie from moduleId+1 to moduleId+1024. For example, moduleId 1024
            // accepts 1025 to 2048 and rejects 1024 itself, where the difference is 0.
            if ((notifyId - moduleId <= 0) || (notifyId - moduleId > 1024)) {
                Log.e("DoctorAnNotificationManager", "notifyid must between (moduleId \uff0b1) and (moduleId+1024)!");
                return;
            }

            PendingIntent pendingIntent = null;
            if (intent != null) {
                intent.putExtra("notifyid", notifyId);
                pendingIntent = PendingIntent.getActivity(appContext, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            if (notification != null) {
                // A supplied notification becomes the shared one, so later posts that pass null
                // also use it.
                currentNotification = notification;
            }

            // Set even when null, which clears a tap action left from an earlier post of the
            // shared object.
            currentNotification.contentIntent = pendingIntent;

            Intent deleteIntent = new Intent("com.sollatec.gamebox.removenotification");
            deleteIntent.putExtra("notifyid", notifyId);
            // Using notifyId as the request code gives each id its own delete broadcast, and
            // FLAG_UPDATE_CURRENT refreshes its extras on a repost.
            currentNotification.deleteIntent = PendingIntent.getBroadcast(context, notifyId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Allocation happens only after the range check passes, so a rejected id never takes a
            // slot.
            int systemId = allocateNotifyId(notifyId);
            NotificationHelper.notificationManager.notify(systemId, NotificationHelper.currentNotification);
        }
    }

    private static int identityOf(int value) {
        return value;
    }

    // 释放该 id 占用的槽位,并调整下一个使用的槽位
    public static void releaseSlot(Context context, int notifyId) {
        // Frees the first slot holding notifyId. An id held by no slot leaves the array unchanged,
        // but the nextSlot rules below still run.
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (slotModuleIds[i] == notifyId) {
                slotModuleIds[i] = -1;
                break;
            }
        }
        // nextSlot is set to the slot just before a free one, because allocateNotifyId advances it
        // before use. Example: {5,-1,7} gives 0, so the next new id lands in slot 1, and {-1,-1,7}
        // falls to the third rule and gives 2, so it lands in slot 0. When no rule matches,
        // nextSlot is unchanged.
        if ((slotModuleIds[0] != -1) && (slotModuleIds[1] == -1)) {
            nextSlot = 0;

        } else {
            if ((slotModuleIds[1] != -1) && (slotModuleIds[2] == -1)) {
                nextSlot = 1;
            } else {
                if ((slotModuleIds[0] == -1) && (slotModuleIds[2] != -1)) {
                    nextSlot = 2;


                }

            }
        }
    }

    /**
     * 如果 notificationManager为空时候.传入上下文进行填充
     */
    private static boolean ensureManager(@Nullable Context context) {

        // initializing is cleared before this call returns. While it is
        // set, every call returns false.
        if (initializing) {
            return false;
        } else {
            initializing = true;

            // Stores the application context of the first non-null context passed in, and does not
            // replace it here once set.
            if ((appContext == null) && (context != null)) {
                appContext = context.getApplicationContext();
            }

            if ((notificationManager == null) && (appContext != null)) {
                notificationManager = ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE));
            }

            // False here means no context has been supplied yet or the service lookup returned
            // null, and callers then skip their work.
            if ((appContext == null) || (notificationManager == null)) {
                initializing = false;
                return false;
            } else {
                initializing = false;
            }

            return true;
        }
    }

    public static boolean isNotificationActive(Context context, int notifyId) {
        // True while some slot still holds notifyId. A slot freed by dismissal, or taken over by
        // another id, makes this false.
        boolean active = false;
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (slotModuleIds[i] == notifyId) {
                active = true;
            }
        }

        return active;
    }

}

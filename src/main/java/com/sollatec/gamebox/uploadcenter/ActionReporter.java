package com.sollatec.gamebox.uploadcenter;

import android.content.Context;

/**
 * Names the record files of each upload type, and records what the user does with a game: "0"
 * found on the device, "1" added to the list, "2" removed from it.
 */
public class ActionReporter {
    private static final int TYPE_GAME_ACTION = 4;

    public static String getFilePrefix(int type) {
        return "reg" + type;
    }

    /**
     * One line per action: package, label, action, and "yes" or "null" for a system app. Nothing
     * is kept when limit.txt leaves the type closed.
     */
    public static void reportApp(Context context, String label, String pkg, String action, String sys) {
        try {
            new UpLoadManager(context).saveInfo(TYPE_GAME_ACTION, pkg + "," + label + "," + action + "," + sys, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

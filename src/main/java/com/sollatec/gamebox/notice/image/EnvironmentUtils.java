package com.sollatec.gamebox.notice.image;

import android.support.annotation.NonNull;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class EnvironmentUtils {

    /**
     * Check if external storage is mounted.
     *
     * @return boolean
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * Check if network available.
     * @param context who wants to check network state.
     * @return true if network available, false otherwise.
     */
    public static boolean isNetworkAvailable(@NonNull Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null;
    }
}

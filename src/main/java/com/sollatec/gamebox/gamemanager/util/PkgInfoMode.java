package com.sollatec.gamebox.gamemanager.util;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;

import com.sollatec.gamebox.main.module.localgames.AppEntry;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class PkgInfoMode {

    private ArrayList<AppEntry> apps;
    private Context context;
    long totalSize;// code + data size of the last queried app
    boolean running = false;
    int index = 0;
    AppEntry currentApp;
    Handler handler;

    public PkgInfoMode(ArrayList<AppEntry> apps, Context context, Handler handler) {
        this.context = context;
        this.apps = apps;
        this.handler = handler;
    }

    private String formatSize(long size) {
        return Formatter.formatFileSize(context, size);
    }

    /**
     * Queries the size of the app at the current index; once all apps are done,
     * resets the index and sends message 1 to the handler.
     */
    final void queryNext(){
    	 if( index < apps.size()){
             currentApp = apps.get(index);
             queryPackageSize( context, currentApp.getPackageName());
         }else{
             index = 0;
             Message msg = new Message();
             msg.what = 1;
             handler.sendMessage(msg);
             running = false;
         }
    }


    /**
     * Calls the hidden PackageManager.getPackageSizeInfo by reflection; the result
     * arrives in PkgSizeObserver. Failures are passed to PkgSizeObserver as null stats.
     */
    private void queryPackageSize(Context context, String pkgName) {
    	 if (pkgName != null) {
             final PackageManager pm = context.getPackageManager();

             boolean queried = false;
             for(;;){
                 try {
                     try {
                         try{
                             pm.getClass().getMethod("getPackageSizeInfo", String.class,
                                     IPackageStatsObserver.class).invoke(pm,
                                     pkgName, new PkgSizeObserver(this));
                         }catch(NoSuchMethodException e){
                             // variant that takes an additional int argument
                             pm.getClass().getDeclaredMethod("getPackageSizeInfo", String.class,
                                     int.class,IPackageStatsObserver.class).invoke(pm,
                                     pkgName, 0, new PkgSizeObserver(this));
                         }
                         queried = true;
                     }catch(NoSuchMethodException e){
                     }
                 } catch (IllegalArgumentException e) {
                     break;
                 } catch (IllegalAccessException e) {
                     break;
                 } catch (InvocationTargetException e) {
                     break;
                 }
                 catch(SecurityException e){
                     break;
                 }
                 break;
             }
             if (!queried) {
                 new PkgSizeObserver(this).onGetStatsCompleted(null, false);
             }
         }
    }

    public void queryAppSize(AppEntry appEntry, boolean running) {

        this.running = running;
        currentApp = appEntry;
        queryPackageSize(context, currentApp.getPackageName());
    }

    public void startBatch(boolean running) {

        this.running = running;
        queryNext();
    }

	/**
     * Receives the package stats, stores the formatted size on the current app and
     * either continues the batch or sends message 3 with the app to the handler.
     */
    public static class PkgSizeObserver extends IPackageStatsObserver.Stub {
    	final PkgInfoMode model;
        public PkgSizeObserver (PkgInfoMode model){
            this.model = model;
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
            // Platforms that refuse the query report null stats; the app then keeps no size.
            if (pStats != null) {
            String packageName = pStats.packageName;
            long code = pStats.codeSize;
            long data = pStats.dataSize;
            long total = code + data;
            model.totalSize = total;

            String sizeText = model.formatSize(total);
            if(model.currentApp.getPackageName().equals(packageName)){// only if the stats belong to the current app
                model.currentApp.setCategory(sizeText);
            }
            }
            if(model.running){
                model.index++;
                model.queryNext();
            }else{
                Message msg = new Message();
                msg.obj = model.currentApp;
                msg.what = 3;
                model.handler.sendMessage(msg);
            }


        }



    }



}

/*
 * Abstract ContextHelper that lists the activities able to receive plain-text ACTION_SEND intents,
 * and clears a caller-supplied Handler when released.
 */
package com.sollatec.gamebox.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;

import android.support.annotation.Nullable;
import com.sollatec.gamebox.base.ContextHelper;

import java.util.List;

/**
 * 查询可接收纯文本分享的应用
 */
public abstract class ShareTargetLoader extends ContextHelper{

    private static final String TAG=ShareTargetLoader.class.getSimpleName();

    private Handler handler;
    public int firstIndex=0;
    public int lastIndex=0;

    private boolean resolving=false;

    @Nullable private PackageManager packageManager=null;

    public ShareTargetLoader(Context context,Handler handler){
        super(context);
        this.handler=handler;
        // The package manager is fetched once at construction and reused for each query.
        packageManager=this.context.getPackageManager();
    }

    /**
     * 释放资源
     */
    public void release(){
        // A null token removes every pending callback and message on that handler.
        if(handler!=null)
            handler.removeCallbacksAndMessages(null);
        // Requests a garbage collection after clearing the handler.
        Runtime.getRuntime().gc();
    }

    /**
     * Each call runs a fresh query with no flags, so the result reflects the apps installed at
     * that moment.
     */
    public List<ResolveInfo> queryShareActivities(){
        Intent intent=new Intent(Intent.ACTION_SEND,null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        return packageManager.queryIntentActivities(intent,0);
    }
}

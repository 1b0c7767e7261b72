/*
 * Looks up an installed package's icon through the PackageManager taken once from the given
 * context, giving null when the package isn't installed.
 */
package com.sollatec.gamebox.gamemanager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppIconLoader {
PackageManager pm;
Context context;
   public AppIconLoader( Context context){
	   this.context = context;
	   pm = context.getPackageManager();
   }

   public Drawable getIcon(String pkg){
	   ApplicationInfo appInfo = null ;
	   try {
		 // A missing package throws, leaving appInfo null and making getIcon return null.
		 appInfo  = pm.getApplicationInfo(pkg, 0    );
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	   
	   return appInfo == null ? null : appInfo.loadIcon(pm);
   }
	
}

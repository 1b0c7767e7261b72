/*
 * Adds a home-screen shortcut by broadcasting the launcher INSTALL_SHORTCUT action. It first asks
 * known launcher favorites providers whether an entry with the same title already exists. The
 * one-argument constructor takes the app label and launcher icon and leaves the target null, so
 * install launches MainSplashActivity; the four-argument constructor sets all three.
 */
package com.sollatec.gamebox.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.main.MainSplashActivity;

public class ShortcutHelper {
	@SuppressWarnings("unused")
	private static final String TAG = ShortcutHelper.class.getSimpleName();
	
	/**
	 * Provider authorities are tried in this order, and the first one that answers decides the
	 * result.
	 */
	@NonNull private String[] launcherProviders = {
		    "com.gionee.launcher.settings", // 金立
		    "com.android.launcher2.settings",
		    "com.android.launcher.settings",
		    "com.sec.android.app.twlauncher.settings", // 三星
		    "com.miui.home.launcher.settings", // 小米
		    "com.tencent.qqlauncher.settings",
		    "com.gau.go.launcherex.statistics.provider",
		    "com.qihoo360.launcher.settings", // 360
		    "com.htc.launcher.settings" // HTC
	};
	
	@Nullable private Context context = null;
	private int iconResId = -1;
	@Nullable private String appName = null;
	@Nullable private Class<?> targetActivity = null;
	
	public ShortcutHelper(@NonNull Context ctx) {
		context = ctx;

		try {
			final PackageManager packageManager = ctx.getPackageManager();
			// On failure appName stays null and the exception is only printed.
			appName = packageManager.getApplicationLabel( packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA) ).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		iconResId = R.drawable.ic_launcher;
	}
	
	public ShortcutHelper(Context c, int icon, String title, Class<?> target) {
		context = c;
		iconResId = icon;
		appName = title;
		targetActivity = target;
	}
	
	private boolean hasShortcut() {
		String url = null;
		Cursor cursor = null;
		
		// query the first launcher provider that answers
		for (int i=0; i < launcherProviders.length; i++) {
			try {
				url = "content://" + launcherProviders[i] + "/favorites?notify=true";
				// Queries rows whose title equals appName. Exceptions from an absent provider or
				// denied access are swallowed, and a null cursor moves on to the next authority.
				cursor = context.getContentResolver().query(Uri.parse(url), new String[] { "title", "iconResource" }, "title=?", new String[] { appName }, null);
			} catch (Exception e) {}
			
			if (cursor != null) {
				break;
			}
		}
		
		// A provider that answers with zero rows ends the search with false. If no provider
		// answers, the result is also false, so install goes ahead.
		final boolean b = (cursor != null && cursor.getCount() > 0);
		
		if (cursor != null) {
			cursor.close();
		}
		
		return b;
	}
	
	public void install() {
		if (hasShortcut()) {
			return;
		}

		Intent actionIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		
		// 名称
		actionIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
		
		// 图标
		actionIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				                Intent.ShortcutIconResource.fromContext(
				                    context.getApplicationContext(),
				                    iconResId));

		// Extra asking the launcher not to add a second copy.
		actionIntent.putExtra("duplicate", false);

		if ( targetActivity == null) {
			// A main/launcher intent with NEW_TASK and RESET_TASK_IF_NEEDED, so tapping the
			// shortcut starts the app the way its icon does.
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setClass(context, MainSplashActivity.class);
			actionIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);
		} else {
			// An explicit target gets a bare component intent with no action, category or flags.
			actionIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(context.getApplicationContext(), targetActivity));
		}

		// 发送
	    context.sendBroadcast(actionIntent);
	}
}

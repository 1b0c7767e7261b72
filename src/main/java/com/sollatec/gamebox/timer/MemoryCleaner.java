/*
 * Frees memory by killing other apps' background processes and services, estimating the freed
 * amount from each package's proportional set size, and shows the result in an animated overlay
 * toast. On creation the singleton builds a set of protected packages and a set of whitelisted
 * shared user IDs. cleanMemory runs under the class lock and at most once per 30 seconds. It walks
 * running app processes and then running services, consulting those sets and a per-pass map of
 * already-killed names that is cleared at the end. Memory readings are cached per package for up
 * to a day. The toast state lives in static fields shared with ToastAnimator and HideToastTask.
 */
package com.sollatec.gamebox.timer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.floatWindows.NavFloatViewManager;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MemoryCleaner {
	/**
	 * A clean request arriving within this window of the last accepted one returns 0 without
	 * killing anything.
	 */
	private static final long MIN_CLEAN_INTERVAL_MS = 30 * 1000;
	/**
	 * All cached memory readings are dropped once 24 hours of wall-clock time have passed since
	 * the last flush.
	 */
	private static final long CACHE_TTL_MS = 24 * 60 * 60 * 1000; 
	static WindowManager windowManager;// 用于显示悬浮窗
	/**
	 * Created lazily by showToast and read directly by ToastAnimator and HideToastTask.
	 */
	static FrameLayout toastView;
	static TextView toastText;
	static WindowManager.LayoutParams toastParams;
	static AnimationSet toastAnimation;
	static ToastAnimator toastAnimator;
	static Runnable hideToastTask;
	/**
	 * Overlay views added to the window manager; ToastAnimator's reset removes the ones still
	 * attached.
	 */
	static ArrayList<View> toastViews = new ArrayList<View>();
	/**
	 * Copied into keepUidMap by initWhitelist, after which the array reference is dropped; a
	 * package sharing one of these user IDs may be spared.
	 */
	private static String[] uidsPkgname = { "android.media", "android.uid.shared", "android.uid.system", "android.uid.phone",
			"android.uid.mms", "sharedUserIdHTC", "sharedUserIdSonyEricsson", "sharedUserIdSamsung",
			"com.motorola.blur.service.main", "android.uid.mtkbt", "com.android.mms", "com.android.voicedialer" };// 系统白名单
	/**
	 * Seeded into keepMap on every whitelist reset; a package listed here is never killed.
	 */
	private static final String[] keepPkgs = { "android.process.acore", "com.android.settings", "", "com.android.phone",
	"android.process.media", "com.android.defcontainer", "com.sec.android.widgetapp.digitalclock", "com.sec.android.widgetapp.weatherclock",
			"com.sec.android.app.controlpanel", "com.sec.android.widgetapp.programmonitorwidget", "com.sec.android.provider.badge",
			"com.sec.pcw.device", "com.sec.android.service.cm", "com.sec.android.widgetapp.programmonitorwidget", "com.android.alarmclock",
			"com.sec.android.widgetapp.SPlannerAppWidget", "com.android.systemui", "com.sec.android.app.callsetting" };// 保护包
	/**
	 * Rebuilt by resetWhitelist from keepPkgs plus the current input method, launcher and
	 * wallpaper service packages.
	 */
	private static final HashSet<String> keepMap = new HashSet<String>();// 保护列表
	/**
	 * Keyed and valued by shared user ID; only the presence of a key is checked.
	 */
	private static final HashMap<String, String> keepUidMap = new HashMap<String, String>();// 保活列表
	/**
	 * Names already killed in the current pass, so each is handled at most once per pass; emptied
	 * when cleanMemory finishes.
	 */
	private static Map<String, Integer> backgroundMap = new HashMap<String, Integer>();
	/**
	 * With every entry sized 8, a limit of 10240 holds up to 1280 packages before
	 * least-recently-used entries are evicted.
	 */
	private static LruCache<String, Long> memoryCache = new MemoryCache(10240);
	/**
	 * Starts at 0, so the first lookup always flushes the cache and opens the 24-hour window.
	 */
	private static long lastCacheClearTime = 0;

	/**
	 * Returns the package's memory in bytes from the cache, or measures the total PSS of the first
	 * running process that lists the package and caches it. Returns 0 when no running process
	 * matches, and that 0 is not cached.
	 */
	private static long getProcessMemory(Context context, String pkgName) {
		resetCacheIfExpired();
		Long memorySize = getCachedMemory(pkgName);
		if (memorySize != null) {
			return memorySize;
		}
		ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int[] pids = findPidsByPackage(activityMgr, pkgName);
		if (pids == null) {
			return 0;
		}
		// findPidsByPackage returns exactly one pid here, so index 0 is the only result.
		Debug.MemoryInfo meminfo = activityMgr.getProcessMemoryInfo(pids)[0];
		// PSS is reported in KB; for example, 2048 KB shifts to 2048 << 10 = 2,097,152 bytes.
		long pss = meminfo.getTotalPss();
		// KB to bytes
		long memoryBytes = pss << 10;
		memoryCache.put(pkgName, memoryBytes);
		return memoryBytes;
	}

	/**
	 * Kills without measuring and contributes 0 bytes; it is used for a process's later packages
	 * so that the process's memory is counted once.
	 */
	private static final long killBackgroundProcess(String pkgOrProcess, ActivityManager activityMgr) {
		activityMgr.killBackgroundProcesses(pkgOrProcess);
		return 0l;
	}

	/**
	 * Measures before killing, since a killed process would no longer be found and would read as
	 * 0.
	 */
	private static final long killAndMeasureProcess(String pkgName, ActivityManager activityMgr, Context ctx) {
		long memoryReleased = getProcessMemory(ctx, pkgName);
		activityMgr.killBackgroundProcesses(pkgName);
		return memoryReleased;
	}

	/**
	 * Builds the overlay window parameters once and then reuses that one object. showToast
	 * overwrites its position and size on each call, and ToastAnimator mutates it while animating.
	 */
	private static final WindowManager.LayoutParams getToastLayoutParams() {
		if (toastParams == null) {
			toastParams = new WindowManager.LayoutParams();
			toastParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			toastParams.gravity = Gravity.LEFT | Gravity.TOP;
			toastParams.format = PixelFormat.RGBA_8888;
			// The overlay takes neither key focus nor touches, so input reaches the windows below,
			// and it may extend past the screen edges while it animates.
			toastParams.flags = //
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE// 不能获得按键输入焦点
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE //
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		}
		return toastParams;
	}

	/**
	 * Double-checked lazy singleton: the volatile field is read once without locking and rechecked
	 * under the class lock, so only one instance is ever built.
	 */
	public static MemoryCleaner getInstance(Context context) {
		MemoryCleaner instance = MemoryCleaner.instance;
		if (instance != null) {
			return instance;
		}
		synchronized (MemoryCleaner.class) {
			if (MemoryCleaner.instance == null) {
				MemoryCleaner.instance = new MemoryCleaner(context); // 事先初始化工作,耗时将发生在获取实例阶段
			}
			return MemoryCleaner.instance;
		}
	}

	/**
	 * Returns the cached byte count for the package, or null on a miss.
	 */
	private static final Long getCachedMemory(String pkgName) {
		Long cachedMem = memoryCache.get(pkgName);
		if (cachedMem == null) {
			return null;
		} else {
			return cachedMem;
		}
	}

	/**
	 * Shows text in a system-alert overlay centred horizontally near the bottom of the screen. It
	 * creates the window manager, view and text on the first call and reuses them. 3000 ms later,
	 * on the given handler, it starts the animation that carries the toast toward the floating nav
	 * view and shrinks it away.
	 */
	public static void showToast(Handler handler, CharSequence text) {
		if (windowManager == null) {
			Context context = MainApplication.getApplicationInstance();
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			toastView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.memory_clean_toast, null);
			toastText = (TextView) toastView.findViewById(R.id.toast_text);
		}

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		{
			ViewGroup.LayoutParams params = toastText.getLayoutParams();
			if (params != null) {
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
		}
		toastText.setText(text);
		toastText.setAlpha(1.0f);
		// UNSPECIFIED lets the view take its natural size; the screen size passed here is only a
		// hint.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.UNSPECIFIED);
		toastView.measure(widthSpec, heightSpec);
		int toastWidth = toastView.getMeasuredWidth();
		int toastHeight = toastView.getMeasuredHeight();

		// Any exception while adding the view or preparing the animation is logged, and no toast
		// is shown or animated.
		try {
			WindowManager.LayoutParams params = getToastLayoutParams();
			// Centres the toast and puts its top at four fifths of the free height; for example, a
			// 1080x1920 screen with a 400x200 toast gives x = 340 and y = (1920-200)*4/5 = 1376.
			params.x = (screenWidth - toastWidth) / 2;
			params.y = (screenHeight - toastHeight) * 4 / 5;
			params.width = toastWidth;
			params.height = toastHeight;
			windowManager.addView(toastView, params);
			toastViews.add(toastView);

			// One animator is bound to the shared params; later toasts only rerun setup with new
			// start and end points.
			if (toastAnimator == null) {
				toastAnimator = new ToastAnimator(params);
				toastAnimator.setDuration(1200l);
			}
			// The animation's target is the floating navigation view's current position.
			int[] startXY = NavFloatViewManager.getInstance(MainApplication.getApplicationInstance()).getFloatPosition();
			toastAnimator.setup(startXY[0], startXY[1], screenWidth, screenHeight, toastWidth, toastHeight);

			if (hideToastTask == null) {
				hideToastTask = new HideToastTask();
			}
			handler.postDelayed(hideToastTask, 3000);
		} catch (Exception ex) {
			Log.e("mlp", "toast err\n" + Log.getStackTraceString(ex));
		}
	}

	/**
	 * Decides whether one package of a running process is spared. It returns false, meaning kill,
	 * only when the package is not this app, was not handled this pass, is not protected, and
	 * resolves in the package manager. The process must also be less important than visible, and
	 * the package must not be a system app that is either more important than a service or shares
	 * a whitelisted user ID.
	 */
	private static final boolean shouldKeepPackage(ActivityManager.RunningAppProcessInfo app, String pkgName, Context context) {
		boolean keep = true;
		if (!pkgName.equals(context.getPackageName())) {
			if (backgroundMap.get(pkgName) == null) {
				if (!keepMap.contains(pkgName)) {
					PackageManager pm = context.getPackageManager();
					PackageInfo pkgInfo = null;
					try {
						pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						// A package the package manager cannot find is kept.
						return keep;
					}
					ApplicationInfo appInfo = pkgInfo.applicationInfo;
					String uid = pkgInfo.sharedUserId;
					// Larger importance values mean less important, so visible and foreground
					// processes are always kept.
					if (app.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) // 非前台进程
					{
						if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0//
								&& (app.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE || //
										(uid != null//
										&& keepUidMap.get(uid) != null))) {
							;// 手机白名单
						} else {
							keep = false;
						}
					}
				}
			}
		}
		return keep;
	}

	/**
	 * Service counterpart of shouldKeepPackage, looking up the service's process name as a
	 * package. Apart from this app and names already handled or protected, a service is kept only
	 * when its package shares a whitelisted user ID; importance and the system flag are not
	 * considered.
	 */
	private static final boolean shouldKeepService(ActivityManager.RunningServiceInfo app, Context context) {
		boolean keep = true;
		if (!app.process.equals(context.getPackageName())) {
			if (backgroundMap.get(app.process) == null) {
				if (!keepMap.contains(app.process)) {
					PackageManager pm = context.getPackageManager();
					PackageInfo pkgInfo = null;
					try {
						pkgInfo = pm.getPackageInfo(app.process, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						return keep;
					}
					String uid = pkgInfo.sharedUserId;
					{
						if (//
						uid != null && keepUidMap.get(uid) != null) {
							;// 手机白名单
						} else {
							keep = false;
						}
					}
				}
			}
		}
		return keep;
	}

	/**
	 * Maps a point through the display's current rotation using the given screen size; for
	 * rotation 0 or any other value, the point is returned unchanged. windowManager must already
	 * have been set by showToast.
	 */
	static int[] rotateCoordinates(int x, int y, int screenWidth, int screenHeight) {
		int[] xy = { x, y };
		// TODO 适配开始时就是横屏的情况
		int rotationOrientation = windowManager.getDefaultDisplay().getRotation();
		switch (rotationOrientation) {
		// For example, at 90 degrees with screenHeight 1920, the point (100, 300) becomes (300,
		// 1820).
		case Surface.ROTATION_90:
			xy[0] = y;
			xy[1] = screenHeight - x;
			break;
		case Surface.ROTATION_270:
			xy[0] = screenWidth - y;
			xy[1] = x;
			break;
		case Surface.ROTATION_180:
			xy[0] = screenWidth - x;
			xy[1] = screenHeight - y;
			break;
		default:
			break;
		}
		return xy;
	}

	/**
	 * Volatile, so the unlocked read in getInstance sees a fully built instance.
	 */
	private static volatile MemoryCleaner instance;
	/**
	 * Wall-clock time of the last accepted clean; it is written only inside the class lock in
	 * cleanMemory.
	 */
	private volatile long lastCleanTime = 0;

	/**
	 * Returns a one-element array holding the pid of the first running process whose package list
	 * contains the name. Returns null if none matches or the process list is unavailable.
	 */
	private static final int[] findPidsByPackage(ActivityManager activityMgr, String pkgName) {
		List<ActivityManager.RunningAppProcessInfo> processes = activityMgr.getRunningAppProcesses();
		if (processes == null) {
			return null;
		}
		int pid = -1;
		for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
			for (String pkg : appProcess.pkgList) {
				if (pkgName.equals(pkg)) {
					pid = appProcess.pid;
					break;
				}
			}
			// The inner break only leaves the package loop, so this check ends the outer scan at
			// the first match.
			if (pid != -1) {
				break;
			}
		}
		if (pid == -1) {
			return null;
		} else {
			return new int[] { pid };
		}
	}

	private MemoryCleaner(Context ctx) {
		init(ctx);
	}

	/**
	 * Fills keepUidMap from uidsPkgname and then adds the ID matching the device manufacturer. It
	 * must run only once, because the array is set to null after copying.
	 */
	private final static void initWhitelist() {
		for (String s : uidsPkgname) {
			keepUidMap.put(s, s);
		}
		uidsPkgname = null;
		String manufacture = Build.MANUFACTURER.toUpperCase();
		if ("HTC".equals(manufacture)) {
			keepUidMap.put("sharedUserIdHTC", "sharedUserIdHTC");
		} else if ("SONY ERICSSON".equals(manufacture)) {
			keepUidMap.put("sharedUserIdSonyEricsson", "sharedUserIdSonyEricsson");
		} else if ("SAMSUNG".equals(manufacture)) {
			keepUidMap.put("sharedUserIdSamsung", "sharedUserIdSamsung");
		} else if ("MOTOROLA".equals(manufacture)) {
			keepUidMap.put("com.motorola.blur.service.main", "com.motorola.blur.service.main");
		}
	}

	/**
	 * Flushes every cached reading once more than CACHE_TTL_MS has passed since the last flush;
	 * otherwise entries live until LRU eviction.
	 */
	private final static void resetCacheIfExpired() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastCacheClearTime > CACHE_TTL_MS) {
			memoryCache.evictAll();
			lastCacheClearTime = currentTime;
		}
	}

	private static String getAppLabel(Context context) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = context.getApplicationInfo();
		return pm.getApplicationLabel(appInfo).toString();
	}

	/**
	 * Walks the running app processes and kills each package the keep rules reject, summing the
	 * measured memory; each killed package is recorded in backgroundMap so later processes and the
	 * service pass skip it.
	 */
	private final static long killRunningAppProcesses(Context context) {
		long memoryCleared = 0;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
		if (procList != null) {
			for (ActivityManager.RunningAppProcessInfo app : procList) {
				// Only the first killed package of each process is measured, because all packages
				// in one process share its memory.
				boolean measured = false;
				for (String pkgName : app.pkgList) {
					if (!shouldKeepPackage(app, pkgName, context)) {
						memoryCleared += measured ? killBackgroundProcess(pkgName, activityManager)
								: killAndMeasureProcess(pkgName, activityManager, context);
						measured = true;
						backgroundMap.put(pkgName, 1);
					}
				}
			}
			procList.clear();
		}
		return memoryCleared;
	}

	/**
	 * Builds both keep sets; it runs once, from the constructor.
	 */
	private final void init(Context context) {
		resetWhitelist(context);
		initWhitelist();
	}

	/**
	 * Adds the default input method, the home launcher and every installed wallpaper service
	 * package to keepMap, so the keyboard, home screen and wallpaper are not killed.
	 */
	private final static void addInputAndWallpaperPackages(Context context) {
		// add default InputMethod to skip list
		String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		if (defaultInputMethod != null) {
			// The setting holds a component name; the part before the slash is the package, so
			// com.example.ime/.Service yields com.example.ime.
			String inputMethodPkg = defaultInputMethod.contains("/") ? defaultInputMethod.split("/")[0] : defaultInputMethod;
			keepMap.add(inputMethodPkg);
		}
		// add default launcher to skip list
		String launcher = getLauncherPackage(context);
		if (launcher != null)
			keepMap.add(launcher);
		// add wallpaper services to skip list
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> wpServiceList = pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), //
				PackageManager.GET_META_DATA);
		if (wpServiceList != null) {
			for (ResolveInfo ri : wpServiceList) {
				// get the package name of the injected wallpaper service
				String wpServicePackageName = ri.serviceInfo.packageName;
				keepMap.add(wpServicePackageName);
			}
		}
	}

	/**
	 * Rebuilds keepMap from scratch, so packages that are no longer the default input method or
	 * launcher drop out; keepUidMap is left untouched.
	 */
	private final static void resetWhitelist(Context context) {
		keepMap.clear();

		for (String pkg : keepPkgs) {
			keepMap.add(pkg);
		}
		addInputAndWallpaperPackages(context);
	}

	/**
	 * Resolves the default home activity, then returns the first installed package whose label
	 * equals that activity's app label. It falls back to a fixed package name when nothing
	 * resolves or matches.
	 */
	private final static String getLauncherPackage(Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		String fallbackLauncher = "com.android.launcher";
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveInfo == null) {
			return fallbackLauncher;
		}
		CharSequence defaultLabel = context.getPackageManager().getApplicationLabel(resolveInfo.activityInfo.applicationInfo);
		if (defaultLabel != null) {
			List<PackageInfo> packages = null;
			// An IndexOutOfBoundsException while listing packages, like a null list, gives the
			// fallback.
			try {
				packages = context.getPackageManager().getInstalledPackages(0);
				if (packages == null) {
					return fallbackLauncher;
				}
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				return fallbackLauncher;
			}
			for (PackageInfo packageInfo : packages) {
				ApplicationInfo appInfo = packageInfo.applicationInfo;
				if (appInfo == null) {
					continue;
				}
				CharSequence label = context.getPackageManager().getApplicationLabel(appInfo);
				if (defaultLabel.equals(label)) {
					return appInfo.packageName;
				}
			}
		}
		return fallbackLauncher;
	}

	/**
	 * Kills the processes of running services that fail shouldKeepService, measuring each before
	 * the kill. Each process name is recorded in backgroundMap so the same process is not killed
	 * or counted twice in this pass.
	 */
	private final static long killRunningServices(Context context) {
		long memoryCleared = 0;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The system returns at most 100 running services.
		List<ActivityManager.RunningServiceInfo> procList = activityManager.getRunningServices(100);
		if (procList != null) {
			for (ActivityManager.RunningServiceInfo app : procList) {
				if (!shouldKeepService(app, context)) {
					memoryCleared += killAndMeasureProcess(app.process, activityManager, context);
					backgroundMap.put(app.process, 1);
				}
			}
			procList.clear();
		}
		return memoryCleared;
	}

	/**
	 * Returns at once; the clean runs on a new thread, and the result message is posted back
	 * through the handler.
	 */
	public final void cleanAsync(Handler handler, Context context, boolean userClick) {
		ThreadManager.newThread(new MemoryCleanTask(this, context, userClick, handler)).start();
	}

	/**
	 * Blocking clean, serialised on the class lock it shares with refreshWhitelist. Returns the
	 * bytes freed, or 0 within 30 seconds of the last accepted clean: calls at 0 s and 20 s make
	 * the second return 0, while a call at 31 s runs.
	 */
	public final long cleanMemory(Context context) {
		synchronized (MemoryCleaner.class) {
			long currTime = System.currentTimeMillis();
			if (currTime - lastCleanTime < MIN_CLEAN_INTERVAL_MS) {
				return 0;
			}
			// The timestamp is taken before killing, so the throttle window counts from the start
			// of the previous clean.
			lastCleanTime = currTime;
			long memoryReleased = killRunningAppProcesses(context);
			memoryReleased += killRunningServices(context);
			// Cleared so the next pass reconsiders every package.
			backgroundMap.clear();
			return memoryReleased;
		}
	}

	/**
	 * Rebuilds the protected set under the same lock as cleanMemory, so a clean never sees it
	 * half-built.
	 */
	public final void refreshWhitelist(Context context) {
		synchronized (MemoryCleaner.class) {
			resetWhitelist(context);
		}
	}
}

package com.sollatec.gamebox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.sollatec.gamebox.baseframeactivity.BaseFragment;
import com.sollatec.gamebox.baseframeactivity.BaseFragmentActivity;

import stubserver.StubServer;

/**
 * The start command's driver (not a test): starts the stub server, then the app as Android does
 * (the manifest's application, its launcher activity, the activities and services it starts), and
 * runs the user's steps from -Dsteps, separated by ";" (see the README). It plays the host: the
 * network, storage, installed apps, the running-task list, other apps brought to the front, the
 * windows beside the top activity, the status bar, the clock and the phone's call state. After each
 * step it prints the screen's texts, each other window's texts, the newest toast and each new or
 * changed notification, and writes target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = StartApp.HostAlarms.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private int shot;
	/** Another app's activity that the host has brought to the front, or null. */
	private ComponentName front;
	private int toasts;
	/** What the host did during a step, printed under the step's line. */
	private final StringBuilder notes = new StringBuilder();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	/** How far the host's wall clock is ahead of the machine's: the time that waits passed beyond real time. */
	private long skew;
	/** The host's date (its midnight on the host's wall clock). */
	private long today = midnight(System.currentTimeMillis(), 0);
	/** The status bar's notifications as last printed, by id: their texts. */
	private Map<Integer, String> notifications = new HashMap<Integer, String>();

	@Test
	public void run() throws Exception {
		StubServer server = new StubServer(Paths.get("stubs/server/data"));
		server.start(80, 8999);
		// System.exit in a component that runs in a process of its own ends that process, not the run
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ProcessEnded();
			}
		});
		try {
			Application app = RuntimeEnvironment.getApplication();
			// the host's network: a connected Wi-Fi, named as a device names it
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
			// and its mounted external storage, with free space there and in the data directory
			File sdcard = new File("target/sdcard").getAbsoluteFile();
			sdcard.mkdirs();
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
					new StorageVolumeBuilder("sdcard", sdcard, "sdcard", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
			for (File dir : new File[] { sdcard, Environment.getExternalStorageDirectory(), Environment.getDataDirectory(),
					new File(app.getApplicationInfo().dataDir), app.getFilesDir() }) {
				ShadowStatFs.registerStats(dir, 4000000, 2000000, 2000000);
			}
			// the phone's alarm sound, two seconds long
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
					new ShadowMediaPlayer.MediaInfo(2000, 0));
			Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			if (launcher == null) {
				launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
				launcher.setComponent(new ComponentName(app, "com.sollatec.gamebox.main.MainSplashActivity"));
			}
			File[] old = new File("target/screens").listFiles();
			for (int i = 0; old != null && i < old.length; i++) old[i].delete();
			start(launcher);
			settle();
			show("start");
			String steps = System.getProperty("steps", "");
			for (String step : steps.split(";")) {
				if (step.trim().isEmpty()) continue;
				step(step.trim());
				settle();
				show(step.trim());
			}
		} finally {
			System.setSecurityManager(null);
			server.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private void step(String step) throws Exception {
		if (step.equals("back")) {
			for (View w : windows()) {
				// the back key goes to the focused window: a dialog or panel over the screen
				if (!(w.getLayoutParams() instanceof WindowManager.LayoutParams)
						|| (((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) continue;
				if (front == null && w == top().getWindow().getDecorView()) break;
				w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				return;
			}
			if (front != null) {
				// the game in front closes, and the app comes back
				front = null;
				stack.get(stack.size() - 1).restart().resume();
				return;
			}
			Activity top = top();
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (step.equals("swipe")) {
			ViewPager pager = pager(top().getWindow().getDecorView());
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		} else if (step.startsWith("wait:")) {
			// real time for the app's own threads (a second and a half at most), and the main looper's clock
			long ms = Long.parseLong(step.substring(5));
			long real = Math.min(ms, 1500);
			long end = SystemClock.uptimeMillis() + ms;
			for (long t = 0; t < real; t += 100) {
				Thread.sleep(100);
				idle(Duration.ofMillis(100));
				ringAlarms();
				dateChanged();
			}
			// the alarm service sends each alarm that comes due in the waited time, at its time, and the date
			// changes at midnight: the host's wall clock runs on with the waited time
			for (long due; (due = Math.min(ringAlarms(), SystemClock.uptimeMillis() + midnight(hostNow(), 1) - hostNow())) < end; ) {
				pass(due - SystemClock.uptimeMillis());
			}
			pass(end - SystemClock.uptimeMillis());
		} else if (step.startsWith("tap:notification:") || step.startsWith("clear:notification:")) {
			// the status bar: a tap sends the content intent as the system does (and an auto-cancel
			// notification goes), a swipe clears it and sends its delete intent
			StatusBarNotification shown = notification(step.substring(step.indexOf(':') + 14));
			Notification n = shown.getNotification();
			NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
			if (step.startsWith("tap:")) {
				if (n.contentIntent != null) n.contentIntent.send();
				if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(shown.getTag(), shown.getId());
			} else {
				manager.cancel(shown.getTag(), shown.getId());
				if (n.deleteIntent != null) n.deleteIntent.send();
			}
		} else if (step.startsWith("tap:win:") || step.startsWith("longtap:win:")) {
			View w = window(step.substring(step.indexOf("win:") + 4));
			press(w, w.getWidth() / 2f, w.getHeight() / 2f, step.startsWith("long"));
		} else if (step.startsWith("tap:") || step.startsWith("longtap:")) {
			String key = step.substring(step.indexOf(':') + 1);
			View v;
			int slash = key.lastIndexOf('/');
			if (slash > 0 && key.substring(slash + 1).matches("\\d+") && find(key.substring(0, slash)) instanceof ViewGroup) {
				v = ((ViewGroup) find(key.substring(0, slash))).getChildAt(Integer.parseInt(key.substring(slash + 1)));
			} else {
				v = find(key);
			}
			if (v == null) throw new IllegalArgumentException("no view " + step);
			// the finger's touch goes to the topmost window that takes it there
			int[] at = onScreen(v);
			View w = windowAt(at[0], at[1]);
			if (w == null || w == v.getRootView()) {
				touch(v, step.startsWith("long"));
			} else {
				notes.append("\n(the touch reaches the window " + w.getClass().getSimpleName() + ")");
				Rect place = place(w);
				press(w, at[0] - place.left, at[1] - place.top, step.startsWith("long"));
			}
		} else if (step.startsWith("drag:")) {
			// pressed, held until the app picks it up, moved in a few steps to the target and released there
			String[] ab = step.substring(5).split("=", 2);
			View v = find(ab[0]);
			if (v == null) throw new IllegalArgumentException("no view " + step);
			int[] from = onScreen(v);
			View w = windowAt(from[0], from[1]);
			Rect place = place(w);
			long down = SystemClock.uptimeMillis();
			w.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from[0] - place.left, from[1] - place.top, 0));
			for (int t = 0; t < 1000; t += 100) {
				Thread.sleep(100);
				idle(Duration.ofMillis(100));
			}
			View target = find(ab[1]);
			if (target == null) throw new IllegalArgumentException("no view " + step);
			int[] to = onScreen(target);
			for (int i = 1; i <= 5; i++) {
				w.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
						from[0] + (to[0] - from[0]) * i / 5f - place.left, from[1] + (to[1] - from[1]) * i / 5f - place.top, 0));
				idle(Duration.ofMillis(300));
			}
			w.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to[0] - place.left, to[1] - place.top, 0));
		} else if (step.startsWith("type:")) {
			String[] kv = step.substring(5).split("=", 2);
			View v = find(kv[0]);
			EditText edit = v instanceof EditText ? (EditText) v : editText(v);
			edit.setText(kv[1]);
			edit.setSelection(edit.length());
			// the enter key ends a one-line entry (a search box); a text area keeps its text as typed
			if ((edit.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0) {
				edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			}
		} else if (step.startsWith("install:")) {
			install(step.substring(8).split("=", 3));
		} else if (step.startsWith("uninstall:")) {
			// the user has confirmed the uninstall that the app asked for
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(step.substring(10));
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + step.substring(10))));
		} else if (step.equals("reboot")) {
			// a restart as the app's receivers see it: the shutdown, the alarms gone, then the boot
			Application app = RuntimeEnvironment.getApplication();
			app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
			settle();
			for (HostAlarms alarms : HostAlarms.all) {
				ReflectionHelpers.<Collection<?>>getField(alarms, "scheduledAlarms").clear();
			}
			app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		} else if (step.startsWith("call:")) {
			String[] kv = step.substring(5).split("=", 2);
			TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
			shadowOf(phone).setCallState(kv[0].equals("ringing") ? TelephonyManager.CALL_STATE_RINGING
					: kv[0].equals("offhook") ? TelephonyManager.CALL_STATE_OFFHOOK : TelephonyManager.CALL_STATE_IDLE, kv.length > 1 ? kv[1] : "");
			settle();
			AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
			notes.append("\n(ring stream " + (audio.isStreamMute(AudioManager.STREAM_RING) ? "muted" : "not muted") + ")");
		} else if (step.startsWith("fragment:")) {
			// a tab page that no activity hosts, put in the main screen's tab frame as its tabs are
			((BaseFragmentActivity) top()).addFragmentByClass((Class<? extends BaseFragment>) Class.forName(step.substring(9)),
					top().getResources().getIdentifier("frame_content", "id", top().getPackageName()));
		} else if (step.startsWith("open:")) {
			String[] cq = step.substring(5).split("\\?", 2);
			Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), cq[0]);
			if (cq.length > 1) {
				for (String kv : cq[1].split("&")) {
					String[] p = kv.split("=", 2);
					intent.putExtra(p[0], p[1]);
				}
			}
			start(intent);
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
	}

	/** A touch down and up (held about a second for a long one) at that point of the window. */
	private void press(View w, float x, float y, boolean longPress) {
		long down = SystemClock.uptimeMillis();
		w.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		idle(Duration.ofMillis(longPress ? 1000 : 50));
		w.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The centre of the view on the screen. */
	private int[] onScreen(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		Rect place = place(v.getRootView());
		return new int[] { place.left + at[0] + v.getWidth() / 2, place.top + at[1] + v.getHeight() / 2 };
	}

	/**
	 * The window that the window manager hands a touch at that point: the topmost (system windows over the app's)
	 * that takes touches and either holds the point or, being touch-modal, takes every touch.
	 */
	private View windowAt(int x, int y) {
		List<View> order = windows();
		List<View> system = new ArrayList<View>();
		for (View w : order) {
			if (w.getLayoutParams() instanceof WindowManager.LayoutParams
					&& ((WindowManager.LayoutParams) w.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) system.add(w);
		}
		order.removeAll(system);
		order.addAll(0, system);
		for (View w : order) {
			int flags = w.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) w.getLayoutParams()).flags : 0;
			if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) continue;
			boolean modal = (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
			if (modal || place(w).contains(x, y)) return w;
		}
		return null;
	}

	/** The screen's size: the display's, whatever window is on top. */
	private int[] screen() {
		return new int[] { RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels,
				RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels };
	}

	/** Where the window manager places a window on the screen. */
	private Rect place(View win) {
		int[] size = screen();
		Rect place = new Rect(0, 0, win.getWidth(), win.getHeight());
		if (win.getLayoutParams() instanceof WindowManager.LayoutParams) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) win.getLayoutParams();
			// no gravity centres it, as the window manager does (a dialog-themed activity's window)
			Gravity.apply(lp.gravity, win.getWidth(), win.getHeight(),
					new Rect(0, 0, size[0], size[1]), lp.x, lp.y, place);
			if ((lp.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) {
				// the window manager keeps a window on the screen
				place.offset(Math.max(0, -place.left) - Math.max(0, place.right - size[0]), Math.max(0, -place.top) - Math.max(0, place.bottom - size[1]));
			}
		}
		return place;
	}

	/** A finger on the view: its own click, or, on a row of a list or grid, that row's item click. */
	private void touch(View v, boolean longPress) {
		for (View t = v; t != null; ) {
			if (longPress ? t.isLongClickable() : t.isClickable()) {
				if (longPress) t.performLongClick(); else t.performClick();
				return;
			}
			ViewParent p = t.getParent();
			if (p instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p;
				int position = list.getPositionForView(t);
				long id = list.getItemIdAtPosition(position);
				if (!longPress) {
					list.performItemClick(t, position, id);
				} else if (list.getOnItemLongClickListener() != null) {
					list.getOnItemLongClickListener().onItemLongClick(list, t, position, id);
				}
				return;
			}
			t = p instanceof View ? (View) p : null;
		}
		if (longPress) v.performLongClick(); else v.performClick();
	}

	/** Installs a launchable app as the package installer does (over an installed one, an update), and tells the system so. */
	private void install(String[] app) {
		Application context = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = app[0];
		info.versionName = app.length > 2 ? app[2] : "1.0";
		info.versionCode = 1;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = app[0];
		info.applicationInfo.nonLocalizedLabel = app[1];
		info.applicationInfo.sourceDir = new File("target/host-apps/" + app[0] + ".apk").getAbsolutePath();
		info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
		info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis();
		boolean replacing;
		try {
			replacing = context.getPackageManager().getPackageInfo(app[0], 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			replacing = false;
		}
		shadowOf(context.getPackageManager()).installPackage(info);
		// its launcher icon: a plain square in a colour of its own
		Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		icon.eraseColor(Color.HSVToColor(new float[] { Math.abs(app[0].hashCode() % 360), 0.5f, 0.8f }));
		shadowOf(context.getPackageManager()).setApplicationIcon(app[0], new BitmapDrawable(context.getResources(), icon));
		shadowOf(context.getPackageManager()).setUnbadgedApplicationIcon(app[0], new BitmapDrawable(context.getResources(), icon));
		ComponentName main = new ComponentName(app[0], app[0] + ".MainActivity");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(main).applicationInfo = info.applicationInfo;
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
		Uri data = Uri.parse("package:" + app[0]);
		if (replacing) {
			// an update replaces the installed package
			context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, data).putExtra(Intent.EXTRA_REPLACING, true));
			context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, data).putExtra(Intent.EXTRA_REPLACING, true));
			context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, data));
		} else {
			context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, data));
		}
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		front = null;
		hostTasks();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
		if (!c.get().isFinishing()) {
			c.start().postCreate(null).resume().visible();
		}
		stack.add(c);
	}

	/** An activity of another app: the host brings it to the front, over the app's activity. */
	private void startOther(ComponentName component) {
		notes.append("\n(host starts " + component.flattenToShortString() + ")");
		if (front == null && !stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		front = component;
	}

	/** The host's running-task list, as a device keeps it: the activity in front first. */
	private void hostTasks() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = front != null ? front : stack.isEmpty() ? new ComponentName("com.android.launcher", "com.android.launcher.Launcher")
				: top().getComponentName();
		task.baseActivity = task.topActivity;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** Runs what the app posted, then starts what it asked the host to start, until nothing is left. */
	@SuppressWarnings("unchecked")
	private void settle() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (int round = 0; round < 20; round++) {
			hostTasks();
			idle(Duration.ofMillis(500));
			boolean more = false;
			Intent service;
			while ((service = shadowOf(app).getNextStartedService()) != null) {
				// a running service gets the new start, as on a device; a stopped one is destroyed
				String name = service.getComponent().getClassName();
				if (!services.containsKey(name)) {
					services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), service).create());
				}
				services.get(name).withIntent(service).startCommand(0, 1);
				more = true;
			}
			while ((service = shadowOf(app).getNextStoppedService()) != null) {
				ServiceController<? extends Service> stopped = services.remove(service.getComponent().getClassName());
				if (stopped != null) {
					stopped.destroy();
					if (ShadowProcess.wasKilled(Process.myPid())) {
						// the service ended its own process (a process of its own in the manifest): its windows go with it
						ShadowProcess.clearKilledProcesses();
						WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
						ShadowWindowManagerImpl shadow = Shadow.extract(wm);
						for (View w : new ArrayList<View>(shadow.getViews())) {
							Context c = w.getContext();
							while (c instanceof ContextWrapper && c != stopped.get()) c = ((ContextWrapper) c).getBaseContext();
							if (c == stopped.get()) wm.removeViewImmediate(w);
						}
					}
				}
				more = true;
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			for (ActivityController<? extends Activity> c : stack) {
				Intent i = shadowOf(c.get()).getNextStartedActivity();
				if (next == null) next = i;
			}
			if (next != null) {
				ComponentName component = next.getComponent();
				if (component == null) {
					ResolveInfo resolved = app.getPackageManager().resolveActivity(next, 0);
					if (resolved != null) component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
				}
				if (component == null) {
					notes.append("\n(host gets " + next.getAction() + " " + next.getData() + " " + next.getType() + ")");
				} else if (component.getPackageName().equals(app.getPackageName())) {
					start(next.setComponent(component));
				} else {
					startOther(component);
				}
				more = true;
			}
			while (!stack.isEmpty() && top().isFinishing()) {
				try {
					stack.remove(stack.size() - 1).pause().stop().destroy();
				} catch (RuntimeException e) {
					if (!ended(e)) throw e;
					notes.append("\n(host: the activity's process ended)");
				}
				if (!stack.isEmpty() && front == null) {
					ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
					c.restart().resume();
				}
				more = true;
			}
			if (!more) return;
		}
	}

	/** Runs the main looper for that long; a process of the app that ends itself on it ends alone. */
	private void idle(Duration time) {
		long end = SystemClock.uptimeMillis() + time.toMillis();
		while (true) {
			try {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
				return;
			} catch (RuntimeException e) {
				if (!ended(e)) throw e;
				notes.append("\n(host: a process of the app ended)");
			}
		}
	}

	/** The host's alarm service: each AlarmManager that the app's contexts get, so that their alarms can be sent. */
	@Implements(AlarmManager.class)
	public static class HostAlarms extends ShadowAlarmManager {
		static final List<HostAlarms> all = new ArrayList<HostAlarms>();

		public HostAlarms() {
			all.add(this);
		}
	}

	/** Sends each alarm that is due, as the alarm service does; returns when the next one comes due (the main looper's clock). */
	private long ringAlarms() {
		long next = Long.MAX_VALUE;
		for (HostAlarms alarms : new ArrayList<HostAlarms>(HostAlarms.all)) {
			for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
				if (due(alarm) > SystemClock.uptimeMillis()) continue;
				Intent sent = alarm.operation != null ? shadowOf(alarm.operation).getSavedIntent() : new Intent();
				notes.append("\n(alarm: " + (sent.getComponent() != null ? sent.getComponent().getShortClassName() : sent.getAction()) + ")");
				alarms.fireAlarm(alarm);
			}
			for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
				next = Math.min(next, due(alarm));
			}
		}
		return next;
	}

	/** An alarm's time on the main looper's clock: a wall-clock alarm (RTC) by the host's wall clock, the others by the elapsed time. */
	private long due(ShadowAlarmManager.ScheduledAlarm alarm) {
		boolean wall = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
		return SystemClock.uptimeMillis() + alarm.getTriggerAtMs() - (wall ? hostNow() : SystemClock.elapsedRealtime());
	}

	/** The host's wall clock: the machine's, ahead by the time that waits passed beyond real time. */
	private long hostNow() {
		return System.currentTimeMillis() + skew;
	}

	/** Midnight of that time's day, that many days on, in the host's time zone. */
	private static long midnight(long time, int days) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(time);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		day.add(Calendar.DAY_OF_MONTH, days);
		return day.getTimeInMillis();
	}

	/** Time that passes with no real time: the main looper's clock and the host's wall clock move on together. */
	private void pass(long ms) {
		idle(Duration.ofMillis(Math.max(0, ms)));
		skew += Math.max(0, ms);
		dateChanged();
	}

	/** At midnight on the host's wall clock the date changes, and the system says so. */
	private void dateChanged() {
		if (midnight(hostNow(), 0) == today) return;
		today = midnight(hostNow(), 0);
		notes.append("\n(date changed)");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
	}

	/** The notification in the status bar that shows that text. */
	private StatusBarNotification notification(String text) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification shown : manager.getActiveNotifications()) {
			if (notificationTexts(shown.getNotification()).contains("[" + text + "]")) return shown;
		}
		throw new IllegalArgumentException("no notification " + text);
	}

	/** A notification's texts as the status bar shows them: its ticker, then its title and text, or the texts of its custom view. */
	private String notificationTexts(Notification n) {
		StringBuilder texts = new StringBuilder();
		if (n.tickerText != null) texts.append("\n   [").append(n.tickerText).append(']');
		CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE), text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
		if (title != null || text != null) {
			if (title != null) texts.append("\n   [").append(title).append(']');
			if (text != null) texts.append("\n   [").append(text).append(']');
		} else if (n.contentView != null) {
			collect(n.contentView.apply(RuntimeEnvironment.getApplication(), null), texts);
		}
		return texts.toString();
	}

	/** Thrown where an app's component calls System.exit. */
	private static class ProcessEnded extends SecurityException {
	}

	private static boolean ended(Throwable e) {
		for (; e != null; e = e.getCause()) {
			if (e instanceof ProcessEnded) return true;
		}
		return false;
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** The shown windows, the newest first: the top activity's (unless another app is in front) and the app's other windows. */
	private List<View> windows() {
		List<View> all = new ArrayList<View>();
		ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		for (View w : wm.getViews()) {
			if (w.getVisibility() != View.VISIBLE || !w.isAttachedToWindow() || all.contains(w) || activityWindow(w)) continue;
			// an activity's dialogs and popups show with it, the system's windows (the float icon) over any
			if (w.getLayoutParams() instanceof WindowManager.LayoutParams
					&& ((WindowManager.LayoutParams) w.getLayoutParams()).type < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW
					&& (front != null || !ownedByTop((WindowManager.LayoutParams) w.getLayoutParams()))) continue;
			all.add(0, w);
		}
		if (front == null && !stack.isEmpty()) all.add(top().getWindow().getDecorView());
		return all;
	}

	private boolean ownedByTop(WindowManager.LayoutParams lp) {
		for (ActivityController<? extends Activity> c : stack) {
			Window window = c.get().getWindow();
			if (lp.token != null && (lp.token == window.getAttributes().token || lp.token == window.getDecorView().getWindowToken())) {
				return c == stack.get(stack.size() - 1);
			}
		}
		return true;
	}

	private boolean activityWindow(View w) {
		for (ActivityController<? extends Activity> c : stack) {
			if (c.get().getWindow().getDecorView() == w) return true;
		}
		return false;
	}

	/** The shown window whose root is of the named class ("FloatIcon"), or its n-th ("FloatIcon.1"). */
	private View window(String name) {
		String[] cn = name.split("\\.", 2);
		int n = cn.length > 1 ? Integer.parseInt(cn[1]) : 0;
		for (View w : windows()) {
			if (w.getClass().getSimpleName().equals(cn[0]) && n-- == 0) return w;
		}
		throw new IllegalArgumentException("no window " + name);
	}

	private View find(String key) {
		Activity a = stack.get(0).get();
		int id = a.getResources().getIdentifier(key, "id", a.getPackageName());
		for (View root : windows()) {
			if (id != 0 && root.findViewById(id) != null && root.findViewById(id).isShown()) return root.findViewById(id);
		}
		for (View root : windows()) {
			View v = findText(root, key);
			if (v != null) return v;
		}
		return null;
	}

	private EditText editText(View v) {
		if (v instanceof EditText) return (EditText) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = editText(((ViewGroup) v).getChildAt(i));
				if (e != null) return e;
			}
		}
		return null;
	}

	private ViewPager pager(View v) {
		if (v instanceof ViewPager && v.getVisibility() == View.VISIBLE) return (ViewPager) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ViewPager p = pager(((ViewGroup) v).getChildAt(i));
				if (p != null) return p;
			}
		}
		return null;
	}

	private View findText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = findText(g.getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	private void show(String step) throws Exception {
		hostTasks();
		View screen = null;
		if (front != null) {
			System.out.println("== " + step + " -> (host) " + front.flattenToShortString() + " in front");
		} else if (stack.isEmpty()) {
			System.out.println("== " + step + ": the app has closed");
		} else {
			Activity a = top();
			screen = a.getWindow().getDecorView();
			StringBuilder texts = new StringBuilder();
			collect(screen, texts);
			System.out.println("== " + step + " -> " + a.getClass().getSimpleName() + texts);
		}
		System.out.print(notes.length() > 0 ? notes.substring(1) + "\n" : "");
		notes.setLength(0);
		int w = screen()[0], h = screen()[1];
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.DKGRAY);
		List<View> windows = windows();
		Collections.reverse(windows);
		for (View win : windows) {
			if (win != screen) {
				StringBuilder texts = new StringBuilder();
				collect(win, texts);
				System.out.println("-- window " + win.getClass().getSimpleName() + texts);
			}
			// each window, the top activity's too, drawn where the window manager places it
			Rect place = place(win);
			canvas.save();
			canvas.translate(place.left, place.top);
			win.draw(canvas);
			canvas.restore();
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			Toast toast = ShadowToast.getLatestToast();
			StringBuilder texts = new StringBuilder();
			if (toast != null && toast.getView() != null) collect(toast.getView(), texts);
			System.out.println("-- toast " + (texts.length() > 0 ? texts : "[" + ShadowToast.getTextOfLatestToast() + "]"));
		}
		Map<Integer, String> shown = new TreeMap<Integer, String>();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification n : manager.getActiveNotifications()) {
			shown.put(n.getId(), notificationTexts(n.getNotification()));
		}
		for (Map.Entry<Integer, String> n : shown.entrySet()) {
			if (!n.getValue().equals(notifications.get(n.getKey()))) System.out.println("-- notification " + n.getKey() + n.getValue());
		}
		notifications = shown;
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d.png", shot++)))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private void collect(View v, StringBuilder texts) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.append("\n   [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), texts);
			}
		}
	}
}

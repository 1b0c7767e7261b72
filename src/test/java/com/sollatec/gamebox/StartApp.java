package com.sollatec.gamebox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * The start command's driver (not a test): starts the stub server, then the app as Android does
 * (the manifest's application, its launcher activity, the activities and services it starts), and
 * runs the user's steps from -Dsteps, separated by ";": "tap:idName", "tap:text", "type:idName=text",
 * "swipe" (the visible pager to its next page), "back", "wait:ms", "open:full.ActivityClass?key=value&key2=value2". After each step it prints the
 * screen's texts and writes target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private int shot;

	@Test
	public void run() throws Exception {
		StubServer server = new StubServer(Paths.get("stubs/server/data"));
		server.start(80, 8999);
		try {
			Application app = RuntimeEnvironment.getApplication();
			// the host's network: a connected Wi-Fi, named as a device names it
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
			// and its mounted external storage
			File sdcard = new File("target/sdcard").getAbsoluteFile();
			sdcard.mkdirs();
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
					new StorageVolumeBuilder("sdcard", sdcard, "sdcard", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
			Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			if (launcher == null) {
				launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
				launcher.setComponent(new ComponentName(app, "com.sollatec.gamebox.main.MainSplashActivity"));
			}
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
			server.stop();
		}
	}

	private void step(String step) throws Exception {
		Activity top = top();
		if (step.equals("back")) {
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (step.equals("swipe")) {
			ViewPager pager = pager(top.getWindow().getDecorView());
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		} else if (step.startsWith("wait:")) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(step.substring(5))));
		} else if (step.startsWith("tap:")) {
			View v = find(top, step.substring(4));
			if (v == null) throw new IllegalArgumentException("no view " + step);
			v.performClick();
		} else if (step.startsWith("type:")) {
			String[] kv = step.substring(5).split("=", 2);
			View v = find(top, kv[0]);
			((EditText) v).setText(kv[1]);
			v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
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

	@SuppressWarnings("unchecked")
	private void start(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		hostTasks();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
		if (!c.get().isFinishing()) {
			c.start().postCreate(null).resume().visible();
		}
		stack.add(c);
	}

	/** The host's running-task list, as a device keeps it: the app's top activity in front. */
	private void hostTasks() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = stack.isEmpty() ? new ComponentName("com.android.launcher", "com.android.launcher.Launcher")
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
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			boolean more = false;
			Intent service;
			while ((service = shadowOf(app).getNextStartedService()) != null) {
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
				Robolectric.buildService(cls, service).create().startCommand(0, 1);
				more = true;
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			for (ActivityController<? extends Activity> c : stack) {
				Intent i = shadowOf(c.get()).getNextStartedActivity();
				if (next == null) next = i;
			}
			if (next != null && next.getComponent() != null) {
				start(next);
				more = true;
			}
			while (!stack.isEmpty() && top().isFinishing()) {
				stack.remove(stack.size() - 1).pause().stop().destroy();
				if (!stack.isEmpty()) {
					ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
					c.restart().resume();
				}
				more = true;
			}
			if (!more) return;
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	private View find(Activity a, String key) {
		View root = a.getWindow().getDecorView();
		int id = a.getResources().getIdentifier(key, "id", a.getPackageName());
		if (id != 0 && root.findViewById(id) != null) return root.findViewById(id);
		return findText(root, key);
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
				if (f != null) return f.isClickable() || !(v.isClickable()) ? f : v;
			}
		}
		return null;
	}

	private void show(String step) throws Exception {
		if (stack.isEmpty()) {
			System.out.println("== " + step + ": the app has closed");
			return;
		}
		Activity a = top();
		View root = a.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + step + " -> " + a.getClass().getSimpleName() + texts);
		int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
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

/*
 * Full-screen intro screen that pages through three images in a ViewPointPager. Each image is a
 * copy of its drawable's bitmap, kept in bitmaps and recycled in onDestroy. The last page is
 * inflated from a layout whose button has this activity as its click listener, and handleClick
 * turns that click into a message for the WelcomeHandler built in the constructor. onCreate must
 * create bitmaps before initContentView, because loadPages adds to it.
 */
package com.sollatec.gamebox.main.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import android.support.annotation.NonNull;

import com.sollatec.gamebox.baseactivity.BaseActivity;
import com.sollatec.gamebox.sui.view.ViewPointPager;
import com.sollatec.gamebox.util.PrefStore;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
	private static String className = WelcomeActivity.class.getSimpleName();
	private static int[] imageResIds = { 2130837653, 2130837654,
             2130837655 };
	/**
	 * Created in the constructor, so it exists before any lifecycle callback runs.
	 */
	@NonNull
	private Handler handler;

	private static final String checkFilePath = "/ExampleVendor/.oldcheck.data";
	// 页面图片，在onDestroy中回收
	private List<Bitmap> bitmaps;
	private WelcomeListAdapter pagerAdapter;
	private ViewPointPager pager;

	public WelcomeActivity(){
		handler = new WelcomeHandler(this);
	}

	final void initContentView() {
		setContentView(2130903179);
		loadPages();
	}

	private void loadPages() {
		ArrayList<View> items = new ArrayList<View>();
		ImageView imageView;
		int i;
		LayoutInflater inflater = getLayoutInflater();
		for (i = 0; i < imageResIds.length; i++) {
			// Only the last page comes from a layout: both its image view and its button come from
			// it.
			if (i == imageResIds.length - 1) {
				View view = inflater.inflate(2130903082, null);
				view.findViewById(2131099918).setOnClickListener(this);
				imageView = (ImageView) view.findViewById(2131099917);
				items.add(view);
			} else {
				imageView = new ImageView(this);
				items.add(imageView);
			}
			int resId = imageResIds[i];
			Resources res = getResources();
			Drawable drawable = res.getDrawable(resId);
			// 缓存位图，以便在onDestroy中回收
			if (drawable != null) {
				// A drawable that is not a BitmapDrawable is never set, which leaves that page's
				// image empty.
				if (drawable instanceof BitmapDrawable) {
					Bitmap source = ((BitmapDrawable) drawable).getBitmap();
					// Copying means the recycle in onDestroy touches only the copy and leaves the
					// resource drawable's bitmap alone; a bitmap with no reported config is copied
					// as ARGB_8888.
					Bitmap bitmap = source.copy(source.getConfig() != null ? source.getConfig()
							: Bitmap.Config.ARGB_8888, false);
					bitmaps.add(bitmap);
					imageView.setImageBitmap(bitmap);
				}
			}
			imageView.setScaleType(ScaleType.FIT_XY);
		}
		pagerAdapter = new WelcomeListAdapter(this, items);
		pager = (ViewPointPager) findViewById(2131100309);
		pager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
	}

	final void startMainFlow() {
		// The launch time is stored as a string of milliseconds.
		PrefStore.saveLaunchTime(this, String.valueOf(System.currentTimeMillis()));
		new SplashUpdateThread(this).start();
		PrefStore.setWelcomeShown(true);
	}

	@Override
	public void handleClick(@NonNull View v) {
		switch(v.getId()) {
		case 2131099918:
			handler.sendEmptyMessage(12346);
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return 12354;
	}

	public void refreshPages() {
		// The adapter exists only after loadPages, so calls made before then do nothing.
		if (pagerAdapter != null)
			pagerAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which initContentView calls
		// next.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Sized for one bitmap per page.
		bitmaps = new ArrayList<Bitmap>(imageResIds.length);
		initContentView();
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Null entries and bitmaps that are already recycled are skipped.
		for (Bitmap bitmap : bitmaps) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Coming back to this screen closes it unless PrefStore reports a version change.
		if (!PrefStore.isVersionChanged(this)) {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}

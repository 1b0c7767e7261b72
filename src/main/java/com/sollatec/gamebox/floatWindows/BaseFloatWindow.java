/*
 * Base for overlay dialogs added straight to the WindowManager as system-alert windows. The public
 * show, dismiss and sendToBackground methods only post actions, while addToWindow,
 * removeFromWindow and moveToBackground change the window. A static map keyed by the concrete
 * class name holds windows moved to the background so getInstance can find them; removing a window
 * drops its entry. Releasing back or touching outside the view dismisses it.
 */
package com.sollatec.gamebox.floatWindows;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.sollatec.gamebox.timer.TimerLog;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFloatWindow extends LinearLayout{

	/**
	 * One entry per window class: a second instance of the same class moved to the background
	 * replaces the first.
	 */
	private static Map<String,BaseFloatWindow> instances = new HashMap<String,BaseFloatWindow>(5);
	
	protected WindowManager windowManager;
	protected BaseFloatWindow self;
	protected Handler handler = new Handler();
	
	public BaseFloatWindow(Context context) {
		super(context);
		self = this;
		windowManager = (WindowManager) this.getContext().getSystemService("window");
	}
	
	public static void clearAll(){
		instances.clear();
	}
	
	public static void removeInstance(String key){
		if(key!=null){
			instances.remove(key);
		}
	}
	
	public static BaseFloatWindow getInstance(String key){
		return instances.get(key);
	}
	
	private String windowKey(){
		String key = this.getClass().getName();
		TimerLog.error("hidedfloatwindow", "key:%s", key);
		return key;		
	}
	
	/**
	 * Show, dismiss and sendToBackground are posted to the handler, so they run after the caller returns,
	 * on the thread that created the window.
	 */
	public final void show(){
		handler.post(new ShowAction(this));
	}
	
	protected void addToWindow(){		
		// Skips a view that is already attached, since adding it twice would throw.
		if(self.getParent()==null){
			windowManager.addView(self, createLayoutParams());
		}
	}

	public final void dismiss(){
		handler.post(new DismissAction(this));
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		// Acts on the release, not the press, and consumes the event so nothing below sees the
		// back key.
		if(event.getAction()==KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			dismiss();
			handled=true;
		}
		else
		{
			handled = super.dispatchKeyEvent(event);
		}

		return handled;
	}
	
	protected void removeFromWindow(){
		if(self.getParent()!=null){
			self.removeAllViews();
			// Removal clears the children and the map entry, unlike moveToBackground.
			instances.remove(self.windowKey());
			windowManager.removeView(self);
		}
	}
	
	public final void sendToBackground(){
		handler.post(new SendToBackgroundAction(this));
	}
	
	/**
	 * 移到后台浮窗去.
	 */
	protected void moveToBackground(){
		// The view keeps its children and stays reachable through getInstance until it is removed.
		if(self.getParent()!=null){
			windowManager.removeView(self);
			instances.put(self.windowKey(), self);
		}
	}
	
	protected WindowManager.LayoutParams createLayoutParams() {
		int orientation = getResources().getConfiguration().orientation;

		WindowManager.LayoutParams widp = new WindowManager.LayoutParams();
		widp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

		widp.gravity = Gravity.CENTER;

		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Example: portrait 1080x1920 gives 972x1152; landscape 1920x1080 uses 0.8 of the
			// height, giving 1728x864.
			widp.width = (int) (dm.widthPixels * 0.9);
			widp.height = (int) (dm.heightPixels * 0.6);

		} else {			
			widp.width = (int) (dm.widthPixels * 0.9);
			widp.height = (int) (dm.heightPixels * 0.8);
		}
		
		widp.format = PixelFormat.RGBA_8888;
		widp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		widp.dimAmount = 0.5f; //  背景透明度
		return widp;
	}
	
	public String getWindowName(){
		return null;
	}
	
	public String getCategory(){
		return null;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect outRect = new Rect();
		getHitRect(outRect);
		
		// A touch point outside the hit rectangle closes the window; the event still goes on to
		// the superclass.
		if(!outRect.contains((int) event.getX(), (int) event.getY())){
			dismiss();
		}
		
		return super.onTouchEvent(event);
	}
	
}

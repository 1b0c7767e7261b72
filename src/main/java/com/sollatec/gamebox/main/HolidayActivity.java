/*
 * Shows the current holiday image full screen and closes it with a slide to the left. onCreate
 * reads the notice file through loadHolidayList, which keeps only entries whose end time has not
 * passed and picks the current one. It then decodes that entry's image with loadBitmap. If the
 * image cannot be loaded, the file is deleted, a download is scheduled and the screen closes.
 * Tapping the image or pressing back runs a 300 ms animation reported to HolidayAnimationListener,
 * and every message code below is handled by HolidayActivityHandler.
 */
package com.sollatec.gamebox.main;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.baseactivity.BaseActivity;
import com.sollatec.gamebox.sysinfo.SysCheckUtils;
import com.sollatec.gamebox.sysinfo.TaskInfo;
import com.sollatec.gamebox.holiday.ImageStorage;
import com.sollatec.gamebox.holiday.NoticeItem;
import com.sollatec.gamebox.holiday.NoticeManager;
import com.sollatec.gamebox.main.widget.CustomImageView;
import com.sollatec.gamebox.sui.ToastMaker;
import com.sollatec.gamebox.util.JsonUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节日页展示界面图片
 *
 */
public class HolidayActivity extends BaseActivity {
	/**
	 * The view that the slide animation runs on; it is looked up in onCreate before any click can
	 * arrive.
	 */
	@Nullable ViewFlipper flipper = null;
	/**
	 * Stays null until loadHolidayList has read a non-empty file; then it holds the unexpired
	 * entries in file order.
	 */
	@Nullable ArrayList<NoticeItem> holidayEntries = null;
	double scaleRatio = 0.1f;
	/**
	 * Holds the last offset that scheduleFinish posted.
	 */
	private int delay;
	private int lastChecked;
	/**
	 * Stays -1 when no kept entry has begun yet; otherwise it points at the last begun entry in
	 * file order.
	 */
	int currentIndex = -1;//当前显示的条目在集合中的位置
	/**
	 * Message codes sent through handler, one each for starting the slide, a scroll step and
	 * deleting the image.
	 */
	static final int msgStartSlide = 1;
	static final int msgScrollStep = 2;
	static final int msgDeleteImage = 3;
	/**
	 * Blocks a second tap from restarting the slide while one is running; onResume clears it.
	 */
	boolean animating = false;
	private CustomImageView holidayImage;

	private static String TAG = HolidayActivity.class.getSimpleName();
	@NonNull
	Handler handler = new HolidayActivityHandler(this);
	boolean loaded = false;
	boolean finishing = false;

	/**
	 * 从安医生文件夹中读取图片
	 */
	@Nullable
	private Bitmap loadBitmap(String imageName) {
		//创建mStorageManager为了获取所有分区的Volume
		StorageManager mStorageManager = (StorageManager)this.getSystemService(Context.STORAGE_SERVICE);
		
		//获取所有分区的Volume信息
		ArrayList<TaskInfo> storageVolumes = SysCheckUtils.getStorageVolumes(mStorageManager);
		
		File f;
		Bitmap bm = null;
		
		// Volumes are tried in the order SysCheckUtils returns them, and the first existing
		// regular file is decoded. The result is null if no volume has the file or if decoding
		// fails, which onCreate treats as a missing image.
		for(int i = 0;i<storageVolumes.size();i++){
			String bitMapPath = storageVolumes.get(i).name+"/DoctorAn/images/"+imageName;
			
			f = new File(bitMapPath);
			if(f.exists() && f.isFile()){
				bm = BitmapFactory.decodeFile(bitMapPath);
				break;
			}
		}
		return bm;
	}

	//++++++++++++++++++++++++++++++ handler相关 +++++++++++++++++++++++++++
	/**
	 * 超出屏幕高度时结束界面,否则延迟发送下一条消息
	 * @param offset
	 */
	void scheduleFinish(int offset) {
		// An offset of 0 does nothing. Once the offset reaches the screen height the screen
		// closes. Otherwise msgScrollStep is re-posted every 10 ms carrying the offset.
		if(offset != 0){
			// The offset is compared with the display height in pixels, so larger offsets close
			// the screen.
			if(offset >= getScreenHeight()){
				finish();
				return;
			}else{
				delay = offset;
				Message msg = handler.obtainMessage();
				msg.arg1 = offset;
				msg.what = msgScrollStep;
				handler.sendMessageDelayed(msg,10);
				}
		}
	}

	/**
	 * Reads the default display's metrics fresh on each call, so it follows rotation.
	 */
	private int getScreenHeight() {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

		return mDisplayMetrics.heightPixels;
	}
	
	//++++++++++++++++++++++++++初始化控件+++++++++++++++++++++++++++++
	private void initViews(){
		// Both the save button and the image use this activity as their click listener, which
		// sends the click to handleClick.
		findViewById(R.id.preserve).setOnClickListener(this);
		holidayImage = (CustomImageView) findViewById(R.id.holidayImage);
		holidayImage.setOnClickListener(this);
	}
	
	/**
	 * 从文件中直接加载节日实体集合
	 */
	private boolean loadHolidayList(){
		boolean dataOk = false;
		String info = NoticeManager.readNoticeFile(this);
		
		// A missing or empty file returns false before holidayEntries is created, so onCreate
		// finishes.
		if(info == null || info.isEmpty()){
			return false;
		}
		
		// Each line must be one complete JSON object.
		String[] entriesList = info.split("\n");
		long now = System.currentTimeMillis();
		
		holidayEntries = new ArrayList<NoticeItem>();
		
		try{
			for(int i = 0;i < entriesList.length;i++){
				JSONObject jsonObj = new JSONObject(entriesList[i]);
				NoticeItem item = new NoticeItem();
				
				long endTime = JsonUtil.optLong(jsonObj, "pubendTime");
				//若过期则不加
				if(now <= endTime){
					item.endTime = endTime;
					long beginTime = JsonUtil.optLong(jsonObj, "pubbeginTime");
					
					if(now >= beginTime){
						// The index is taken before the add, so it is this entry's own position.
						// Example: if lines A and B have both begun and C has not, currentIndex
						// ends at 1 (B).
						currentIndex = holidayEntries.size();
					}
					
					item.beginTime = beginTime;
					item.url = JsonUtil.optString(jsonObj, "url");
					item.imageName = JsonUtil.optString(jsonObj, "mImgName");
					item.path = JsonUtil.optString(jsonObj, "mPath");
					
					holidayEntries.add(item);
				}
			}
			
			//检测当前应该显示的图片是否在列表中
			if(currentIndex >= 0 && holidayEntries.size() > currentIndex){
				dataOk = true;
			}else{
				dataOk = false;
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return dataOk;
	}

	
	/***************************Animation****************************/
	final void startSlideAnimation() {
		// Moves the view from its own position to one full width to the left, so it ends fully off
		// screen.
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF, 0);
		anim.setDuration(300);
		// Fill-after keeps the view off screen once the animation ends, instead of snapping back.
		anim.setFillAfter(true);
		anim.setInterpolator(new LinearInterpolator());
		anim.setAnimationListener(new HolidayAnimationListener(this));
		
		flipper.startAnimation(anim);
	}

	@Override
	public void handleClick(@NonNull View v) {
		switch (v.getId()) {
		case R.id.preserve:// 保存图片到指定文件夹
			if (holidayEntries != null&&holidayEntries.size() > currentIndex) {
				final NoticeItem currentEntry = holidayEntries.get(currentIndex);
				
				// The image is archived under its name together with the entry's end time.
				ImageStorage.moveImageToArchive(this, currentEntry.imageName, currentEntry.endTime);
				
				ToastMaker.makeToast(this, "已保存至安医生文件夹！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.holidayImage:// 点击图片退出
			if (!animating) {
				animating = true;
				
				startSlideAnimation();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return 12355;
	}

	@Override
	public boolean isBackBlocked() {
		// Back is consumed here: it starts the slide instead of closing the screen directly.
		startSlideAnimation();
		return true;
	}

	//+++++++++++++++++++++++++++ Activity生命周期函数 ++++++++++++++++++++++++++++++++++++++
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_layout);

		flipper = (ViewFlipper) findViewById(R.id.flipper);
		// The flipper must not cycle views on its own; the only motion is the slide started from
		// code.
		flipper.setAutoStart(false);

		initViews();

		// The screen stays open only when a begun, unexpired entry exists.
		if (!loadHolidayList()) {
			finish();
			return;
		}else if (currentIndex == -1 || holidayEntries == null || holidayEntries.size() == 0) {//当前没有有效的节日图
			finish();
			return;
		}
		
		Bitmap bitmap = null;
		
		// Any exception while finding or decoding the file is treated the same as a missing image.
		try {
			bitmap = loadBitmap(holidayEntries.get(currentIndex).imageName);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		
		if(bitmap != null){
			holidayImage.setImageBitmap(bitmap);
		}else{
			NoticeItem entry = holidayEntries.get(currentIndex);
			// An image that cannot be decoded is deleted so a fresh copy can be fetched before the
			// screen closes.
			ImageStorage.deleteImage(this, entry.imageName);
			
			if(entry != null){
				NoticeManager.scheduleDownload(getApplicationContext(), entry);
			}
			finish();
		}
	}

	@Override
	protected void onResume() {
		animating = false;

		// msgStartSlide fires after 3 s and is posted again on every resume. The image is deleted
		// once the slide ends, so the save button can still archive it while it shows.
		handler.sendEmptyMessageDelayed(msgStartSlide, 3 * 1000);

		super.onResume();
	}

}

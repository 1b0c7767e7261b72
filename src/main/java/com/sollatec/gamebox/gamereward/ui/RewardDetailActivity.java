/*
 * Shows one cached reward: its title, poster, end-date countdown and detail page, plus a serial
 * button whose label, background and listeners follow the reward's status. A tap hands off to
 * SerialRequestListener, which stores the request id. handleIntent matches the reply by that id
 * and updates the reward and the button. A long press opens a small popup above the button, which
 * CopySerialClickListener uses to copy and RewardDetailKeyListener closes on Back. The title
 * button opens a RewardShareHolder.
 */
package com.sollatec.gamebox.gamereward.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sollatec.gamebox.DataMgrr.cache.DiskImageCache;
import com.sollatec.gamebox.DataMgrr.NetResponse;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.gamereward.module.RewardBean;
import com.sollatec.gamebox.gamereward.module.RewardCache;
import com.sollatec.gamebox.sui.ToastMaker;
import com.sollatec.gamebox.sui.view.SuiWebView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import android.support.annotation.NonNull;

public class RewardDetailActivity extends BaseTitleActivity implements
		View.OnLongClickListener {
	/**
	 * Id of the outstanding serial request; it is -1 until one is sent, and handleIntent's default
	 * of -2 keeps replies without an id from matching.
	 */
	int					pendingRequestId	= -1;

	RewardBean			reward				= null;
	/**
	 * Set by showCopyPopup and cleared by CopySerialClickListener after a copy.
	 */
	PopupWindow			popupWindow			= null;
	TextView			serialButton;
	TextView			countdownText;
	NetworkImageView	posterView;

	private static final String	serialAction	= "ACTION_GET_GAME_Serial";
	private SuiWebView			detailWebView;
	private SerialRequestListener serialListener;

	// Shows the remaining time until the end date in the largest whole unit.
	private void showCountdown(String end) throws ParseException {
		// The end date has no time part, so it is parsed as the start of that day in the default
		// time zone. A parse failure propagates to onCreate, which shows the date range instead.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long endTime = sdf.parse(end).getTime();
		long defTime = System.currentTimeMillis();
		long time = endTime - defTime;
		// With less than 40 s left, or when the date has already passed, the raw end date is
		// shown.
		if (time < 40000) {
			countdownText.setText(end);
			return;
		}
		// Whole units are rounded down: 3.5 days left shows 3 days, and 5 h 50 min shows 5 hours.
		// 50 s gives 0 minutes and falls through to the seconds text.
		time /= 24 * 3600 * 1000;
		if (time >= 1) {
			countdownText.setText(String.format(getResources().getString(R.string.day_countdown),String.valueOf(time)));
			return;
		}
		time = (endTime - defTime)/(3600*1000);
		if(time >= 1){
			countdownText.setText(String.format(getResources().getString(R.string.hour_countdown),String.valueOf(time)));
			return;
		}
		time = (endTime - defTime)/(60*1000);
		if(time >= 1){
			countdownText.setText(String.format(getResources().getString(R.string.minute_countdown),String.valueOf(time)));
			return;
		}
		if (time < 1) {
			time = (endTime - defTime)/1000;
			countdownText.setText(String.format(getResources().getString(R.string.second_countdown),String.valueOf(time)));
			return;
		}
	}

	private void showCopyPopup(View v) {
		LinearLayout popupContent = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.copy, null);
		int width = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 68.66f, getResources()
						.getDisplayMetrics());

		int height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 44.66f, getResources()
						.getDisplayMetrics());
		popupWindow = new PopupWindow(popupContent, width, height,
				true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();

		popupWindow.setContentView(popupContent);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		int[] location = new int[2];
		v.getLocationInWindow(location);
		// Centres the popup between the view's left edge and the screen's right edge. Example: a
		// 1080 px screen, a view at x 200 and a 206 px popup give 440 - 103 = 337, so the popup is
		// drawn at x 537, with a 3 dp gap above the view.
		int offset = (screenWidth - location[0]) / 2 - width / 2;

		// Because the popup is focusable, Back presses reach this key listener.
		popupContent.setOnKeyListener(new RewardDetailKeyListener(this));

		int gap = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3f, getResources()
						.getDisplayMetrics());
		popupWindow.showAtLocation(v, Gravity.LEFT | Gravity.TOP, offset
				+ location[0], location[1] - popupWindow.getHeight() - gap);

		popupContent.setOnClickListener(new CopySerialClickListener(this));

	}

	void copyToClipboard(String text) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
	}

	@Override
	public void handleClick(@NonNull View view) {}

	@Override
	public void handleIntent(Intent intent) {
		// Only replies carrying the pending id are handled; any others are ignored.
		int requestid = intent.getIntExtra("netDataId", -2);
		if (requestid == pendingRequestId) {
			NetResponse result = (NetResponse) intent.getSerializableExtra("netData");
			String data = (String) result.getData();
			// A non-empty serial is stored on the cached reward and shown in green; long press is
			// enabled for copying and the tap listener is removed.
			if (!TextUtils.isEmpty(data)) {
				reward.setSerialnum(data);
				reward.setGetSeria(true);
				serialButton.setText(reward.getSerialnum());
				serialButton.setBackgroundResource(R.drawable.border_green_bg);
				serialButton.setOnClickListener(null);
				serialButton.setLongClickable(true);

			} else if ("".equals(data)) {
				ToastMaker.showToastRes(this, R.string.gamereward_exhaust);
				serialButton.setText(getString(R.string.gamereward_exhaust));
				serialButton.setBackgroundResource(R.drawable.border_red_bg);
				reward.setActiveStatus(4);
				serialButton.setOnClickListener(null);
				serialButton.setLongClickable(false);
			} else {
				serialButton.setText(getString(R.string.click_get_serial));
				ToastMaker.showToastRes(this, R.string.err_loaddata);
			}
		}
	}

	@Override
	public int getLayoutId() {
		return 17471;
	}

	/**
	 * Finishes the activity itself and returns true to report Back as handled.
	 */
	@Override
	public boolean isBackBlocked() {
		finish();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_detail);
		Intent intent = getIntent();
		// The reward is looked up in RewardCache by the id in the intent. When it is missing, only
		// the title button image and the serial button's long-click listener are set up.
		String rewardId = intent.getStringExtra("rwdId");
		reward = RewardCache.getInstance().getRewardById(rewardId);
		if (reward != null) {
			setTitle(reward.getTitle());
		}
		setTitleButtonResource(R.drawable.main_share);

		serialButton = (TextView) findViewById(R.id.rwd_serial_butt);
		serialButton.setOnLongClickListener(this);
		serialListener = new SerialRequestListener(this);
		// Button state by priority: status 2 means no serial, an already fetched serial can be
		// long-pressed to copy, status 4 means exhausted, and anything else offers a tap that
		// fetches one.
		if (reward != null) {
			if (reward.getActiveStatus() == 2) {
				serialButton.setText(getString(R.string.no_got_serial));
				serialButton.setOnClickListener(null);
				serialButton.setLongClickable(false);
			}else if (reward.isGetSeria()){
				serialButton.setText(reward.getSerialnum());
				serialButton.setOnClickListener(null);
				serialButton.setLongClickable(true);
			}else if (reward.getActiveStatus() == 4 ){
				serialButton.setText(getString(R.string.gamereward_exhaust));
				serialButton.setOnClickListener(null);
				serialButton.setLongClickable(false);
			}else {
				serialButton.setText(getString(R.string.click_get_serial));
				serialButton.setOnClickListener(serialListener);
				serialButton.setLongClickable(false);
			}
			registerActions(new String[] { serialAction });
			countdownText = (TextView) findViewById(R.id.rwd_time);
			String end = reward.getActiveEndDate();
			try {
				showCountdown(end);
			} catch (Exception e) {
				countdownText.setText(reward.getActiveDateDuan());
			}
			posterView = (NetworkImageView) findViewById(R.id.rwd_img);
			posterView.setImageUrl(reward.getActivePoster(),DiskImageCache.getImageLoader(0));
			detailWebView = (SuiWebView) findViewById(R.id.rwd_detail);
			WebSettings webSettings = detailWebView.getSettings();
			webSettings.setBuiltInZoomControls(false);
			detailWebView.loadUrl(reward.getDetailUrl());
			// Background by status; any value outside 1 to 4 keeps the layout's default.
			switch(reward.getActiveStatus()){
			case 1:
				serialButton.setBackgroundResource(R.drawable.border_active_bg);
				break;
			case 2:
				serialButton.setBackgroundResource(R.drawable.border_red_bg);
				break;
			case 3:
				serialButton.setBackgroundResource(R.drawable.border_green_bg);
				break;
			case 4:
				serialButton.setBackgroundResource(R.drawable.border_red_bg);
				break;
			}
		}

	}

	@Override
	public void onTitleItemClick(View view, int index) {
		// With no reward in the cache there is nothing to share.
		if (reward == null) {
			return;
		}
		RewardShareHolder shareHolder = new RewardShareHolder(this, view, reward);
		shareHolder.setContentLayout(R.layout.raider_detail_share_popup);
		shareHolder.show();
	}

	/**
	 * Returning true consumes the long press so it does not also count as a click.
	 */
	@Override
	public boolean onLongClick(View v){
		showCopyPopup(v);
		return true;
	}
}

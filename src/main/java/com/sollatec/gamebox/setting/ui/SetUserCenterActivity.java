/*
 * Social login screen that signs the user in through QQ or Sina Weibo platform objects. A button
 * click reaches authorizePlatform, which records the platform name, then either reuses a valid
 * stored session or starts authorization with this activity as the listener. The platform
 * callbacks and the session shortcut report results as what codes posted to messageHandler, a
 * UserCenterHandler that shows toasts and, on success, marks the user logged in and leaves this
 * screen.
 */
package com.sollatec.gamebox.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.communication.ui.UserCenterActivity;
import com.sollatec.gamebox.user.ThirdPartyUserMsg;
import com.sollatec.gamebox.util.PrefStore;

import java.util.HashMap;

public class SetUserCenterActivity extends BaseTitleActivity implements PlatformActionListener {

	/**
	 * The what codes that UserCenterHandler.handleMessage switches on.
	 */
	static final int MSG_AUTH_START     = 1;
	static final int MSG_AUTH_SUCCESS   = 2;
	static final int MSG_AUTH_CANCEL    = 3;
	static final int MSG_AUTH_ERROR     = 4;
	static final int MSG_USER_INFO_OK   = 5;
	static final int MSG_FOLLOW_LIST_OK = 6;
	
	private SinaWeibo sinaWeibo;
	private QQ        qq;
	/**
	 * A Handler built in the constructor is bound to the Looper of the thread that constructs the
	 * activity.
	 */
	private Handler   messageHandler;
	
	public    static final int TYPE_ONE = 1;
	public    static final int TYPE_TWO = 2;
	/**
	 * Set from the "isend" intent extra in onCreate; TYPE_TWO makes a successful login open
	 * UserCenterActivity, and any other value just finishes.
	 */
	public    int launchMode = 0;

	public SetUserCenterActivity() {
		messageHandler = new UserCenterHandler(SetUserCenterActivity.this);
	}

	/**
	 * Returns null for a null or empty map, otherwise the empty string. The platform is looked up
	 * by the name PrefStore holds; gender and location go into its db. Weibo gives location, QQ
	 * gives province. String.valueOf turns a missing key into the text "null".
	 */
	private String saveAuthUserInfo(final HashMap<String, Object> info) {
		if (info == null || info.size() <= 0) return null;
		String			platformName					= "";
		String			nickname					= "";
		String			location					= "";
		String			gender					= "";
		String			profileImageUrl					= "";

		platformName = PrefStore.getAuthPlatformName(SetUserCenterActivity.this);
		ThirdPartyUserMsg userMsg = null;
		// A blank stored name skips the platform lookup entirely.
		if (!TextUtils.isEmpty(platformName.trim())) {	
			Platform plat = ShareSDK.getPlatform(SetUserCenterActivity.this, platformName
					.trim());
			userMsg = new ThirdPartyUserMsg();

			if (SinaWeibo.NAME.equals(plat.getName())) {
				nickname = String.valueOf(info.get("name"));
				profileImageUrl = String.valueOf(info.get("profile_image_url"));
				location = String.valueOf(info.get("location"));
				gender = String.valueOf(info.get("gender"));
				plat.getDb().put("gender", gender);
				plat.getDb().put("location", location);
				userMsg.setCity(location);
				userMsg.setName(nickname);
				userMsg.setProfileImageUrl(profileImageUrl);
				userMsg.setGender(gender);
			} else if (QQ.NAME.equals(plat.getName())) {
				nickname = String.valueOf(info.get("nickname"));
				profileImageUrl = String.valueOf(info.get("figureurl_1"));
				gender = String.valueOf(info.get("gender"));
				location = String.valueOf(info.get("province"));
				plat.getDb().put("gender", gender);
				plat.getDb().put("location", location);

				userMsg.setCity(location);				
				userMsg.setGender(gender);
				userMsg.setProfileImageUrl(profileImageUrl);
				userMsg.setName(nickname);				
			}
		}
		return "";
	}
	
	/**
	 * Stores the platform name first so saveAuthUserInfo can find it later. A valid session with a
	 * user id posts MSG_AUTH_START then MSG_AUTH_SUCCESS; otherwise SSO is turned off and a fresh
	 * authorization starts.
	 */
	private void authorizePlatform(final Platform plat) {
		if (plat != null) {
			 PrefStore.setAuthPlatformName(SetUserCenterActivity.this, plat.getName());
			if (plat.isValid()) {
				String userId = plat.getDb().getUserId();
				if (!TextUtils.isEmpty(userId)) {
					messageHandler.sendEmptyMessage(MSG_AUTH_START);
					sendLoginMessage(plat.getName(), userId, null);
					return;
				}
			}
			plat.SSOSetting(false);
			plat.authorize();
			plat.setPlatformActionListener(this);
		}
	}

	/**
	 * Only the platform name reaches the handler, as msg.obj, where it fills the success toast.
	 */
	private void sendLoginMessage(String platName, final String userId,
			final HashMap<String, Object> info) {
		Message message = new Message();
		message.what = MSG_AUTH_SUCCESS;
		message.obj = platName;
		messageHandler.sendMessage(message);	
	}

	@Override
	public void handleClick(View v) {
		switch (v.getId()) {
		case R.id.sp_c_set_usercenter_qq_btn:
			if (qq != null) {
				authorizePlatform(qq);
			}
			break;
		case R.id.sp_c_set_usercenter_wb_btn:
			if (sinaWeibo != null) {
				authorizePlatform(sinaWeibo);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return 17472;
	}

	/**
	 * Called after a login when launchMode is TYPE_TWO; finishing removes this screen from the
	 * back stack.
	 */
	public void openUserCenter() {
		Intent intent = new Intent();
		intent.setClassName(SetUserCenterActivity.this,
				UserCenterActivity.class.getName());
		startActivity(intent);
		finish();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Only authorization cancels are reported.
		if (action == Platform.ACTION_AUTHORIZING) {
			messageHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		System.out.println("complete:" + action);
		// Profile fields are saved first, then MSG_USER_INFO_OK and MSG_AUTH_SUCCESS are queued in
		// that order.
		if (action == Platform.ACTION_AUTHORIZING) {
			saveAuthUserInfo(res);
			messageHandler.sendEmptyMessage(MSG_USER_INFO_OK);
			sendLoginMessage(platform.getName(), platform.getDb().getUserId(),
					res);
		}
		if (action == 2) {
			messageHandler.sendEmptyMessage(MSG_FOLLOW_LIST_OK);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.string.sp_c_set_title_social_networking_str);
		setContentView(R.layout.sp_c_set_user_center_v1113);
		// Initialised before the SinaWeibo and QQ objects are built below; handleClick ignores a
		// click while its platform is null.
		ShareSDK.initSDK(this);
        launchMode = getIntent().getIntExtra("isend", 0);		
		findViewById(R.id.sp_c_set_usercenter_wb_btn).setOnClickListener(this);
		findViewById(R.id.sp_c_set_usercenter_qq_btn).setOnClickListener(this);
		findViewById(R.id.sp_c_set_usercenter_nt_btn).setOnClickListener(this);
		findViewById(R.id.sp_c_set_usercenter_nt_btn2).setOnClickListener(this);
		findViewById(R.id.sp_c_set_usercenter_nt_btn3).setOnClickListener(this);
		findViewById(R.id.sp_c_set_usercenter_nt_btn4).setOnClickListener(this);
		sinaWeibo = new SinaWeibo(SetUserCenterActivity.this);
		qq = new QQ(SetUserCenterActivity.this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_AUTHORIZING) {
			// A failed authorization removes the stored account so the next attempt does not reuse
			// it.
			platform.removeAccount();
			messageHandler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();
	}
}

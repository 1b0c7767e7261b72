/*
 * Shows the signed-in user's avatar, name and gender, taken from the ShareSDK platform whose name
 * is stored in PrefStore. Title button 0 logs out: it removes the platform account, clears the
 * stored login flag and moves to SetUserCenterActivity. onCreate initialises ShareSDK before
 * looking up the platform, and binds the views before showUserInfo fills them.
 */
package com.sollatec.gamebox.communication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.toolbox.ImageLoader;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.DataMgrr.cache.DiskImageCache;
import com.sollatec.gamebox.baseactivity.BaseTitleActivity;
import com.sollatec.gamebox.setting.ui.SetUserCenterActivity;
import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;
import com.sollatec.gamebox.util.PrefStore;

public class UserCenterActivity extends BaseTitleActivity {

	private PaoPaoImageView avatarView;
	private TextView nameText;
	private TextView genderText;
	private ImageLoader imageLoader;
	private Platform platform;

	/**
	 * Does nothing when no platform was found or the stored user id is empty. The avatar is set
	 * only when the icon URL is non-blank after trimming, and the name only when it is non-blank.
	 * The gender label is also set only when the name is non-blank: "f" gives 女, "m" gives 男, and
	 * anything else gives 未知.
	 */
	private void showUserInfo() {
		if (platform != null) {
			String userId = platform.getDb().getUserId();
			System.out.println(userId + "--id");
			if (!TextUtils.isEmpty(userId)) {
				String headImageUrl = platform.getDb().getUserIcon();
				if (!TextUtils.isEmpty(headImageUrl.trim())) {
					avatarView.setImageUrl(headImageUrl, imageLoader);
				}
				String userName = platform.getDb().getUserName();
				String userGender;
				if (!TextUtils.isEmpty(userName.trim())) {
					nameText.setText(userName);
				}
				userGender = platform.getDb().getUserGender();

				if (!TextUtils.isEmpty(userName.trim())) {
					System.out.println("userGender:" + userGender);
					if ("f".equals(userGender)) {
						genderText.setText("女");
					} else if ("m".equals(userGender)) {
						genderText.setText("男");
					} else {
						genderText.setText("未知");
					}
				}
			}
		}
	}

	@Override
	public void onTitleItemClick(View convertView, int position) {
		switch (position) {
		case 0:
			// With no platform, the click does nothing and the user stays on this screen.
			if (platform != null) {
				platform.removeAccount();
				PrefStore.setLoginState(this, false);
				jumpToUserSettings();
			}

			break;
		}
	}

	/**
	 * Passes extra "isend" with value 2 to the settings screen, then finishes so this screen
	 * leaves the back stack.
	 */
	public void jumpToUserSettings() {
		Intent intent = new Intent();
		intent.putExtra("isend", 2);
		intent.setClassName(this, SetUserCenterActivity.class.getName());
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before ShareSDK.getPlatform below.
		ShareSDK.initSDK(this);
		setTitleButtonView(LayoutInflater.from(this).inflate(R.layout.user_center_title_button, null));
		setContentView(R.layout.user_center);

		setTitleRes(R.string.user_center);

		imageLoader = DiskImageCache.getImageLoader(0);

		avatarView = (PaoPaoImageView) findViewById(R.id.user_avatar_image);
		nameText = (TextView) findViewById(R.id.name_text);
		genderText = (TextView) findViewById(R.id.gender_text);

		String platName = PrefStore.getLoginPlatformName(this);

		// The platform is looked up only for a non-blank stored name other than "MY_XYMD".
		// Otherwise it stays null, and showUserInfo leaves the fields untouched.
		if (!TextUtils.isEmpty(platName.trim()) && !"MY_XYMD".equals(platName.trim())) {
			platform = ShareSDK.getPlatform(this, platName.trim());
		}
		showUserInfo();
	}

}

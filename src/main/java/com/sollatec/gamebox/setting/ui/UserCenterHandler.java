/*
 * Turns the what codes posted by SetUserCenterActivity into toasts on this handler's thread. Only
 * MSG_AUTH_SUCCESS changes state: it sets the logged-in flag in PrefStore, then opens the user
 * center when launchMode is TYPE_TWO or otherwise finishes the activity.
 */
package com.sollatec.gamebox.setting.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.util.PrefStore;

class UserCenterHandler extends Handler {
	final SetUserCenterActivity activity;

	UserCenterHandler(SetUserCenterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case SetUserCenterActivity.MSG_AUTH_ERROR:
			Toast
					.makeText(activity, R.string.sp_c_set_usercenter_login_fail,
							Toast.LENGTH_SHORT).show();
			break;

		case SetUserCenterActivity.MSG_AUTH_CANCEL:
			Toast.makeText(activity,
					R.string.sp_c_set_usercenter_login_canceled, Toast.LENGTH_SHORT).show();
			break;

		case SetUserCenterActivity.MSG_AUTH_SUCCESS: // obj holds the platform name
			// msg.obj is the platform name set by sendLoginMessage and serves as the success
			// string's format argument.
			String text = activity.getString(
					R.string.sp_c_set_usercenter_login_success, msg.obj);
			System.out.println(msg.obj.toString());

			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			// The flag is written before leaving, so the next screen already sees the user as
			// logged in.
			PrefStore.setUserLoggedIn(activity, true);
			if (activity.launchMode == SetUserCenterActivity.TYPE_TWO) {
				activity.openUserCenter();
			} else {
				activity.finish();
			}
			break;

		case SetUserCenterActivity.MSG_FOLLOW_LIST_OK:
			Toast.makeText(activity, "获取关注列表成功", Toast.LENGTH_SHORT).show();
			System.out.println("获取关注列表成功");
			break;

		case SetUserCenterActivity.MSG_AUTH_START: // already authorized
			Toast.makeText(activity,
					R.string.sp_c_set_usercenter_already_auth_str, Toast.LENGTH_SHORT).show();
			break;

		case SetUserCenterActivity.MSG_USER_INFO_OK:
			Toast.makeText(activity, R.string.sp_c_set_usercenter_userinfo_ok,
					Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
}

/*
 * Handles the share results that DialogActivity posts: arg1 holds the result kind, arg2 the action
 * code, and obj the platform or the throwable. It shows a toast where needed and then finishes the
 * activity for every message.
 */
package com.sollatec.gamebox.raider.view;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.sui.ToastMaker;

class ShareResultHandler extends Handler{
	
	final DialogActivity activity;
	
	ShareResultHandler(DialogActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String status = DialogActivity.describeStatus(msg.arg2);
		switch (msg.arg1) {
		case 1: // 成功
		{
			Platform plat = (Platform) msg.obj;
			// Success toasts appear only for WeChat Moments and Tencent Weibo, and other platforms
			// finish silently.
			if(plat.getName().equals(WechatMoments.NAME) || plat.getName().equals(TencentWeibo.NAME))
				ToastMaker.showToast(activity, status);
		}
			break;
		case 2: // 失败
		{
			// Failures are matched by the exception's simple class name. Both WeChat client cases
			// show the client-missing text, and any other error shows the generic failure text.
			String expName = msg.obj.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(expName)) 
				ToastMaker.showToast(activity, activity.getString(R.string.share_client_not_exist));
			else if ("WechatTimelineNotSupportedException".equals(expName))
				ToastMaker.showToast(activity, activity.getString(R.string.share_client_not_exist));
			else
				ToastMaker.showToast(activity, activity.getString(R.string.share_raider_failed));
		}
			break;
		case 3: // 取消

			break;
		}
		
		activity.finish();
	}
}

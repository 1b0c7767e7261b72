// Stand-in for Mob ShareSDK's cn.sharesdk.framework.ShareSDK (share and third-party sign-in),
// which no Maven registry serves. Only the members the app calls; no network.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	/** Returns the platform of that NAME, or null for a name the app does not use. */
	public static Platform getPlatform(Context context, String name) {
		if (SinaWeibo.NAME.equals(name))
			return new SinaWeibo(context);
		if (QQ.NAME.equals(name))
			return new QQ(context);
		if (QZone.NAME.equals(name))
			return new QZone(context);
		if (TencentWeibo.NAME.equals(name))
			return new TencentWeibo(context);
		if (Wechat.NAME.equals(name))
			return new Wechat(context);
		if (WechatMoments.NAME.equals(name))
			return new WechatMoments(context);
		return null;
	}
}

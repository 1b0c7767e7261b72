// Stand-in for Mob ShareSDK's cn.sharesdk.wechat.friends.Wechat platform, which no Maven registry serves.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected Throwable notPresent() {
		return new WechatClientNotExistException();
	}
}

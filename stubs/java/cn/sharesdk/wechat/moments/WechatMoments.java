// Stand-in for Mob ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform, which no Maven registry serves.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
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

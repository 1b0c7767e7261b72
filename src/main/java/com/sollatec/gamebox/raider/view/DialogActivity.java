/*
 * Activity that performs one ShareSDK share and then closes. onCreate shows a loading view, reads
 * the platform name and share data from the intent extras, and initialises the SDK plus either
 * three or six platforms. It then builds ShareParams for the chosen platform and calls share. SDK
 * callbacks are posted as Messages to ShareResultHandler, which shows a toast and finishes the
 * activity. A missing WeChat client, or a second onResume, also closes it.
 */
package com.sollatec.gamebox.raider.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.sui.ToastMaker;
import com.sollatec.gamebox.sui.view.LoadingView;

import java.util.HashMap;

public class DialogActivity extends Activity implements PlatformActionListener {

	/**
	 * Stays false until the first onResume; the next onResume finishes the activity.
	 */
	private boolean resumed = false;

	/**
	 * Only the init methods set these fields. initRaiderPlatforms leaves qq, qZone and
	 * tencentWeibo null, so sharePlatform needs initAllPlatforms to run first.
	 */
	private WechatMoments wechatMoments;
	private Wechat wechat;
	private QQ qq;
	private QZone qZone;
	private SinaWeibo sinaWeibo;
	private TencentWeibo tencentWeibo;

	private String actionType;
	private String title;
	private String content;
	private String url;
	private String imageUrl;
	private String shareType = "";
	/**
	 * Created along with the activity, so its messages are handled on that thread's looper, where
	 * toasts and finish can run.
	 */
	private Handler handler = new ShareResultHandler(this);

	/**
	 * Maps a ShareSDK action code to a short Chinese label used in the success toast. Authorizing
	 * and share match named constants, several other codes have fixed labels, and any other code
	 * returns the unrecognised label.
	 */
	public static String describeStatus(int id) {
		String desc = "未识别";
		switch (id) {
		case Platform.ACTION_AUTHORIZING:
			desc = "授权";
			break;
		case 2:
			desc = "得到朋友列表";
			break;
		case 5:
			desc = "消息直接发送";
			break;
		case 6:
			desc = "ACTION_FOLLOWING_USER";
			break;
		case 7:
			desc = "时间表";
			break;
		case 8:
			desc = "用户信息";
			break;
		case Platform.ACTION_SHARE:
			desc = "已发送";
			break;
		default:
			break;
		}

		return desc;
	}

	/**
	 * Builds fixed share content from string and drawable resources, ignoring the intent data;
	 * only sharePlatform uses it.
	 */
	private ShareParams buildShareParams(String name) {
		ShareParams sp = new ShareParams();
		// Sina Weibo, Tencent Weibo and QQ get the share_dialog_url string appended to the text,
		// while every other platform gets the text alone.
		if (SinaWeibo.NAME.equals(name) || TencentWeibo.NAME.equals(name) || QQ.NAME.equals(name))
			sp.setText(getString(R.string.share_dialog_content) + getString(R.string.share_dialog_url));// 新浪腾讯QQ
		else
			sp.setText(getString(R.string.share_dialog_content));

		if (QZone.NAME.equals(name)) {
			sp.setTitle(getString(R.string.share_dialog_title));
			sp.setTitleUrl(getString(R.string.share_dialog_url));
		}

		// WeChat friends get a bundled logo bitmap rather than an image URL, and Moments uses the
		// content string as its title.
		if (Wechat.NAME.equals(name)) {
			sp.setShareType(4);
			sp.setImageData(BitmapFactory.decodeResource(getResources(),
					R.drawable.share_wechat_logo));
			sp.setTitle(getString(R.string.share_dialog_title));
			sp.setUrl(getString(R.string.share_dialog_pic_url));
		}
		if (WechatMoments.NAME.equals(name)) {
			sp.setShareType(4);
			sp.setTitle(getString(R.string.share_dialog_content));
			sp.setUrl(getString(R.string.share_dialog_pic_url));
		}

		if (QQ.NAME.equals(name) || Wechat.NAME.equals(name))
			;
		else
			sp.setImageUrl(getString(R.string.raider_image_url));
		if (QZone.NAME.equals(name)) {
			sp.setSite(getString(R.string.share_dialog_site));
			sp.setSiteUrl(getString(R.string.share_dialog_siteurl));
		}

		return sp;
	}

	/**
	 * Builds share content from the caller's data for any share type other than raider. WeChat
	 * targets get the URL, title and content in separate fields. Other platforms get shortened
	 * content with the URL appended to the text. In both cases the image URL is set only when it
	 * is non-null and not blank.
	 */
	private ShareParams buildShareParamsWithContent(String name, String url,
			String content, String imageurl,String title) {
		ShareParams sp = new ShareParams();

		if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
			sp.setShareType(4);
			sp.setUrl(url);
			if (imageurl != null && !imageurl.trim().isEmpty()
					&& !imageurl.equals(""))
				sp.setImageUrl(imageurl);
			sp.setTitle(title);
			sp.setText(content);
			
		} else {
			// Content must be non-null here. Example: 80 characters whose first 60 hold a last '。'
			// at index 40 become the first 41 characters plus the URL. With no '。' the last '，' is
			// used the same way, and with neither, the first 61 characters are kept. Exactly 60
			// characters takes the long branch and keeps all 60.
			if (content.length() < 60) {
				sp.setText(content + url);
			} else {
				String truncatedContent = content.substring(0, 60);
				int index = truncatedContent.lastIndexOf("。");
				if (index != -1) {
					truncatedContent = content.substring(0, index + 1);
				} else {
					index = truncatedContent.lastIndexOf("，");
					if (index != -1) {
						truncatedContent = content.substring(0, index + 1);
					} else {
						truncatedContent = content.substring(0, Math.min(61, content.length()));
					}

				}
				sp.setText(truncatedContent + url);
			}

			if (imageurl != null && !imageurl.trim().isEmpty()
					&& !imageurl.equals(""))
				sp.setImageUrl(imageurl);
		}
		
		return sp;
	}
	
	/**
	 * Builds the raider variant. Its shortening matches buildShareParamsWithContent, but every
	 * link gets '&type=1' appended. The two WeChat targets use resource images instead of the
	 * passed image URL.
	 */
	private ShareParams buildRaiderShareParams(String name, String url,
			String content, String imageurl,String title) {
		ShareParams sp = new ShareParams();
		
		// WeChat friends use the title resource as title and the passed title as text, while
		// Moments uses the passed title and content.
		if (Wechat.NAME.equals(name)){
			sp.setImageData(BitmapFactory.decodeResource(getResources(),
					R.drawable.share_wechat_logo));
			sp.setTitle(getString(R.string.share_dialog_rewardmoments));
			sp.setText(title);
		}
		if (WechatMoments.NAME.equals(name)) {
			sp.setImageUrl(getString(R.string.raider_image_url));
			sp.setTitle(title);
			sp.setText(content);
		}
		
		if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
			sp.setShareType(4);
			sp.setUrl(url+"&type=1");
		} else {
			if (content.length() < 60) {
				sp.setText(content + url+"&type=1");
			} else {
				String truncatedContent = content.substring(0, 60);
				int index = truncatedContent.lastIndexOf("。");
				if (index != -1) {
					truncatedContent = content.substring(0, index + 1);
				} else {
					index = truncatedContent.lastIndexOf("，");
					if (index != -1) {
						truncatedContent = content.substring(0, index + 1);
					} else {
						truncatedContent = content.substring(0, Math.min(61, content.length()));
					}

				}
				sp.setText(truncatedContent + url+"&type=1");
			}

			if (imageurl != null && !imageurl.trim().isEmpty()
					&& !imageurl.equals(""))
				sp.setImageUrl(imageurl);
		}
		
		return sp;
	}
	
	//攻略分享
	public void initRaiderPlatforms() {
		//微信朋友圈
		wechatMoments = (WechatMoments) ShareSDK.getPlatform(this,
				WechatMoments.NAME);
		// Only these three platforms are fetched, matching the three targets that shareContent
		// handles, and each reports its results back to this activity.
		wechatMoments.setPlatformActionListener(this);
		//微信好友
		wechat = (Wechat) ShareSDK.getPlatform(this, Wechat.NAME);
		wechat.setPlatformActionListener(this);
		//新浪微博
		sinaWeibo = (SinaWeibo) ShareSDK.getPlatform(this, SinaWeibo.NAME);
		sinaWeibo.setPlatformActionListener(this);

	}

	/**
	 * Shares the fixed resource content to the named platform. For the two WeChat targets, isValid
	 * is checked first; when the client is missing, the activity shows a toast and finishes
	 * instead of sharing. The other four platforms share with no check, and an unknown name does
	 * nothing.
	 */
	public void sharePlatform(String name) {
		if (WechatMoments.NAME.equals(name)) {
			if (wechatMoments.isValid()) {
				ShareParams sp = buildShareParams(WechatMoments.NAME);
				wechatMoments.share(sp);
			} else {
				ToastMaker.showToast(this, getString(R.string.share_client_not_exist));
				if (!isFinishing()) {
					finish();
				}
			}

		} else if (Wechat.NAME.equals(name)) {
			if (wechat.isValid()) {
				ShareParams sp = buildShareParams(Wechat.NAME);
				wechat.share(sp);
			} else {
				ToastMaker.showToast(this, getString(R.string.share_client_not_exist));
				if (!isFinishing()) {
					finish();
				}
			}
		} else if (QQ.NAME.equals(name)) {
			ShareParams sp = buildShareParams(QQ.NAME);
			qq.share(sp);

		} else if (QZone.NAME.equals(name)) {
			ShareParams sp = buildShareParams(QZone.NAME);
			qZone.share(sp);
		} else if (SinaWeibo.NAME.equals(name)) {
			ShareParams sp = buildShareParams(SinaWeibo.NAME);
			sinaWeibo.share(sp);
		} else if (TencentWeibo.NAME.equals(name)) {
			ShareParams sp = buildShareParams(TencentWeibo.NAME);
			tencentWeibo.share(sp);
		}
	}
	
	//攻略分享，按分享类型构建分享内容
	public void shareContent(String name, String url, String content,
			String imageurl,String title) {
		// shareType is non-null here because onCreate checks it before calling this method.
		// 'raider' selects buildRaiderShareParams, and any other type, 'reward' included, selects
		// the content builder. WeChat targets get the client check, Sina Weibo shares with no
		// check, and other names are ignored.
		if (WechatMoments.NAME.equals(name)) {
			if (wechatMoments.isValid()) {
				ShareParams sp;
				if(shareType.equals("raider"))
					sp	= buildRaiderShareParams(name, url, content, imageurl, title);
				else
					sp = buildShareParamsWithContent(name, url, content, imageurl,title);
				wechatMoments.share(sp);
			} else {
				ToastMaker.showToast(this, getString(R.string.share_client_not_exist));
				if (!isFinishing()) {
					finish();
				}
			}

		} else if (Wechat.NAME.equals(name)) {
			if (wechat.isValid()) {
				ShareParams sp;
				if(shareType.equals("raider"))
					sp	= buildRaiderShareParams(name, url, content, imageurl, title);
				else
					sp = buildShareParamsWithContent(name, url, content, imageurl,title);
				wechat.share(sp);
			} else {
				ToastMaker.showToast(this, getString(R.string.share_client_not_exist));
				if (!isFinishing()) {
					finish();
				}
			}
		} else if (SinaWeibo.NAME.equals(name)) {
			ShareParams sp;
			if(shareType.equals("raider"))
				sp	= buildRaiderShareParams(name, url, content, imageurl, title);
			else
				sp = buildShareParamsWithContent(name, url, content, imageurl,title);
			sinaWeibo.share(sp);
		}
	}

	/**
	 * Fetches all six platforms and registers this activity as their listener, which sharePlatform
	 * relies on.
	 */
	public void initAllPlatforms() {
		wechatMoments = (WechatMoments) ShareSDK.getPlatform(this,
				WechatMoments.NAME);
		wechatMoments.setPlatformActionListener(this);

		wechat = (Wechat) ShareSDK.getPlatform(this, Wechat.NAME);
		wechat.setPlatformActionListener(this);

		qq = (QQ) ShareSDK.getPlatform(this, QQ.NAME);
		qq.setPlatformActionListener(this);

		qZone = (QZone) ShareSDK.getPlatform(this, QZone.NAME);
		qZone.setPlatformActionListener(this);

		sinaWeibo = (SinaWeibo) ShareSDK.getPlatform(this, SinaWeibo.NAME);
		sinaWeibo.setPlatformActionListener(this);

		tencentWeibo = (TencentWeibo) ShareSDK.getPlatform(this,
				TencentWeibo.NAME);
		tencentWeibo.setPlatformActionListener(this);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// The callbacks only post a Message; the toast and finish happen in ShareResultHandler,
		// whose cases must match these arg1 values.
		Message msg = new Message();
		msg.arg1 = 3; // 取消是3
		msg.arg2 = action; // 操作类型
		msg.obj = plat; // 操作分享的平台对象
		handler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1; // 成功是1
		msg.arg2 = action; // 操作类型
		msg.obj = plat; // 操作分享的平台对象
		handler.sendMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.raider_share_dialog);
		
		LoadingView loadingView = (LoadingView)findViewById(R.id.dialog_loadingview);
		loadingView.show();
		
		Intent intent = getIntent();
		actionType = intent.getStringExtra("type");
		shareType = intent.getStringExtra("shareType");
		

		ShareSDK.initSDK(this);

		// A null shareType skips sharing entirely, so the screen stays open until it is resumed a
		// second time.
		if (shareType != null)
			if("raider".equals(shareType)){
				title = intent.getStringExtra("title");
				content = intent.getStringExtra("content");
				url = intent.getStringExtra("url");
				imageUrl = intent.getStringExtra("imageurl");
				initRaiderPlatforms(); //攻略专属分享平台
				shareContent(actionType, url, content, imageUrl,title);
			} else if("reward".equals(shareType)){
				title = intent.getStringExtra("title");
				content = intent.getStringExtra("content");
				url = intent.getStringExtra("url");
				imageUrl = intent.getStringExtra("imageurl");
				initRaiderPlatforms(); //攻略专属分享平台
				shareContent(actionType, url, content, imageUrl,title);

			} else {
				initAllPlatforms();
				sharePlatform(actionType);
			} 
	
		
		

	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// The Message carries the throwable so that the handler can choose the toast by its class
		// name.
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2; // 失败是2
		msg.arg2 = action; // 操作类型
		msg.obj = t; // 异常对象
		handler.sendMessage(msg);
	}

	@Override
	protected void onResume() {
		// The first resume follows onCreate. A later one means the user has come back from the
		// share client or another screen, so the flag resets and the activity closes.
		if (!this.resumed) {
			resumed = true;
		} else {
			this.resumed = false;
			finish();
		}

		super.onResume();
	}

}

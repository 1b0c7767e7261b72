/*
 * Share popup for a strategy entry. Once its content view is set, three share rows route their
 * clicks here. Each click starts DialogActivity with the chosen platform name and the share data,
 * then hides the popup. The title, page URL and GameInfo are fixed at construction, and an image
 * URL is derived there from the entry's sort order.
 */
package com.sollatec.gamebox.raider.ui;

import android.support.annotation.NonNull;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raider.view.DialogActivity;
import com.sollatec.gamebox.sui.PopupHelper;

public class RaiderShareClickListener extends PopupHelper implements OnClickListener {

	private Context context;
	private GameInfo strategy;
	private String title, url,shareUrl = "";
	private int type;

	public RaiderShareClickListener(Context context, @NonNull View anchor,
			String title,GameInfo strategy,String url) {
		super(anchor);
		this.context = context;
		this.strategy = strategy;
		this.title = title;
		this.url = url;
		
		// A sort order of 1 or more builds the image URL from a fixed host prefix, the entry's
		// image URL and its category, joined by slashes. For 0 or below, shareUrl stays empty, and
		// DialogActivity then sets no image from it.
		this.type = strategy.getSortOrder();
		
		if(type >= 1){
			this.shareUrl = "http://img.example:8999/sc_gonglve/"+strategy.getImageUrl()+"/"+strategy.getCategory();
		}
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);

		// The view must contain these three ids with these layout types; otherwise the lookup or
		// the cast fails.
		LinearLayout shareWechatFriends = (LinearLayout) view
				.findViewById(R.id.share_wechat_friends);
		shareWechatFriends.setOnClickListener(this);
		LinearLayout shareWechat = (LinearLayout) view
				.findViewById(R.id.share_wechat);
		shareWechat.setOnClickListener(this);
		RelativeLayout shareSinaWeibo = (RelativeLayout) view
				.findViewById(R.id.share_sina_weibo);
		shareSinaWeibo.setOnClickListener(this);

	}

	public void openShareDialog(String actionType, String title, String content,
			String url,String shareUrl) {
		Intent intent = new Intent(context, DialogActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("type", actionType);
		intent.putExtra("content", content);
		intent.putExtra("url", url);
		intent.putExtra("imageurl", shareUrl);
		intent.putExtra("shareType", "raider");
		// NEW_TASK lets startActivity work when the stored context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_wechat_friends:
			// The entry's detail URL goes in the content extra, while the constructor's url goes
			// in the url extra.
			openShareDialog(WechatMoments.NAME, title,
					strategy.getDetailUrl(), url,shareUrl);
			hide();
			break;
		case R.id.share_wechat:
			openShareDialog(Wechat.NAME, title, strategy.getDetailUrl(),
					url,shareUrl);
			hide();
			break;
		case R.id.share_sina_weibo:
			openShareDialog(SinaWeibo.NAME, title, strategy.getDetailUrl(),
					url,shareUrl);
			hide();
			break;
		default:
			break;
		}

	}

}

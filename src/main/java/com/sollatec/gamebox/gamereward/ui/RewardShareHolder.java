/*
 * Share popup for a reward. setContentView hooks the three share targets to onClick. onClick opens
 * DialogActivity with the reward's title, content, detail URL and poster plus the chosen
 * platform's name, then hides the popup.
 */
package com.sollatec.gamebox.gamereward.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.gamereward.module.RewardBean;
import com.sollatec.gamebox.raider.view.DialogActivity;
import com.sollatec.gamebox.sui.PopupHelper;

import android.support.annotation.NonNull;

public class RewardShareHolder extends PopupHelper implements View.OnClickListener{

	private Context context;
	private RewardBean reward;
	public RewardShareHolder(Context context,@NonNull View parent,RewardBean reward){
		super(parent);
		this.context = context;
		this.reward = reward;
	}

	@Override
	public void setContentView(View sharePop) {
		super.setContentView(sharePop);
		LinearLayout wechat = (LinearLayout)sharePop.findViewById(R.id.share_wechat);
		LinearLayout wechatFriends =(LinearLayout)sharePop.findViewById(R.id.share_wechat_friends);
		RelativeLayout sinaLayout = (RelativeLayout)sharePop.findViewById(R.id.share_sina_weibo);
		wechat.setOnClickListener(this);
		wechatFriends.setOnClickListener(this);
		sinaLayout.setOnClickListener(this);
	}

	public void startShareDialog(String platform,String title,String content,String url,String imageurl){
		Intent intent = new Intent(context,DialogActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("type", platform);
		intent.putExtra("content", content);
		intent.putExtra("url", url);
		intent.putExtra("imageurl", imageurl);
		intent.putExtra("shareType", "reward");
		// Needed because the stored context may not be an Activity, and starting an activity from
		// any other context requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v){

		// Each id maps to one platform; any other id does nothing and leaves the popup open.
		switch (v.getId()) {
		case R.id.share_wechat_friends:
			startShareDialog(WechatMoments.NAME, reward.getTitle(), reward.getContent(), reward.getDetailUrl(), reward.getActivePoster());
			hide();
			break;
		case R.id.share_wechat:
			startShareDialog(Wechat.NAME, reward.getTitle(), reward.getContent(), reward.getDetailUrl(), reward.getActivePoster());
			hide();
			break;
		case R.id.share_sina_weibo:
			startShareDialog(SinaWeibo.NAME, reward.getTitle(), reward.getContent(), reward.getDetailUrl(), reward.getActivePoster());
			hide();
			break;

		}
	}

}

package com.sollatec.gamebox.raider.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.gamereward.module.RewardBean;
import com.sollatec.gamebox.gamereward.ui.RewardShareHolder;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.raider.strategy.GameInfo;
import com.sollatec.gamebox.raider.ui.RaiderShareClickListener;
import com.sollatec.gamebox.setting.ui.SetRecommendActivity;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

	/** The share popup of the detail page starts this activity for WeChat Moments. */
	private static Intent shareFromDetailPopup() {
		Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
		GameInfo raider = new GameInfo();
		raider.setTitle("Boss guide");
		raider.setDetailUrl("Beattheboss");
		raider.setImageUrl("st");
		raider.setCategory("12.png");
		raider.setSortOrder(1);
		View anchor = new View(detail);
		RaiderShareClickListener popup = new RaiderShareClickListener(detail, anchor, "Boss guide", raider,
				"http://api.example/GameClosestool/detail/strategyinfo.action?id=7");
		View content = LayoutInflater.from(detail).inflate(R.layout.raider_detail_share_popup, null);
		popup.setContentView(content);
		content.findViewById(R.id.share_wechat_friends).performClick();
		Intent share = shadowOf(MainApplication.getApplicationInstance()).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(WechatMoments.NAME, share.getStringExtra("type"));
		assertEquals("raider", share.getStringExtra("shareType"));
		assertEquals("http://img.example:8999/sc_gonglve/st/12.png", share.getStringExtra("imageurl"));
		return share;
	}

	private static String latestToast() {
		View view = ShadowToast.getLatestToast().getView();
		return ((TextView) view.findViewById(R.id.sui_toast_text)).getText().toString();
	}

	@Test
	public void withoutTheClientTheShareEndsWithItsMessage() {
		Intent share = shareFromDetailPopup();
		DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, share).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.share_client_not_exist), latestToast());
	}

	@Test
	public void aSignedInClientGetsTheShareAndTheActivityCloses() throws Exception {
		Intent share = shareFromDetailPopup();
		File accounts = new File(MainApplication.getApplicationInstance().getFilesDir(), "sharesdk_accounts.properties");
		FileWriter writer = new FileWriter(accounts);
		writer.write("WechatMoments.userID=1\n");
		writer.close();
		DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, share).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// Moments confirms the share
		assertEquals(DialogActivity.describeStatus(9), latestToast());
	}

	@Test
	public void theRewardShareToWeiboEndsWithTheFailureWhenNotSignedIn() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		RewardBean reward = new RewardBean();
		reward.setTitle("Gift pack");
		reward.setContent("A gift pack for every player of the game, with coins and a pet. Take it before it runs out, only this week.");
		reward.setDetailUrl("http://act.service.example/reward/3.html");
		new RewardShareHolder(screen, new View(screen), reward).startShareDialog(SinaWeibo.NAME, reward.getTitle(),
				reward.getContent(), reward.getDetailUrl(), reward.getActivePoster());
		Intent share = shadowOf(MainApplication.getApplicationInstance()).getNextStartedActivity();
		assertEquals("reward", share.getStringExtra("shareType"));
		DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, share).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.share_raider_failed), latestToast());
	}

	@Test
	public void theRecommendScreenSharesTheAppToASignedInPlatform() throws Exception {
		File accounts = new File(MainApplication.getApplicationInstance().getFilesDir(), "sharesdk_accounts.properties");
		FileWriter writer = new FileWriter(accounts);
		writer.write("TencentWeibo.userID=1\n");
		writer.close();
		SetRecommendActivity recommend = Robolectric.buildActivity(SetRecommendActivity.class).setup().get();
		// cell 5 is Tencent Weibo
		((GridView) recommend.findViewById(R.id.recommend_gridView)).performItemClick(null, 5, 5);
		Intent share = shadowOf(recommend).getNextStartedActivity();
		DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, share).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(DialogActivity.describeStatus(9), latestToast());
	}
}

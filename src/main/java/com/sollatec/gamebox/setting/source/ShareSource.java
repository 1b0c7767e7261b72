/*
 * Lists the installed apps that accept a plain-text share, keeping only four fixed package names,
 * and sends the app's share message to the one a user picks. The constructor gets matching
 * activities through queryShareTargets and turns each kept match into a ShareItem holding an icon,
 * a label and a package name. getCount, getItem and shareWith all index into that one list, so
 * positions refer to the list built at construction.
 */
package com.sollatec.gamebox.setting.source;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.adapter.ItemSource;
import com.sollatec.gamebox.setting.feedback2.ShareItem;

import java.util.ArrayList;
import java.util.List;

public class ShareSource implements ItemSource {

	final String wechatPackage = "com.tencent.mm";
	final String qqPackage = "com.tencent.mobileqq";
	final String weiboPackage = "com.sina.mfweibo";
	final String tencentWeiboPackage = "com.tencent.WBlog";
	
	private ArrayList<ShareItem> items;
	private Context context;
	
	public ShareSource(Context context) {
		this.context = context;
		PackageManager pm = this.context.getPackageManager();
		items = new ArrayList<ShareItem>();

		List<ResolveInfo> list = queryShareTargets();
		Resources resources = this.context.getResources();
		
		// QQ may expose several share activities; only the first one is listed
		boolean isQqAdded = false;
		// Items follow the order that queryIntentActivities returns. Packages other than qqPackage
		// are not deduplicated, so one with two matching activities would be listed twice.
		for (ResolveInfo info : list) {
			String packageName = info.activityInfo.packageName;
			
			if (packageName.equals(wechatPackage)) {
				ShareItem item = new ShareItem();
				item.set(info.loadIcon(pm), resources.getString(R.string.text_share_to_wechat), info.activityInfo.packageName);
				items.add(item);
				continue;
			}
			
			if (packageName.equals(qqPackage)) {
				if (!isQqAdded) {
					ShareItem item = new ShareItem();
					item.set(info.loadIcon(pm), resources.getString(R.string.text_share_to_qq), info.activityInfo.packageName);
					items.add(item);
					isQqAdded = true;
				}
				continue;
			}
			
			if (packageName.equals(weiboPackage)) {
				ShareItem item = new ShareItem();
				item.set(info.loadIcon(pm), resources.getString(R.string.text_share_to_sinaweibo), info.activityInfo.packageName);
				items.add(item);
				continue;
			}
	
			if (packageName.equals(tencentWeiboPackage)) {
				ShareItem item = new ShareItem();
				item.set(info.loadIcon(pm), resources.getString(R.string.text_share_to_tencentweibo), info.activityInfo.packageName);
				items.add(item);
				continue;
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int location) {
		return items.get(location);
	}

	public List<ResolveInfo> queryShareTargets() {
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		// CATEGORY_DEFAULT is included because startActivity treats implicit intents as carrying
		// it, so the query returns only activities that shareWith could actually launch.
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		
		PackageManager pm = context.getPackageManager();
		return pm.queryIntentActivities(intent, 0);
	}
	
	public void shareWith(int position) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		ShareItem item = items.get(position);
		
		// Limits resolution to the chosen package without naming an activity, so if that package
		// has several matching activities the system decides among them.
		intent.setPackage(item.packageName);
		// NEW_TASK lets startActivity work when the stored Context is not an Activity, such as an
		// application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.text_share_message));
		intent.setType("text/plain");
		
		context.startActivity(intent);
	}
	
}

/*
 * Shows installed games from a SparseArray of AppEntry objects as list rows, each with an icon, a
 * label and a launch button. getView inflates a row once, caches its views in an AppViewHolder
 * and, on every bind, tags the launch button and icon area with that holder, so the adapter's
 * single onClick reads the entry currently shown. The launch button records a guide activity and
 * opens the game through RaiderNavigator; the icon area records a splash activity and starts the
 * package's own launch intent.
 */
package com.sollatec.gamebox.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sollatec.gamebox.R;
import com.sollatec.gamebox.adapter.ConfigurableListAdapter;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.main.module.localgames.AppEntry;
import com.sollatec.gamebox.raider.strategy2.RaiderNavigator;
import com.sollatec.gamebox.sui.imageview.CornerImageView;
import com.sollatec.gamebox.support.UserActivityTracker;

/**
 * app 列表适配器
 * 
 * 
 */
public class AppListAdapter extends ConfigurableListAdapter implements View.OnClickListener{

	/**
	 * getItem and getView call get(position), which looks up by key rather than index, so rows
	 * line up with entries only when the keys run from 0 to size-1.
	 */
	private SparseArray<AppEntry> appData;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * 构造函数.
	 * 
	 * @param context 上下文
	 * @param appData app列表对象
	 */
	public AppListAdapter(Context context, SparseArray<AppEntry> appData) {
		this.appData = appData;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return appData != null ? appData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position with no matching key yields null.
		return appData != null ? appData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView =inflater.inflate(R.layout.child_item,null);
			AppViewHolder mAppViewHolder = new AppViewHolder(this);
			mAppViewHolder.launchButton=(Button) convertView.findViewById(R.id.launch_button);
			mAppViewHolder.iconView  = (CornerImageView) convertView.findViewById(R.id.game_icon_img);
			mAppViewHolder.titleView = (TextView) convertView.findViewById(R.id.game_name);
			// The adapter itself listens to both clickable views, and onClick tells them apart by
			// view id.
			convertView.findViewById(R.id.icon_click_area).setOnClickListener(this);
			mAppViewHolder.launchButton.setOnClickListener(this);
			convertView.setTag(mAppViewHolder);
			
		}

		AppViewHolder holder = (AppViewHolder) convertView.getTag();
		AppEntry appEntry = appData.get(position);
		holder.appInfo = appEntry;

		holder.titleView.setText(appEntry.getLabel());
		holder.iconView.setImageDrawable(appEntry.getIcon());
		// Tags are reset on every bind, not only at inflation, because a recycled row now shows a
		// different entry.
		holder.launchButton.setTag(holder);
		convertView.findViewById(R.id.icon_click_area).setTag(holder);
		
		return convertView;
	}
	

		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.launch_button:
			UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_GUIDE);
			//在这里进行启动
			AppViewHolder holder = (AppViewHolder) v.getTag();
			if (holder != null && holder.appInfo != null) {
				RaiderNavigator.openSingleGame(context, holder.appInfo.getLabel(), holder.appInfo.getPackageName());
			}
			break;
		case R.id.icon_click_area:
			UserActivityTracker.recordActivity(MainApplication.getApplicationInstance(), UserActivityTracker.ACTIVITY_SPLASH);
			// Reuses the holder variable declared in the previous case, since both cases share one
			// switch block.
			holder = (AppViewHolder) v.getTag();
			if (holder != null && holder.appInfo != null) {
				PackageManager pm = MainApplication.getApplicationInstance().getPackageManager();
				// Null when the package has no launchable activity; nothing is started then.
				Intent intent = pm.getLaunchIntentForPackage(holder.appInfo.getPackageName());
				if (intent != null) {
					context.startActivity(intent);//打开游戏
				}
			}
			break;

		default:
			break;
		}
		
	}
	
}

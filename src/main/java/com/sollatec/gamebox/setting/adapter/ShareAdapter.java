/*
 * Supplies an adapter view with six share targets, each row an icon plus a text label. The two
 * static arrays are parallel: position i takes its drawable from icons and its text from labels,
 * so both must keep the same length and order.
 */
package com.sollatec.gamebox.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollatec.gamebox.R;

public class ShareAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Drawables indexed like labels; getCount uses only the labels length, so a shorter icons
	 * array would fail on the last rows.
	 */
	private static final int[] icons = new int[] {
		R.drawable.share_2weixin,
		R.drawable.share_weixinhaoyou,
		R.drawable.share_qqhaoyou,
		R.drawable.share_qqkongjian,
		R.drawable.share_xinlangweibo,
		R.drawable.share_tencentweibo};
	
	private static final String[] labels = new String[]{"微信朋友圈","微信好友","QQ好友","QQ空间","新浪微博","腾讯微博"};
	
	public ShareAdapter(Context context){
		this.context = context;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		  View view = null;
		  view = View.inflate(context, R.layout.share_item, null);
		  view.setClickable(false);
		  view.setFocusable(false);
		  view.setFocusableInTouchMode(false);
		  RelativeLayout item = (RelativeLayout)view.findViewById(R.id.item);
		  ImageView icon = (ImageView)view.findViewById(R.id.icon);
		  TextView label = (TextView)view.findViewById(R.id.label);
		  icon.setImageResource(icons[position]);
		  label.setText(labels[position]);
		return view;
	}

}

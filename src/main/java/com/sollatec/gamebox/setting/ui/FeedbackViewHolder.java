/*
 * Plain holder for the icon, title, subtitle, time, status and layout views of one feedback list
 * row, tied to its activity.
 */
package com.sollatec.gamebox.setting.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FeedbackViewHolder {

	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
	TextView timeView;
	TextView statusView;
	LinearLayout itemLayout;
	final SetCommFeedbackActivity activity;

	FeedbackViewHolder(SetCommFeedbackActivity activity) {
		super();
		this.activity = activity;
	}
}

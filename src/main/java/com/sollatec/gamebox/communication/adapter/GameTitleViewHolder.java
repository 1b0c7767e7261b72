/*
 * Caches the subviews of one game title row; getView fills it once per inflated row and stores it
 * as the row's tag, and onClick reads it back to update the count or reach the tagged item.
 */
package com.sollatec.gamebox.communication.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sollatec.gamebox.sui.preview.PreviewChatView;
import com.sollatec.gamebox.sui.textview.ExpressionTextView;

class GameTitleViewHolder {
	NetworkImageView avatar;
	TextView title;
	TextView countText;
	ImageView icon;
	LinearLayout layout;
	ImageView likeIcon;
	ExpressionTextView description;
	PreviewChatView preview;
	TextView dateText;
	TextView hintText;
}

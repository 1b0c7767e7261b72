/*
 * Holds the subviews of one comment row, looked up once when the row is inflated and stored as its
 * tag so recycled rows skip findViewById.
 */
package com.sollatec.gamebox.communication.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sollatec.gamebox.sui.textview.ExpressionTextView;

class CommentViewHolder {
	TextView commentLabel;
	NetworkImageView avatar;
	TextView userName;
	TextView timeText;
	ExpressionTextView content;
	LinearLayout layout;
}

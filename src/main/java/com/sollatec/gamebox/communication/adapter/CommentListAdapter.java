/*
 * Binds a SparseArray of RankItem entries to comment rows in a list. It inflates one shared row
 * layout and caches its subviews in a CommentViewHolder, which is stored as the row's tag. Rows
 * are taken by index in the array's ascending key order, and each item's viewType picks between a
 * header row and a normal comment row. Header rows hide everything but the label. Comment rows get
 * avatar, user name, content and time filled from the item, with avatars fetched through a Volley
 * ImageLoader taken from DiskImageCache.
 */
package com.sollatec.gamebox.communication.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.DataMgrr.cache.DiskImageCache;
import com.sollatec.gamebox.adapter.ConfigurableListAdapter;
import com.sollatec.gamebox.communication.model.RankItem;
import com.sollatec.gamebox.sui.list.ListViewTypeCallback;
import com.sollatec.gamebox.sui.textview.ExpressionTextView;

public class CommentListAdapter extends ConfigurableListAdapter implements
		ListViewTypeCallback {

	/**
	 * May be null, in which case the adapter reports zero rows; the single-argument constructor
	 * leaves it null.
	 */
	private SparseArray<RankItem> comments;

	private Context context;

	private final LayoutInflater inflater;

	private ImageLoader imageLoader;
	
	public static final int TYPE_ITEM = 0;
	public static final int TYPE_COMMENT = 1;

	public CommentListAdapter(Context context) {
		this(context, null);
	}

	public CommentListAdapter(Context context, SparseArray<RankItem> comments) {
		this.comments = comments;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		imageLoader = DiskImageCache.getImageLoader(0);
	}
	
	/**
	 * Tests the position number itself against TYPE_COMMENT, so only position 1 answers true.
	 */
	@Override
	public boolean isCommentType(int position) {
		return position == TYPE_COMMENT ? true : false;
	}
	
	@Override
	public int getCount() {
		if (comments == null) {
			return 0;
		}

		return comments.size();
	}

	/**
	 * Position is used as an index into the SparseArray, not as a key, so row 0 is the entry with
	 * the smallest key.
	 */
	@Override
	public Object getItem(int position) {
		return comments.valueAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The value comes from the item, and since getViewTypeCount returns 2 the ListView accepts
	 * only 0 or 1 here.
	 */
	@Override
	public int getItemViewType(int position) {
		return ((RankItem) this.getItem(position)).viewType;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder viewHolder;
		final int type = this.getItemViewType(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_comment, parent,
					false);

			viewHolder = new CommentViewHolder();
			viewHolder.avatar = (NetworkImageView) convertView
					.findViewById(R.id.comment_avatar);
			viewHolder.commentLabel = (TextView) convertView.findViewById(R.id.comment_label);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.comment_container);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.comment_user);
			viewHolder.content = (ExpressionTextView) convertView
					.findViewById(R.id.comment_content);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.comment_time);
			convertView.setTag(viewHolder);
			// Header rows return right after inflation with every field but the label hidden on a
			// white background, so no item data is bound to them.
			if(type == TYPE_COMMENT){
				viewHolder.layout.setVisibility(View.GONE);
				viewHolder.avatar.setVisibility(View.GONE);
				viewHolder.content.setVisibility(View.GONE);
				viewHolder.timeText.setVisibility(View.GONE);
				convertView.setBackgroundColor(Color.WHITE);
				viewHolder.commentLabel.setText("评论");
				return convertView;
			}
		} else {
			viewHolder = (CommentViewHolder) convertView.getTag();
		}

		RankItem item = (RankItem) this.getItem(position);

		if (item != null) {
			// The avatar shows the default icon until the image at avatarUrl has loaded.
			viewHolder.avatar.setDefaultImageResId(R.drawable.user_default_icon);
			viewHolder.avatar.setImageUrl(item.avatarUrl, imageLoader);

			viewHolder.userName.setText(item.userName);
			viewHolder.content.setText(item.content);
			viewHolder.timeText.setText(item.time);
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}

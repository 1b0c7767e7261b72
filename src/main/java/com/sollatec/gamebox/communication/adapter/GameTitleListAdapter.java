/*
 * Binds a SparseArray of ActivityInfo entries to card rows and handles clicks on them, with the
 * adapter itself as the listener. getView inflates or recycles a row, sets its background, and
 * fills the title, description, date and hint. It also tags the favorite area with the row's
 * ActivityInfo. In mode 0 the favorite area shows an icon and the maxScore count; in mode 1 it is
 * hidden. onClick reads those tags back: the favorite area bumps maxScore and refreshes the count,
 * while the row itself opens GameTitleDetailActivity with the tagged item.
 */
package com.sollatec.gamebox.communication.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.adapter.ConfigurableListAdapter;
import com.sollatec.gamebox.communication.model.ActivityInfo;
import com.sollatec.gamebox.communication.ui.GameTitleDetailActivity;
import com.sollatec.gamebox.sui.preview.PreviewChatView;
import com.sollatec.gamebox.sui.textview.ExpressionTextView;

import java.util.ArrayList;

public class GameTitleListAdapter extends ConfigurableListAdapter implements
		View.OnClickListener {

	private static final String TAG = "GameTitleListAdapter";

	private SparseArray<ActivityInfo> items;

	/**
	 * Holds a single drawable, so every row gets the same card background.
	 */
	private final ArrayList<Integer> backgroundIds;

	private Context context;

	private final LayoutInflater inflater;
	
	/**
	 * 0 shows the favorite icon and count, 1 hides the favorite area; other values leave that area
	 * as inflated.
	 */
	private int mode = 0;
	
	public static final int TYPE_HEADER = 0;
	public static final int TYPE_ITEM = 1;

	public GameTitleListAdapter(Context context, SparseArray<ActivityInfo> items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.backgroundIds = new ArrayList<Integer>();

		backgroundIds.add(R.drawable.background_card);
	}
	
	public GameTitleListAdapter(Context context, SparseArray<ActivityInfo>items, int mode) {
		this(context, items);
		this.mode = mode;
	}

	/**
	 * Returns null when no data was given; otherwise position indexes the array in ascending key
	 * order.
	 */
	public ActivityInfo getBeanAt(int position) {
		if (this.items == null) {
			return null;
		}
		return this.items.valueAt(position);
	}

	@Override
	public int getCount() {
		if (this.items == null) {
			return 0;
		}

		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getBeanAt(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GameTitleViewHolder viewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_gametitle, parent,
					false);

			viewHolder = new GameTitleViewHolder();
			viewHolder.avatar = (NetworkImageView) convertView
					.findViewById(R.id.item_user_icon);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.gametitle_title);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.item_favorite_icon);
			viewHolder.countText = (TextView)convertView
					.findViewById(R.id.gametitle_count);
			viewHolder.layout = (LinearLayout)convertView
					.findViewById(R.id.item_favorite);
			viewHolder.likeIcon =(ImageView)convertView
					.findViewById(R.id.item_like_icon);
			viewHolder.description = (ExpressionTextView) convertView
					.findViewById(R.id.gametitle_description);
			viewHolder.preview = (PreviewChatView) convertView
					.findViewById(R.id.preview);
			viewHolder.dateText = (TextView)convertView
					.findViewById(R.id.item_date);
			viewHolder.hintText = (TextView) convertView
					.findViewById(R.id.item_hint);
			// Both listeners are set once per inflated view; onClick tells the two apart by view
			// id.
			viewHolder.layout.setOnClickListener(this);
			convertView.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GameTitleViewHolder) convertView.getTag();
		}

		
		// With one background id, position 3 gives 3 % 1 = 0, the same index as every other
		// position.
		int index = position >= backgroundIds.size() ? position % backgroundIds.size() : position;
		
		convertView.setBackgroundResource(backgroundIds.get(index));

		
		ActivityInfo item = getBeanAt(position);

		if (item != null) {
			viewHolder.avatar.setDefaultImageResId(R.drawable.user_default_icon);
			viewHolder.title.setText(item.title);
			viewHolder.description.setExpressionText(item.description);
			viewHolder.dateText.setText("今天");
			// The item's priority is formatted into the project_contrinution string resource.
			viewHolder.hintText.setText(String.format(context.getString(R.string.project_contrinution), item.priority));
			if(mode == 0) {
				viewHolder.icon.setImageResource(R.drawable.active);
				viewHolder.countText.setText("" + item.maxScore);
			}else if (mode == 1){
				viewHolder.layout.setVisibility(View.GONE);
			}
			// The favorite area carries the current item so onClick can find it; on recycled rows
			// this tag is replaced on each bind.
			viewHolder.layout.setTag(item);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		switch(id) {
		
		case R.id.item_favorite:{
			// The favorite button sits three levels below the row's root view, which holds the view holder
			GameTitleViewHolder holder = (GameTitleViewHolder)((View)(v.getParent().getParent().getParent())).getTag();
			ActivityInfo item = (ActivityInfo)v.getTag();
			// The change is made on the shared ActivityInfo, so the new count survives later
			// rebinds of this row.
			item.maxScore += 1;
			holder.countText.setText("" + item.maxScore);
			break;
		}
		
		// This case matches only if the row layout's root view has the list_item_gametitle id, and
		// its tag is the holder set in getView.
		case R.id.list_item_gametitle:{
			GameTitleViewHolder holder = (GameTitleViewHolder)(v.getTag());
	        ActivityInfo bean = (ActivityInfo)holder.layout.getTag();
	        Intent intent = new Intent(this.context, GameTitleDetailActivity.class);
	        
	        intent.putExtra("GameTitleBean", bean);
        	context.startActivity(intent);	
        	break;
		}
		
		default:
			break;
		}
		
	}
	
	
}

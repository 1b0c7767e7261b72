/*
 * Binds a list of reward records to row views and opens a detail screen when a row is clicked.
 * getCount and getReward treat a null list as empty. getView inflates a row once, keeps its views
 * in a ViewHolder stored as the row tag, then fills the text, a status label chosen from
 * getActiveStatus, and a poster loaded through the adapter's image loader. The title view is
 * tagged with the reward id, and onClick reads it back through the holder to build the Intent for
 * RewardDetailActivity.
 */
package com.sollatec.gamebox.gamereward.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.DataMgrr.cache.DiskImageCache;
import com.sollatec.gamebox.adapter.ConfigurableListAdapter;
import com.sollatec.gamebox.gamereward.module.RewardBean;
import com.sollatec.gamebox.gamereward.ui.RewardDetailActivity;
import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;

import java.util.ArrayList;

public class RewardListAdapter extends ConfigurableListAdapter implements OnClickListener {
    private Context context;
    /**
     * Held by reference, not copied, so a caller that changes this list sees the change on the
     * next getView.
     */
    public ArrayList<RewardBean> rewards;
    private ImageLoader imageLoader;

    public RewardListAdapter(Context context, ArrayList<RewardBean> data) {
        this.context = context;
        this.rewards = data;
        // Fetched once per adapter and reused for every poster.
        this.imageLoader = DiskImageCache.getImageLoader(0);
    }

    private void openRewardDetail(String rewardId) {
        Intent intent = new Intent();
        intent.setClassName(this.context, RewardDetailActivity.class.getName());
        // The reward id travels under the extra key rwdId, so whatever reads it must use that same
        // key.
        intent.putExtra("rwdId", rewardId);
        this.context.startActivity(intent);
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException; null comes back only when no
     * list is set.
     */
    public RewardBean getReward(int position) {
        if (this.rewards != null) {
            return this.rewards.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return this.rewards != null ? this.rewards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getReward(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once. Otherwise the holder saved in the tag is reused. The click
        // listener is attached only at inflation, and a recycled row keeps it.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.reward_list_item, null);
            holder = new ViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.reward_list_item_title);
            holder.content = (TextView) convertView.findViewById(R.id.reward_list_item_subtitle);
            holder.date = (TextView) convertView.findViewById(R.id.reward_list_item_date);
            holder.status = (TextView) convertView.findViewById(R.id.reward_list_item_state);
            holder.poster = (PaoPaoImageView) convertView.findViewById(R.id.reward_list_item_icon);
            convertView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null element skips binding, so a recycled row keeps whatever it last showed.
        RewardBean item = this.rewards.get(position);
        if (item != null) {
            holder.title.setText(item.getTitle());
            holder.content.setText(item.getContent());
            // The date line is the localized giftbag_date prefix followed by the activeDateDuan
            // text exactly as stored.
            holder.date.setText(this.context.getString(R.string.giftbag_date) + item.getActiveDateDuan());
            // getActiveStatus reports 3 for status 1 once the serial is taken. Any other value,
            // such as the default -1, shows no label and no background.
            switch (item.getActiveStatus()) {
                case 1:
                    holder.status.setText(this.context.getString(R.string.giftbag_state_net));
                    holder.status.setBackgroundResource(R.drawable.reward_state_bg);
                    break;
                case 2:
                    holder.status.setText(this.context.getString(R.string.giftbag_state_out));
                    holder.status.setBackgroundResource(R.drawable.reward_state_out_bg);
                    break;
                case 3:
                    holder.status.setText(this.context.getString(R.string.giftbag_state_red));
                    holder.status.setBackgroundResource(R.drawable.reward_state_red_bg);
                    break;
                case 4:
                    holder.status.setText(this.context.getString(R.string.giftbag_out_time));
                    holder.status.setBackgroundResource(R.drawable.reward_state_out_bg);
                    break;
                default:
                    holder.status.setText("");
                    holder.status.setBackgroundResource(0);
                    break;
            }
            holder.poster.setImageUrl(item.getActivePoster(), this.imageLoader);
            // the title view carries the reward id for the click handler
            holder.title.setTag(item.getActiveId() + "");
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reward_list_item_icon_layout:
                // The clicked view's tag is the ViewHolder set in getView, and its title tag holds
                // the id string. A view with any other id does nothing.
                openRewardDetail((String) ((ViewHolder) v.getTag()).title.getTag());
                return;
            default:
                return;
        }
    }
}

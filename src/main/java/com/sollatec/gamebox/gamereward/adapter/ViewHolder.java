/*
 * Keeps the five views of one reward row, so getView can rebind a recycled row without calling
 * findViewById again; the adapter reference is only stored.
 */
package com.sollatec.gamebox.gamereward.adapter;

import android.widget.TextView;

import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;

class ViewHolder {
    final RewardListAdapter adapter;
    public TextView content;
    public TextView date;
    public PaoPaoImageView poster;
    public TextView status;
    public TextView title;

    ViewHolder(RewardListAdapter adapter) {
        this.adapter = adapter;
    }
}

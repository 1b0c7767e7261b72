/*
 * Caches the views of one download list row so GameListAdapter.getView can rebind a recycled row
 * without repeated lookups; the adapter stores it as the row's tag and reads it back in onClick.
 */
package com.sollatec.gamebox.gamemanager.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollatec.gamebox.sui.button.ApkStateButton;
import com.sollatec.gamebox.sui.button.NumberProgressBar;
import com.sollatec.gamebox.sui.imageview.PaoPaoImageView;

class ViewHolder {
    public PaoPaoImageView image;
    public TextView name;
    public NumberProgressBar progressBar;
    public TextView sizeText;
    public ApkStateButton actionButton;
    public TextView statusText;
    /**
     * The container's tag holds the row's GameItem.
     */
    public RelativeLayout container,deleteButton;
    public TextView hintText;
    final GameListAdapter adapter;
    ViewHolder(GameListAdapter adapter) {
        this.adapter = adapter;
    }
}

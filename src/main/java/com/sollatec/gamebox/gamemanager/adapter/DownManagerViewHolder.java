/*
 * Caches the row views that DownManagerAdapter.getView looks up once per inflated row. The holder
 * is stored as the row's tag, and it also keeps a reference to the owning adapter.
 */
package com.sollatec.gamebox.gamemanager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DownManagerViewHolder {
    final DownManagerAdapter adapter;
    public ImageView icon;
    public TextView title;
    public TextView size;
    public TextView subtitle;
    public ImageView statusIcon;

    public View actionView;
    public TextView actionText;

    DownManagerViewHolder(DownManagerAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}

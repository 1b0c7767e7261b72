/*
 * Plain holder that pairs a MenuView with arrow, icon and title views and two drawable resource
 * ids, all set by callers after construction.
 */
package com.sollatec.gamebox.sui.view;

import android.widget.ImageView;
import android.widget.TextView;

class MenuViewHolder {

    final MenuView menu;
    public ImageView arrowView;
    public ImageView iconView;
    public int drawableId;
    public TextView titleView;
    public int drawableSelectedId;

    MenuViewHolder(MenuView menu) {
        this.menu =  menu;
    }
}

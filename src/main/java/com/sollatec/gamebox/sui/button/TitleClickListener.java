/*
 * Routes a click on a title item to the owner's TitleItemListener, passing the clicked view's
 * Integer tag as the index; does nothing when no listener is set.
 */
package com.sollatec.gamebox.sui.button;

import android.view.View;

class TitleClickListener implements View.OnClickListener {

    final TitleListButton owner;

    TitleClickListener(TitleListButton titleListButton) {
        owner = titleListButton;
    }

    @Override
    public void onClick(View view) {
        if (owner.itemListener != null) {
            // TitleListButton tags each item container with an Integer when building it.
            int index = (Integer) view.getTag();
            owner.itemListener.onTitleItemClick(view, index);
        }
    }
}

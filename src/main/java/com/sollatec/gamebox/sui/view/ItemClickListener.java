package com.sollatec.gamebox.sui.view;

import android.view.View;

/**
 * Callback for a tapped item, receiving its overall position, a page value and the item's view.
 */
public interface ItemClickListener {
    void onItemClick(int realPosition, int posInPage, View itemView);
}

/*
 * Callback for clicks on items of a TitleListButton, given the clicked container and its tag
 * index.
 */
package com.sollatec.gamebox.sui.button;

import android.view.View;

public interface TitleItemListener {
    public void onTitleItemClick(View view, int index);
}

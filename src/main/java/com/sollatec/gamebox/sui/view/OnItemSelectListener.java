/*
 * Callback that receives the selected group index and the view it concerns.
 */
package com.sollatec.gamebox.sui.view;

import android.view.View;

public interface OnItemSelectListener {
    void onItemSelected(int groupIndex, View v);
}

/*
 * Scroll listener for list views that is also told when a view gets attached.
 */
package com.sollatec.gamebox.sui.list;

import android.view.View;
import android.widget.AbsListView;

public interface ListScrollListener extends AbsListView.OnScrollListener {
    public void onViewAttached(View view);
}

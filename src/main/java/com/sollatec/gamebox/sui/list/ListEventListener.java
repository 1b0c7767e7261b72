/*
 * Callback contract a list uses to request refreshing or loading more items.
 */
package com.sollatec.gamebox.sui.list;

public interface ListEventListener {
    public void onRefresh();
    public void onLoadMore();
}

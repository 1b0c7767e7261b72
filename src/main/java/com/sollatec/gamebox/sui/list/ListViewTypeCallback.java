package com.sollatec.gamebox.sui.list;

/**
 * Implemented by adapters of a PinnedSectionListView to name the rows that stay pinned at the top:
 * by view type, or by position.
 */
public interface ListViewTypeCallback {
    public default boolean isFooterType(int viewType) {
        return false;
    }

    public default boolean isCommentType(int position) {
        return false;
    }
}

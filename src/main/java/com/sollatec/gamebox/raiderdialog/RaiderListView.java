/*
 * Callbacks the presenter's apply steps use to render the list and its states; addItems always
 * receives a full list held by the presenter, with append telling whether it grew at the end.
 */
package com.sollatec.gamebox.raiderdialog;

import java.util.List;

import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.raider.strategy.GameInfo;

public abstract interface RaiderListView {
    public abstract void showError(DownloadError error);

    public abstract void addItems(List<GameInfo> items, boolean append);

    public abstract void showEmpty();

    public abstract void showNoNewData();

    public abstract void showLoadError();

    public abstract void showNoMore();

    public abstract void showLoadMoreError();
}
